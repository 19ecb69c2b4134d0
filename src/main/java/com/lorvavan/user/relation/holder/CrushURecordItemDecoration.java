/*
 * Adds spacing around items in a grid RecyclerView. For a GridLayoutManager, an item that takes a
 * single span gets a full gap on its outer side, half a gap on its inner side and a full gap on
 * top, while a wider item gets no offset.
 */
package com.lorvavan.user.relation.holder;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util5.DensityUtil;

public class CrushURecordItemDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public CrushURecordItemDecoration() {
        // The gap is 16dp, converted to pixels once when the decoration is built.
        spacing = DensityUtil.dp2px(16.0F);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Other layout managers keep the zero offsets that the base call set.
        if (layoutManager instanceof GridLayoutManager) {
            int position = parent.getChildAdapterPosition(view);
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int spanSize = spanSizeLookup.getSpanSize(position);
            if (spanSize == 1) {
                int spanIndex = spanSizeLookup.getSpanIndex(position, gridLayoutManager.getSpanCount());
                // Only span index 0 is treated as the first column. Example with a 48px gap: index
                // 0 gets left 48 and right 24, and any other index gets left 24 and right 48, so
                // two neighbouring columns have 48px between them.
                if (spanIndex == 0) {
                    outRect.left = spacing;
                    outRect.right = outRect.left / 2;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                }
                outRect.top = spacing;
                outRect.bottom = 0;
            } else {
                // Items spanning more than one column sit flush with no offset on any side.
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = 0;
                outRect.top = 0;
            }
        }
    }

}
