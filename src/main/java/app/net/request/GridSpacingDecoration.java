/*
 * A RecyclerView decoration that spaces single-span grid items in three columns. It adds a small
 * horizontal gap between neighbouring columns and a larger gap below every row, with no horizontal
 * padding at the grid's outer edges.
 */
package app.net.request;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util5.DensityUtil;

/**
 * desc：RecyclerView Grid Layout绘制空隔
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Converted from dp to pixels once, when the class is loaded.
     */
    public static final int SPACING_SMALL = DensityUtil.dpToPx(4.0F);
    public static final int SPACING_LARGE = DensityUtil.dpToPx(12.0F);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // 只对GridLayoutManager管理的layout处理
        if (!(layoutParams instanceof GridLayoutManager.LayoutParams)) {
            return;
        }

        // 取ItemView的索引
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) layoutParams;
        // Items spanning more than one column, such as full-width headers, get no offsets at all.
        if (params.getSpanSize() != 1) return;
        int column = params.getSpanIndex();

        // 为第一列的View添加右边距
        if (column == 0) {
            outRect.left = 0;
            // Each side of an inner gap gets half of SPACING_SMALL, so two neighbours end up
            // SPACING_SMALL apart. Integer division drops an odd pixel: 9px gives 4 on each side.
            outRect.right = SPACING_SMALL / 2;
            outRect.bottom = SPACING_LARGE;
        }

        // 为第二列的View添加左右边距
        else if (column == 1) {
            outRect.left = SPACING_SMALL / 2;
            outRect.right = SPACING_SMALL / 2;
            outRect.bottom = SPACING_LARGE;
        }

        // 为第三列的View添加左边距
        else {
            outRect.left = SPACING_SMALL / 2;
            outRect.right = 0;
            outRect.bottom = SPACING_LARGE;
        }
    }

}
