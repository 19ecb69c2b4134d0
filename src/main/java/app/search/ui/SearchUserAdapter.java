package app.search.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.audio.room.core.module.audiencelist.view.FollowType;
import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

import app.feed3.Item;

/**
 * The searched users: each row shows the user's name and a follow button whose text follows the
 * follow state; a tap on the row or the button goes to the listener with the row's position.
 */
public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.UserHolder> {
    public final int style;
    public final List<Item> items = new ArrayList<>();
    public boolean hasNext;
    public OnUserClickListener listener;

    public interface OnUserClickListener {
        void onFollowClick(int position);

        void onUserClick(int position);
    }

    public SearchUserAdapter(int style) {
        this.style = style;
    }

    public void setItems(List<Item> items, boolean hasNext) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        this.hasNext = hasNext;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserHolder(parent.getContext(), style == UserItemStyle.SPECIAL.getValue());
    }

    @Override
    public void onBindViewHolder(@NonNull final UserHolder holder, int position) {
        Item item = items.get(position);
        holder.nameView.setText(item.nickname);
        boolean following = item.status == FollowType.FOLLOW_HAS.getValue() || item.status == FollowType.FOLLOW_EACH_OTHER.getValue();
        holder.followView.setText(following ? R.string.acv : R.string.acw);
        holder.followView.setVisibility(item.status == FollowType.FOLLOW_MYSELF.getValue() ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onUserClick(holder.getAdapterPosition());
                }
            }
        });
        holder.followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onFollowClick(holder.getAdapterPosition());
                }
            }
        });
    }

    public static class UserHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView followView;

        public UserHolder(Context context, boolean special) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (12 * density);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            if (special) {
                row.setBackgroundColor(0xFFFFF8E1);
            }
            ImageView avatar = new ImageView(context);
            avatar.setBackgroundColor(0xFFB0BEC5);
            int size = (int) (40 * density);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            nameView = new TextView(context);
            nameView.setTextColor(0xFF212121);
            nameView.setPadding(pad, 0, pad, 0);
            row.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            followView = new TextView(context);
            followView.setTextColor(Color.WHITE);
            followView.setBackgroundColor(0xFF1E88E5);
            followView.setPadding(pad, pad / 2, pad, pad / 2);
            row.addView(followView);
        }
    }
}
