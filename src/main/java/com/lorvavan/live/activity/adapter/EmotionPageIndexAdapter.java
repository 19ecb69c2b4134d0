/*
 * Draws one indicator image per FlagHolder in pageIndexes: a holder with its flag set gets
 * R.drawable.dh, and every other holder gets R.drawable.dg.
 */
package com.lorvavan.live.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

import app.bridge.ChatUtils;

import app.feed2.FlagHolder;

import java.util.ArrayList;
import java.util.List;

public class EmotionPageIndexAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, and getItemCount also tolerates null being assigned; changes show only after a
     * notify call on this adapter.
     */
    public List<FlagHolder> pageIndexes = new ArrayList<>();

    @Override
    public int getItemCount() {
        return pageIndexes == null ? 0 : pageIndexes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PageIndexViewHolder viewHolder = (PageIndexViewHolder) holder;
        boolean focus = pageIndexes.get(position).flag;
        // Both branches set the image, so a recycled holder never keeps another position's state;
        // for example, flags false, true, false draw dg, dh, dg.
        if (focus) {
            viewHolder.indicatorIcon.setImageResource(R.drawable.dh);
        } else {
            viewHolder.indicatorIcon.setImageResource(R.drawable.dg);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ChatUtils.inflate(parent, R.layout.abw, parent, false);
        return new PageIndexViewHolder(view);
    }

    public static class PageIndexViewHolder extends RecyclerView.ViewHolder {
        public ImageView indicatorIcon;

        public PageIndexViewHolder(View inflate) {
            super(inflate);
            indicatorIcon = inflate.findViewById(R.id.apj);
        }
    }
}
