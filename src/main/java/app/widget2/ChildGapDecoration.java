/*
 * Item decoration that reserves no space around items and, in onDraw, paints one rectangle after
 * each visible child's right edge over the list's padded height.
 */
package app.widget2;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ChildGapDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Zero offsets lay items edge to edge, so nothing drawn here shifts item positions.
        outRect.set(0, 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // top and bottom span the parent's height inside its vertical padding.
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int left;
        int right;
        int width = 0;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // left starts at the child's right edge plus its right margin; right adds width, so
            // width alone sets each rectangle's horizontal size.
            left = child.getRight() + params.rightMargin;
            right = left + width;
            c.drawRect(left, top, right, bottom, null);
        }
    }

}
