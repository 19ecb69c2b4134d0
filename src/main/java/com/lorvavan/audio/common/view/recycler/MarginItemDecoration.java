/*
 * Spaces a RecyclerView's items by writing start and end margins into each child's layout params,
 * with a wider margin at both ends of the list. outRect is left untouched.
 */
package com.lorvavan.audio.common.view.recycler;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MarginItemDecoration extends RecyclerView.ItemDecoration {
    public int firstMargin;
    public int endMargin;
    public int middleMargin;

    public MarginItemDecoration(int first, int middle) {
        this.firstMargin = first;
        this.endMargin = first;
        this.middleMargin = middle;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (position == 0) {
            layoutParams.setMarginStart(firstMargin);
        } else {
            layoutParams.setMarginStart(middleMargin);
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // The end margin is reset to 0 at other positions because views are reused. With first 16
        // and middle 8, three items get start margins of 16, 8 and 8, and only the last one gets
        // an end margin of 16.
        if (adapter != null && adapter.getItemCount() - 1 == position) {
            layoutParams.setMarginEnd(endMargin);
        } else {
            layoutParams.setMarginEnd(0);
        }
    }
}
