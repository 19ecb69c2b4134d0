/*
 * Shows a list of StringItem entries as avatar cells. Each bind passes the item's value and
 * R.drawable.avatar_disable_no_data to the avatar view, shows the status icon only for selected
 * items, and reports taps on the avatar to the listener with that value. No method here changes
 * the list, so the caller fills items and then notifies the adapter.
 */
package com.app.avatar;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.ChatUtils;
import app.channel.VerifiedAvatarView;
import app.model3.StringItem;
import app.widget.AsyncImageView;

import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

public class PortraitHeadAdapter extends RecyclerView.Adapter {
    /**
     * getItemCount and onBindViewHolder read this list directly, so after replacing or editing it
     * the owner must notify the adapter.
     */
    public List<StringItem> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        PortraitHeadHolder portraitHeadHolder = (PortraitHeadHolder) holder;
        final StringItem item = items.get(position);
        portraitHeadHolder.avatarView.loadImageWithCallback(item.value,R.drawable.avatar_disable_no_data,null);
        portraitHeadHolder.statusIcon.setVisibility(item.selected?View.VISIBLE:View.GONE);
        // Each bind makes a new click listener that captures this position's item, so a recycled
        // holder reports the item it was last bound to.
        portraitHeadHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener is read at tap time, so it may be set after binding; a tap with no
                // listener does nothing.
                if (listener == null) return;
                String value = item.value;
                listener.onHeadClick(value);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ChatUtils.inflate(parent, R.layout.avatar_item_portrait_head, parent, false);
        return new PortraitHeadHolder(view);
    }

    public class PortraitHeadHolder extends RecyclerView.ViewHolder{
        public VerifiedAvatarView avatarView;
        public AsyncImageView statusIcon;

        public PortraitHeadHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar_head);
            statusIcon = itemView.findViewById(R.id.status_icon);
        }
    }
    public OnHeadClickListener listener;

    public interface OnHeadClickListener{
        void onHeadClick(String value);
    }
}
