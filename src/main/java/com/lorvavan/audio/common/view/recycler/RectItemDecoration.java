/*
 * Adds vertical gaps between RecyclerView items through outRect: firstOffset above the first item,
 * offset above every other item, and offset below the last item.
 */
package com.lorvavan.audio.common.view.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RectItemDecoration extends RecyclerView.ItemDecoration {
    public int firstOffset;
    public int offset;

    public RectItemDecoration(int firstOffset, int nothing, int offset) {
        this.firstOffset = firstOffset;
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.top = firstOffset;
        } else {
            outRect.top = offset;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // RecyclerView clears outRect before each call, so the other items keep a bottom of 0.
        // With 12 and 8, three items get tops of 12, 8 and 8, and the last one a bottom of 8.
        if (adapter != null && adapter.getItemCount() - 1 == position) {
            outRect.bottom = offset;
        }
    }
}
