/*
 * Adapter whose onClick branches on the clicked view's tag type, Integer versus NamedItem,
 * matching the tag convention of the poster adapters.
 */
package com.lorvavan.user.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.session4.NamedItem;

/**
 * 编辑圈子视频
 */
public class EditPosterVideoAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    @Override
    public int getItemCount() {
        throw null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        throw null;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            throw null;
        } else if (v.getTag() instanceof NamedItem) {
            NamedItem item = (NamedItem) v.getTag();
            throw null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw null;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so stable ids could not tell entries apart.
        return 0;
    }

    /**
     * Declared as an inner class, so each holder needs an enclosing adapter instance to be
     * created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ViewHolder() {
            super(null);
        }
    }
}
