/*
 * Reacts to a new list of tag groups by marking already-chosen tags and rebuilding the adapter's
 * rows. Selection is copied onto each group's own TagInfo objects by matching tag ids. Then one
 * Group row is made per group that has tags, followed by one Empty row, and the adapter is
 * refreshed.
 */
package app.tag.ui;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.lorvavan.audio.bean.TagGroupInfo;
import com.lorvavan.audio.bean.TagInfo;

import app.tag.TagActivity;
import app.tag.TagAdapter2;

import java.util.ArrayList;
import java.util.List;

public class TagGroupObserver implements Observer<List<TagGroupInfo>> {

    public final TagActivity activity;

    public TagGroupObserver(TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<TagGroupInfo> data) {
        TagAdapter2 adapter = activity.adapter;
        ArrayList<TagInfo> selectedTags = activity.tagInfos;
        ArrayList<TagAdapter2.Item> items;
        // A null list clears the adapter's items rather than keeping the old rows.
        if (data == null) {
            items = null;
        } else {
            // Mark the tags of every group that are already selected
            if (!data.isEmpty() && selectedTags != null && !selectedTags.isEmpty()) {
                for (int i = 0; i < selectedTags.size(); i++) {
                    TagInfo selected = selectedTags.get(i);
                    for (int j = 0; j < data.size(); j++) {
                        List<TagInfo> groupTags = data.get(j).getTagInfoList();
                        if (groupTags == null) {
                            continue;
                        }
                        for (int k = 0; k < groupTags.size(); k++) {
                            TagInfo tag = groupTags.get(k);
                            if (TextUtils.equals(tag.getTagId(), selected.getTagId())) {
                                tag.setSelected(true);
                            }
                        }
                    }
                }
            }
            items = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                TagGroupInfo group = data.get(i);
                List<TagInfo> groupTags = group.getTagInfoList();
                // Groups with a null or empty tag list get no row. Example: three groups, one of
                // them empty, give two Group rows plus the Empty row.
                if (groupTags != null && !groupTags.isEmpty()) {
                    items.add(new TagAdapter2.Item(TagAdapter2.Type.Group, group));
                }
            }
            // Trailing empty item
            items.add(new TagAdapter2.Item(TagAdapter2.Type.Empty, new Object()));
        }
        // Assigning the field alone does not redraw; notifyDataSetChanged makes the adapter rebind
        // every row.
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }
}
