/*
 * Zeroes the left, right and top offsets of items in a StaggeredGridLayoutManager that do not span
 * the full width.
 */
package app.ui7;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spacing: no
 */
public class StaggeredNoSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (null == lp || !(lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return ;
        }

        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) lp;
        // Full-span items keep whatever outRect already holds, and the bottom offset is never
        // touched.
        if (!layoutParams.isFullSpan()) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
        }
    }
}
