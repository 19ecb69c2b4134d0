package com.lorvavan.audio.room.core.module.audiencelist.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.room.core.module.audiencelist.view.FollowType;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.ImageUtils;
import com.zalvirix.immsgmodel.JoinChatRoomMsgContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a room's audience list: each member's avatar and name and a follow button, which
 * shows whether the user already follows them.
 */
public class AudienceAdapter extends RecyclerView.Adapter<AudienceAdapter.AudienceHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** Told when a row or its follow button is clicked; onAudienceClick is a row click. */
    public interface OnAudienceClickListener extends OnItemClickListener {
        void onFollowClick(int position);

        default void onAudienceClick(int position) {
            onItemClick(position);
        }
    }

    public final Context context;
    public final List<JoinChatRoomMsgContent> items = new ArrayList<>();
    public boolean hasMore;
    public OnAudienceClickListener clickListener;

    public AudienceAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<JoinChatRoomMsgContent> audiences, boolean hasMore) {
        items.clear();
        if (audiences != null) {
            items.addAll(audiences);
        }
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        String uid = items.get(position).getUid();
        return uid == null ? position : uid.hashCode();
    }

    @NonNull
    @Override
    public AudienceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AudienceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sb_audience_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final AudienceHolder holder, int position) {
        JoinChatRoomMsgContent audience = items.get(position);
        holder.nameView.setAppText(audience.getNickName());
        holder.avatarView.setImageResource(R.drawable.sb_ic_empty);
        final String avatarUrl = audience.getHeadImgUrl();
        ImageUtils.loadBitmap(avatarUrl, -1, -1, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap bitmap) {
                if (bitmap != null && avatarUrl != null && avatarUrl.equals(holder.avatarView.getTag())) {
                    holder.avatarView.setImageBitmap(bitmap);
                }
            }
        });
        holder.avatarView.setTag(avatarUrl);
        int follow = audience.getIsFollow();
        boolean following = follow == FollowType.FOLLOW_HAS.getValue() || follow == FollowType.FOLLOW_EACH_OTHER.getValue();
        holder.followView.setVisibility(follow == FollowType.FOLLOW_MYSELF.getValue() ? View.GONE : View.VISIBLE);
        holder.followView.setAppText(following ? R.string.sb_audience_following : R.string.sb_audience_follow);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (clickListener != null && pos != RecyclerView.NO_POSITION) {
                    clickListener.onItemClick(pos);
                }
            }
        });
        holder.followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (clickListener != null && pos != RecyclerView.NO_POSITION) {
                    clickListener.onFollowClick(pos);
                }
            }
        });
    }

    public static class AudienceHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarView;
        public final LMTextView nameView;
        public final LMTextView followView;

        public AudienceHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.sb_audience_avatar);
            nameView = itemView.findViewById(R.id.sb_audience_name);
            followView = itemView.findViewById(R.id.sb_audience_follow);
        }
    }
}
