package com.lorvavan.audio.room.max.auth.presenter.apply;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

import java.util.ArrayList;

import app.widget.ServerImageView;
import beam.apply.dialog.BeamApplyUserItem;

/**
 * 申请麦位列表Adapter: one row per applicant with accept and reject buttons.
 */
public class BeamApplyAdapter extends RecyclerView.Adapter<BeamApplyAdapter.UserViewHolder> {

    public enum Type {
        USER
    }

    /** Tells the row buttons which dialog they act for. */
    public interface AdapterListener {
    }

    public static class Item {
        public final BeamApplyUserItem user;
        public final Type type;

        public Item(BeamApplyUserItem user, Type type) {
            this.user = user;
            this.type = type;
        }
    }

    public final ArrayList<Item> items = new ArrayList<>();
    public AdapterListener listener;

    /**
     * The applicant with this user id has been accepted or rejected: drops the row.
     */
    public void setCursor(String userId) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).user.userId, userId)) {
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.beam_apply_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        BeamApplyUserItem user = items.get(position).user;
        holder.avatarView.loadImage(user.avatarUrl, 3);
        holder.nameView.setText(user.nickname);
        holder.acceptButton.setOnClickListener(new AcceptClickListener(this, user));
        holder.rejectButton.setOnClickListener(new RejectClickListener(this, user));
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
        public final View acceptButton;
        public final View rejectButton;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.beam_apply_avatar);
            nameView = itemView.findViewById(R.id.beam_apply_name);
            acceptButton = itemView.findViewById(R.id.beam_apply_accept);
            rejectButton = itemView.findViewById(R.id.beam_apply_reject);
        }
    }
}
