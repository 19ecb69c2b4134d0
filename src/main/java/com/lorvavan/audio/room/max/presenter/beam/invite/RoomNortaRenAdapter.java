package com.lorvavan.audio.room.max.presenter.beam.invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;
import com.lorvavan.live.boost.uplive.EmptyHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The invite list of the room's seat dialog: one row a user (with an invite button that is
 * selected once the user was invited), then a last row telling whether more pages follow.
 */
public class RoomNortaRenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<Item> items = new ArrayList<>();
    public OnItemListener listener;

    public RoomNortaRenAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == Type.USER.ordinal()) {
            return new InviteViewHolder(inflater.inflate(R.layout.room_invite_user_item, parent, false));
        }
        return new EmptyHolder(inflater.inflate(R.layout.room_invite_last_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Item item = items.get(position);
        if (holder instanceof InviteViewHolder) {
            InviteViewHolder inviteHolder = (InviteViewHolder) holder;
            NortaRenUserInfo userInfo = (NortaRenUserInfo) item.data;
            inviteHolder.nameView.setText(userInfo.getUserName());
            inviteHolder.inviteButton.setSelected(userInfo.isInvited());
            inviteHolder.inviteButton.setOnClickListener(new InviteClickListener(inviteHolder, listener, userInfo));
            inviteHolder.itemView.setOnClickListener(new ItemViewClickListener(inviteHolder, listener));
            inviteHolder.avatarView.setOnClickListener(new HolderClickListener(inviteHolder, listener));
        } else if (holder instanceof EmptyHolder) {
            EmptyHolder.Status status = (EmptyHolder.Status) item.data;
            ((EmptyHolder) holder).setStatus(status);
            holder.itemView.findViewById(R.id.room_invite_more).setVisibility(
                    status == EmptyHolder.Status.NORMAL ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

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

    public interface OnItemListener {
    }

    public static class InviteViewHolder extends RecyclerView.ViewHolder {
        public final View avatarView;
        public final TextView nameView;
        public final View inviteButton;

        public InviteViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.room_invite_avatar);
            nameView = (TextView) itemView.findViewById(R.id.room_invite_name);
            inviteButton = itemView.findViewById(R.id.room_invite_button);
        }
    }
}
