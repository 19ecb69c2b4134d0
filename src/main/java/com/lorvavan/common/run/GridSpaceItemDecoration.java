/*
 * Adds spacing around grid items in a RecyclerView: getItemOffsets works out each item's column
 * and row from its adapter position and spanCount, splits horizontalSpacing between neighbouring
 * columns, and applies verticalSpacing between rows, firstRowTopOffset above the first row and
 * bottomOffset below the last.
 */
package com.lorvavan.common.run;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;//列数
    public int verticalSpacing;//垂直方向子项间距
    public int horizontalSpacing;//水平方向子项间距
    public boolean includeEdge = false;//item周围是否包含边距
    public int firstRowTopOffset;//第一行顶部间距，默认0
    public int bottomOffset;//最后一行底部间距，默认0

    public GridSpaceItemDecoration(int spanCount, int verticalSpacing, int horizontalSpacing) {
        this.spanCount = spanCount;
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        firstRowTopOffset = 0;
        bottomOffset = 0;
    }

    public GridSpaceItemDecoration(int spanCount, int verticalSpacing, int horizontalSpacing, int firstRowOffset, int lastRowOffset) {
        this.spanCount = spanCount;
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        this.firstRowTopOffset = firstRowOffset;
        this.bottomOffset = lastRowOffset;
    }

    /**
     * @param outRect：边界
     * @param view：添加gap的视图item
     * @param parent：RecyclerView
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The row count rounds up: 7 items with spanCount 3 give ceil(2.33) = 3 rows, so position
        // 6 falls in row 2, the last row. With no adapter the count is 0 and no row gets
        // bottomOffset.
        int rowCount = (int) Math.ceil(parent.getAdapter() != null ? parent.getAdapter().getItemCount() / (spanCount * 1.0) : 0);
        int column = position % spanCount; // item column 求出列
        int row = position / spanCount;//求出当前是第几行（0基）
        // With spanCount 3 and horizontalSpacing 30, columns 0, 1 and 2 get left 0, 10, 20 and
        // right 20, 10, 0, so each gap between neighbours adds up to 30 and the outer edges stay
        // at 0.
        outRect.left = horizontalSpacing * column / spanCount;
        if (includeEdge) {
            // row is never negative for a valid position, so with includeEdge every column after
            // the first gets the full spacing on its right.
            if (column > 0 && row >= 0) {
                outRect.right = horizontalSpacing;
            } else {
                outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            }
        } else {
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        }

        if (row == 0) { //第一行
            if (includeEdge && column > 1) {
                outRect.top = verticalSpacing;
            } else {
                outRect.top = firstRowTopOffset;
            }
        } else {
            outRect.top = verticalSpacing;
        }
        // bottom is set only for the last row; other rows keep whatever bottom outRect already
        // held.
        if (row == (rowCount - 1)) { //最后一行
            outRect.bottom = bottomOffset;
        }
    }
}
