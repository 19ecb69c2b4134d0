/*
 * RecyclerView adapter whose onCreateViewHolder inflates the same item layout for every view type
 * and wraps it in a NoticeViewHolder.
 */
package com.lorvavan.notification.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.channel.VerifiedAvatarView;

public class RichNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(null);
        // Passing parent with attachToRoot false gives the item the parent's layout parameters
        // while leaving attachment to RecyclerView.
        View view = inflater.inflate(R.layout.mt, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder instanceof NoticeViewHolder) {
            if (position >= 0) {
                throw null;
            }
        }
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    /**
     * Looks up an avatar view, two text views and an image view by id once, when the holder is
     * built, and keeps them in final fields.
     */
    public static class NoticeViewHolder extends RecyclerView.ViewHolder {

        public final VerifiedAvatarView binding;
        public final LMTextView titleView;
        public final LMTextView contentView;
        public final ImageView iconView;

        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = itemView.findViewById(R.id.dey);
            titleView = itemView.findViewById(R.id.blv);
            contentView = itemView.findViewById(R.id.qp);
            iconView = itemView.findViewById(R.id.bnr);
        }
    }
}
