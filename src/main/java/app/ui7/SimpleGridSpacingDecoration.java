/*
 * Uses the same column offset scheme as the other grid decorations, with top spacing and a spacing
 * value given at construction. Only single-span items in a GridLayoutManager are changed.
 */
package app.ui7;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.DeviceLocale;

public class SimpleGridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Not final, so a changed value takes effect whenever offsets are next computed.
     */
    public int spacing;

    public SimpleGridSpacingDecoration(int halfSpacing, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (null == lp || !(lp instanceof GridLayoutManager.LayoutParams)) {
            return ;
        }

        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) lp;
        if (layoutParams.getSpanSize() != 1) {
            return ;
        }

        parent.getChildAdapterPosition(view);

        // Column 0 gets spacing outside and spacing/2 inside, and other columns get spacing/2
        // leading and spacing trailing, mirrored for right-to-left. With spacing 10 and two
        // columns, the gap between them is 5 plus 5.
        if (layoutParams.getSpanIndex() == 0) {
            if (DeviceLocale.isRtl()) {
                outRect.left = spacing/2;
                outRect.right = spacing;
                outRect.top = spacing;
            } else {
                outRect.left = spacing;
                outRect.right = spacing/2;
                outRect.top = spacing;
            }
        } else {
            if (DeviceLocale.isRtl()) {
                outRect.left = spacing;
                outRect.right = spacing/2;
                outRect.top = spacing;
            } else {
                outRect.left = spacing/2;
                outRect.right = spacing;
                outRect.top = spacing;
            }
        }
    }
}
