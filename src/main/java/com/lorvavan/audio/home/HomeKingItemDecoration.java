/*
 * Item decoration that sets zero left and right offsets for every child and leaves top and bottom
 * unchanged.
 */
package com.lorvavan.audio.home;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HomeKingItemDecoration extends RecyclerView.ItemDecoration {
    public HomeKingItemDecoration() {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        parent.getChildAdapterPosition(view);
        outRect.left = 0;
        outRect.right = 0;
    }
}
