package com.lorvavan.audio.share.fans;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fans of the share panel, as a vertical list or a horizontal strip. A click on a fan toggles
 * the fan's selection (ShareUserClickListener).
 */
public class ShareFansAdapter extends RecyclerView.Adapter<ShareFansAdapter.FansViewHolder> {
    public final ShareFansViewModel viewModel;
    public final List<ShareUserInfo> users = new ArrayList<>();
    public Type type = Type.Vertical_USER;
    public FansSelectionCallback selectionCallback;

    public ShareFansAdapter(ShareFansViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setData(List<ShareUserInfo> data, Type type) {
        this.type = type;
        users.clear();
        if (data != null) {
            users.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<ShareUserInfo> getSelectedUsers() {
        List<ShareUserInfo> selected = new ArrayList<>();
        for (ShareUserInfo user : users) {
            if (user.getStatus() == ShareUserInfo.Status.Selected) {
                selected.add(user);
            }
        }
        return selected;
    }

    public List<ShareUserInfo> getSelection() {
        return getSelectedUsers();
    }

    @Override
    public long getItemId(int position) {
        String uid = users.get(position).uid;
        return uid == null ? position : uid.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return type.ordinal();
    }

    @NonNull
    @Override
    public FansViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == Type.Horizontal_USER.ordinal() ? R.layout.share_fans_horizontal_item
                : R.layout.share_fans_vertical_item;
        return new FansViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false), this);
    }

    @Override
    public void onBindViewHolder(@NonNull FansViewHolder holder, int position) {
        ShareUserInfo user = users.get(position);
        holder.nameView.setText(user.getUserName());
        holder.updateSelected(user.getStatus() == ShareUserInfo.Status.Selected);
        holder.itemView.setOnClickListener(new ShareUserClickListener(holder, user));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public enum Type {
        Vertical_USER, Horizontal_USER
    }

    public interface FansSelectionCallback {
        void onAction();

        void onSelectionChanged(List<ShareUserInfo> users);
    }

    public static class FansViewHolder extends RecyclerView.ViewHolder {
        public final ShareFansAdapter adapter;
        public final TextView nameView;
        public final View selectView;

        public FansViewHolder(@NonNull View itemView, ShareFansAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            nameView = (TextView) itemView.findViewById(R.id.share_fans_name);
            selectView = itemView.findViewById(R.id.share_fans_select);
        }

        public void updateSelected(boolean selected) {
            selectView.setSelected(selected);
            selectView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
