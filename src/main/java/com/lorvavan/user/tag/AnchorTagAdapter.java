/*
 * Recycler adapter that shows one text tag per TagItem in the public items list.
 * onCreateViewHolder inflates the tag layout into a TagViewHolder without attaching it to the
 * parent, and onBindViewHolder writes the item's tagName into that holder's text view. Callers
 * fill items directly, so after changing the list they must call a notify method for the rows to
 * redraw.
 */
package com.lorvavan.user.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.bridge.ChatUtils;

import app.tag.TagItem;

import java.util.ArrayList;

public class AnchorTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<TagItem> items = new ArrayList<>();
    public Context context;

    public AnchorTagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TagItem item = items.get(position);
        // The cast holds because onCreateViewHolder returns a TagViewHolder for every viewType.
        TagViewHolder tagViewHolder = (TagViewHolder) holder;

        tagViewHolder.tagText.setAppText(item.tagName);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ChatUtils.inflate(parent, R.layout.ni, parent, false);


        return new TagViewHolder(view);
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {

        public LMTextView tagText;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);

            tagText = itemView.findViewById(R.id.cmv);
            // A selected TextView is what marquee scrolling needs to run, so a long tag can scroll
            // if its layout enables marquee.
            tagText.setSelected(true);

            FrameLayout tagContainer = itemView.findViewById(R.id.awu);
        }
    }
}
