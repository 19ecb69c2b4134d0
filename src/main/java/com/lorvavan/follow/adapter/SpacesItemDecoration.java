/*
 * Adds spacing pixels above the first item of a RecyclerView; all other items get no offset.
 */
package com.lorvavan.follow.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpacesItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views without an adapter position get -1 here, so they get no offset.
        if (parent.getChildAdapterPosition(view) == 0){
            outRect.top = spacing;
        }
    }
}
