/*
 * Adapter for a fans list whose item count is always 0, so the RecyclerView never creates or binds
 * rows.
 */
package com.lorvavan.live.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.bridge.ChatUtils;

public class AudioFansAdapter extends RecyclerView.Adapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ChatUtils.inflate(parent, R.layout.abx, parent, false);
        return new FansViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FansViewHolder fansViewHolder = (FansViewHolder) holder;
        throw new NullPointerException();
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public static class FansViewHolder extends RecyclerView.ViewHolder {

        /**
         * Hides RecyclerView.ViewHolder.itemView under the same name; the constructor points both
         * at the inflated row.
         */
        public View itemView;
        public SimpleDraweeView avatar;
        public LMTextView nickname;

        /**
         * Looks up the avatar, nickname and count views in the row inflated from R.layout.abx.
         */
        public FansViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = itemView.findViewById(R.id.cdo);
            nickname = itemView.findViewById(R.id.cuh);
            LMTextView count = itemView.findViewById(R.id.cug);
        }
    }
}
