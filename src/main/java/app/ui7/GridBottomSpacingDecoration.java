/*
 * Gives single-span grid items side and bottom offsets from one spacing value computed when the
 * class loads. Items with another span size, or outside a GridLayoutManager, are left untouched.
 */
package app.ui7;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import app.util5.DensityUtil;
import app.config6.RoomServiceHolder;
import app.util3.DeviceLocale;

public class GridBottomSpacingDecoration extends RecyclerView.ItemDecoration {

    public static final int spacing;

    static {
        // Class initialization fails with a NullPointerException if the room service is not set
        // yet, so the class must not be used before that.
        Objects.requireNonNull(RoomServiceHolder.getInstance().service);
        spacing = DensityUtil.dpToPx(0.f);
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

        // The first column gets full spacing on its outer edge and half on the inner one, and
        // other columns get half leading and full trailing. With two columns the middle gap is
        // half plus half; halves use integer division, so 5 gives 2.
        if (layoutParams.getSpanIndex() == 0) {
            // Right-to-left swaps left and right, so the first column's full spacing stays on its
            // screen edge.
            if (DeviceLocale.isRtl()) {
                outRect.left = spacing/2;
                outRect.right = spacing;
                outRect.bottom = spacing;
            } else {
                outRect.left = spacing;
                outRect.right = spacing/2;
                outRect.bottom = spacing;
            }
        } else {
            if (DeviceLocale.isRtl()) {
                outRect.left = spacing;
                outRect.right = spacing/2;
                outRect.bottom = spacing;
            } else {
                outRect.left = spacing/2;
                outRect.right = spacing;
                outRect.bottom = spacing;
            }
        }
    }
}
