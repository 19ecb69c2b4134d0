/*
 * Handles the confirm click on TagActivity, acting on the adapter's selected tags according to the
 * activity's request type. Person types hand the tags to TagActivity.requestByTagIds. RoomCreate
 * returns them at once as the activity result. RoomEdit sends an HTTP request whose boolean result
 * reaches EditTagConsumer through ConsumerResultCallback. Any other type does nothing.
 */
package app.tag.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorvavan.audio.bean.TagInfo;
import com.lorvavan.audio.tag.request.TagRequest;
import com.lorvavan.common.http.HttpManager;

import app.tag.ConsumerResultCallback;
import app.tag.TagActivity;
import app.tag.TagViewModel;
import app.network6.ExtrasRequest;

import java.util.ArrayList;

public class TagSelectClickListener implements View.OnClickListener {

    public final TagActivity activity;

    public TagSelectClickListener(TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<TagInfo> selectedTags = activity.adapter.getSelectedTags();
        TagRequest.Type type = activity.type;
        if (type == TagRequest.Type.Person || type == TagRequest.Type.Person_H5) {
            TagActivity.requestByTagIds(activity, selectedTags);
        } else if (type == TagRequest.Type.RoomCreate) {
            Intent data = new Intent();
            data.putExtra(TagActivity.EXTRA_SPARE, selectedTags);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else if (type == TagRequest.Type.RoomEdit) {
            // With no tag selected in RoomEdit, nothing is sent and the screen stays open.
            if (!selectedTags.isEmpty()) {
                // Only the first selected tag's id is sent, while the full list still goes to the
                // consumer.
                TagInfo tag = selectedTags.get(0);
                // EditTagConsumer dismisses this tip dialog when the result arrives.
                activity.showTip();
                TagViewModel viewModel = activity.viewModel;
                String source = activity.source;
                String tagId = tag.getTagId();
                EditTagConsumer consumer = new EditTagConsumer(activity, tag, selectedTags);
                ExtrasRequest.ExtraKeys params = new ExtrasRequest.ExtraKeys();
                params.values.put(ExtrasRequest.ExtraKeys.keyTagId, tagId);
                ExtrasRequest request = new ExtrasRequest(source, params,
                        new ConsumerResultCallback(viewModel, consumer));
                HttpManager.getInstance().send(request);
            }
        }
    }
}
