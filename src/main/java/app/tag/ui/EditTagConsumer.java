/*
 * Handles the result of the room-tag edit request that TagSelectClickListener sends. It closes the
 * waiting dialog first. On success it stores the chosen tag as the session room's current tag and
 * returns the selected list to the caller. On failure it keeps the screen open and shows an error
 * toast.
 */
package app.tag.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.core.util.Consumer;

import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.bean.TagInfo;
import com.lorvavan.live.R;

import app.session4.SessionManager;
import app.tag.TagActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class EditTagConsumer implements Consumer<Boolean> {

    public final TagActivity activity;
    public final TagInfo tag;
    public final ArrayList selectedTags;

    public EditTagConsumer(TagActivity activity, TagInfo tag, ArrayList selectedTags) {
        this.activity = activity;
        this.tag = tag;
        this.selectedTags = selectedTags;
    }

    @Override
    public void accept(Boolean isSuccess) {
        activity.dismissTipDialog();
        if (isSuccess) {
            // The room info is changed in place and then passed back to setRoomInfo, so
            // SessionManager holds the updated tag.
            RoomInfo roomInfo = SessionManager.instance.getSession().roomInfo;
            roomInfo.currentTag = tag;
            SessionManager.instance.setRoomInfo(roomInfo);
            Intent data = new Intent();
            // The extra's key is rebuilt at runtime by XORing with the two-byte mask. The whole
            // selected list is returned, not only the tag.
            byte[] keyBytes = {-93, 118, -79, 76, -69, 118, -92, 118, -85, 103, -83, 119, -105, 97, -83, 96, -67, 127, -68};
            byte[] mask = {-56, 19};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                keyBytes[i] ^= mask[k];
            }
            data.putExtra(new String(keyBytes, StandardCharsets.UTF_8), selectedTags);
            activity.setResult(Activity.RESULT_OK, data);
            activity.showToast(R.string.bdj);
            activity.finish();
        } else {
            activity.showToast(R.string.akm);
        }
    }
}
