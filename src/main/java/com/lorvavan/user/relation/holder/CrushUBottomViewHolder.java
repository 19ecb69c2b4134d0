package com.lorvavan.user.relation.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The footer holder of the relation lists, whose status tells whether more is loading, the list
 * has ended, or loading failed.
 */
public class CrushUBottomViewHolder extends RecyclerView.ViewHolder {

    public enum Status {
        NORMAL, LOADING, END, ERROR
    }

    public CrushUBottomViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
