package com.lorvavan.audio.room.dialog.roomfollow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.live.R;
import com.lorvavan.live.boost.uplive.EmptyHolder;
import com.lorvavan.live.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a room's follow list: one per user (avatar, name, follow state), then a last row
 * that tells whether more may load. A click on a user row opens the user's card.
 */
public class RoomFollowListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum Type {
        USER, LAST
    }

    /** A row: a SimpleUserInfo for a USER row, an EmptyHolder.Status for the LAST row. */
    public static class Item {
        public final Object data;
        public final Type type;

        public Item(Object data, Type type) {
            this.data = data;
            this.type = type;
        }
    }

    public interface OnUserClickListener {
        void showUserInfoCard(int position);
    }

    public interface OnItemClickListener extends OnUserClickListener {
    }

    public interface ItemListener extends OnUserClickListener {
    }

    public final Context context;
    public final List<Item> items = new ArrayList<>();
    public OnUserClickListener userClickListener;

    public RoomFollowListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == Type.LAST.ordinal()) {
            return new EmptyHolder(inflater.inflate(R.layout.sb_list_footer, parent, false));
        }
        return new UserHolder(inflater.inflate(R.layout.sb_audience_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Item item = items.get(position);
        if (holder instanceof EmptyHolder) {
            EmptyHolder.Status status = item.data instanceof EmptyHolder.Status ? (EmptyHolder.Status) item.data : EmptyHolder.Status.END;
            ((EmptyHolder) holder).setStatus(status);
            ((LMTextView) holder.itemView.findViewById(R.id.sb_list_footer_text))
                    .setAppText(status == EmptyHolder.Status.END ? R.string.sb_list_end : R.string.sb_list_loading);
            return;
        }
        final UserHolder userHolder = (UserHolder) holder;
        SimpleUserInfo user = (SimpleUserInfo) item.data;
        userHolder.nameView.setAppText(user.getUserName());
        userHolder.avatarView.setImageResource(R.drawable.sb_ic_empty);
        final String avatarUrl = user.getHeadImgUrl();
        userHolder.avatarView.setTag(avatarUrl);
        ImageUtils.loadBitmap(avatarUrl, -1, -1, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap bitmap) {
                if (bitmap != null && avatarUrl != null && avatarUrl.equals(userHolder.avatarView.getTag())) {
                    userHolder.avatarView.setImageBitmap(bitmap);
                }
            }
        });
        userHolder.followView.setAppText(user.isFollow != 0 ? R.string.sb_audience_following : R.string.sb_audience_follow);
        userHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = userHolder.getAdapterPosition();
                if (userClickListener != null && pos != RecyclerView.NO_POSITION) {
                    userClickListener.showUserInfoCard(pos);
                }
            }
        });
    }

    public static class UserHolder extends RecyclerView.ViewHolder {
        public final android.widget.ImageView avatarView;
        public final LMTextView nameView;
        public final LMTextView followView;

        public UserHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.sb_audience_avatar);
            nameView = itemView.findViewById(R.id.sb_audience_name);
            followView = itemView.findViewById(R.id.sb_audience_follow);
        }
    }
}
