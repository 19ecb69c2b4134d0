/*
 * Spaces grid items that occupy a single span. Each such item gets spacing on top, full spacing on
 * its outer side and half spacing on its inner side. Span index 0 counts as the left column and
 * any other index as the right, and the two sides swap when DeviceLocale reports right-to-left.
 * Wider items, and views without grid layout params, get no offset.
 */
package com.lorvavan.live.activity.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.DeviceLocale;

public class CommonItemOffsetDecoration extends RecyclerView.ItemDecoration {

    public int spacing = 0;

    public CommonItemOffsetDecoration(int context, final int spacing) {

        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        ViewGroup.LayoutParams params = view.getLayoutParams();

        if (params != null && params instanceof GridLayoutManager.LayoutParams) {

            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) params;
            int spanSize = lp.getSpanSize();
            if (spanSize == 1) {
                int position = parent.getChildAdapterPosition(view);
                int index = lp.getSpanIndex();
                // Example with spacing 10 in a left-to-right layout: span index 0 gets left 10,
                // right 5 and top 10, and any other index gets left 5, right 10 and top 10. Two
                // neighbours therefore leave 10 between them, the same as at the outer edges.
                if (index == 0) {
                    //靠左显示
                    if(DeviceLocale.isRtl()){
                        outRect.left = spacing / 2;
                        outRect.right = spacing;
                        outRect.top = spacing;
                    }else {
                        outRect.left = spacing;
                        outRect.right = spacing / 2;
                        outRect.top = spacing;
                    }
                } else {
                    //靠右显示
                    if(DeviceLocale.isRtl()){
                        outRect.left = spacing;
                        outRect.right = spacing / 2;
                        outRect.top = spacing;
                    }else {
                        outRect.left = spacing / 2;
                        outRect.right = spacing;
                        outRect.top = spacing;
                    }
                }
            }
        }
    }

}
