/*
 * Spaces single-span grid items in up to three columns, treating span index 0 as left, 1 as middle
 * and any higher index as right. Each gets SPACING on top, full SPACING on an outer edge and half
 * SPACING on an inner edge, so adjacent columns are one full SPACING apart. Wider items get no
 * offset.
 */
package com.lorvavan.live.activity.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util5.DensityUtil;

public class ReplayItemOffsetDecoration extends RecyclerView.ItemDecoration {

    /**
     * Converted from 5dp to pixels once, when the class loads. SPACING / 2 is integer division, so
     * an odd value drops a pixel: 15px gives 7 on each inner side.
     */
    public final static int SPACING = DensityUtil.dpToPx(5f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        ViewGroup.LayoutParams params = view.getLayoutParams();

        if (params != null && params instanceof GridLayoutManager.LayoutParams) {

            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) params;
            int spanSize = lp.getSpanSize();
            if (spanSize == 1) {

                int index = lp.getSpanIndex();
                if (index == 0) {
                    //左边一列靠左显示
                    outRect.left = SPACING;
                    outRect.right = SPACING / 2;
                    outRect.top = SPACING;
                } else if (index == 1) {
                    //中间一列左右各留一半间距
                    outRect.left = SPACING / 2;
                    outRect.right = SPACING / 2;
                    outRect.top = SPACING;
                } else {
                    //右边一列靠右显示
                    outRect.left = SPACING / 2;
                    outRect.right = SPACING;
                    outRect.top = SPACING;
                }
            }
        }
    }
}
