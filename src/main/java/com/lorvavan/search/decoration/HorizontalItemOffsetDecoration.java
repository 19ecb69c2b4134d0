package com.lorvavan.search.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util5.DensityUtil;

/**
 * Leaves a gap of the given dp between neighbouring items of a horizontal list: every item but the
 * first is pushed right by it.
 */
public class HorizontalItemOffsetDecoration extends RecyclerView.ItemDecoration {
    public final float offsetDp;

    public HorizontalItemOffsetDecoration(float offsetDp) {
        this.offsetDp = offsetDp;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = DensityUtil.dpToPx(offsetDp);
        }
    }
}
