/*
 * Lists conversation items for a relation list. Each row binds its text, portrait, badge and
 * follow state from the item's profile, and gets click listeners for the follow button and the
 * portrait. The owning fragment fills the final items list and sets listener. When follow state
 * changes, the fragment edits the item itself and calls notifyItemChanged to show it.
 */
package com.lorvavan.audio.person.relation;

import app.ui.portrait.HeadPortraitView;
import app.whisper.model.WhisperConvItem;
import app.widget.FollowStatusView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

import entrance.EntranceItemClickListener;
import image.ImageClickListener;

public class PersonalRelationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The reference is final, so the fragment changes this same list rather than replacing it.
     * getItemCount reads it directly.
     */
    public final List<WhisperConvItem> items = new ArrayList<>();
    public final Context context;
    public OnItemActionListener listener;

    public PersonalRelationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        WhisperConvItem item = items.get(position);
        if (holder instanceof PersonalViewHolder) {
            PersonalViewHolder viewHolder = (PersonalViewHolder) holder;
            // Each view reads the profile field named on its line. profile must be non-null for
            // every item, since it is dereferenced without a check.
            viewHolder.nameView.setAppText(item.profile.sendTime);
            viewHolder.subtitleView.setAppText(item.profile.location);
            viewHolder.avatarView.setPortraitUrl(item.profile.nickname,
                    R.drawable.uy);
            viewHolder.avatarView.setBadgeUrl(item.profile.signature);
            // The integer in profile.age holds the follow state.
            // PersonalRelationFrg.updateFollowStatus rewrites it and rebinds this row.
            viewHolder.followButton.setFollowStatus(item.profile.age);
            // New listeners are created on every bind and capture this position and item. After
            // rows move, they must be rebound for the captured position to match again.
            viewHolder.followButton.setOnClickListener(new ImageClickListener(this,
                    position, item, 1));
            viewHolder.avatarView.setOnClickListener(new EntranceItemClickListener(
                    this, item, 2));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.om, parent, false);
        return new PersonalViewHolder(itemView);
    }

    public static class PersonalViewHolder extends RecyclerView.ViewHolder {
        public final LMTextView nameView;
        public final LMTextView subtitleView;
        public final HeadPortraitView avatarView;
        public final FollowStatusView followButton;

        public PersonalViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.cwt);
            subtitleView = itemView.findViewById(R.id.ctl);
            avatarView = itemView.findViewById(R.id.dew);
            followButton = itemView.findViewById(R.id.yn);
        }

    }

    /**
     * An empty marker interface. The fragment assigns a PersonalRelationAdapterListener to this
     * field.
     */
    public interface OnItemActionListener {
    }

}
