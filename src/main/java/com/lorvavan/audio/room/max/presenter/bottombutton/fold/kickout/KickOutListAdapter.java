package com.lorvavan.audio.room.max.presenter.bottombutton.fold.kickout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;
import com.lorvavan.live.boost.uplive.EmptyHolder;

import java.util.ArrayList;

import app.kickout.KickOutUser;
import app.widget.ServerImageView;

/**
 * The kicked-out users list: one row per user with a button that hands the user to the click
 * consumer, then a last row telling whether more may load.
 */
public class KickOutListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum Type {
        USER, LAST
    }

    public static class Item {
        public final Object data;
        public final Type type;

        public Item(Object data, Type type) {
            this.data = data;
            this.type = type;
        }
    }

    public final ArrayList<Item> items = new ArrayList<>();
    public Consumer<KickOutUser> clickConsumer;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == Type.LAST.ordinal()) {
            return new EmptyHolder(inflater.inflate(R.layout.sb_list_footer, parent, false));
        }
        return new UserViewHolder(inflater.inflate(R.layout.kick_out_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Item item = items.get(position);
        if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).setStatus((EmptyHolder.Status) item.data);
            return;
        }
        UserViewHolder userHolder = (UserViewHolder) holder;
        KickOutUser user = (KickOutUser) item.data;
        userHolder.avatarView.loadImage(user.avatarUrl, 3);
        userHolder.nameView.setText(user.displayName);
        userHolder.removeButton.setOnClickListener(new ItemClickListener(this, user));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.ordinal();
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public final ServerImageView avatarView;
        public final TextView nameView;
        public final View removeButton;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.kick_out_avatar);
            nameView = itemView.findViewById(R.id.kick_out_name);
            removeButton = itemView.findViewById(R.id.kick_out_remove);
        }
    }
}
