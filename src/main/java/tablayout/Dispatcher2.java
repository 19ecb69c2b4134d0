package tablayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

/** Positions of tab views along the strip, for left-to-right and right-to-left layouts. */
public class Dispatcher2 {

    public static boolean isLayoutRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    public static int getMarginEnd(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) params).getMarginEnd() : 0;
    }

    public static int getViewEnd(View view) {
        return isLayoutRtl(view) ? view.getLeft() : view.getRight();
    }

    /** The tab's start edge: the view's own edge when useTabWidth, else the start of its padded content. */
    public static int getStart(View view, boolean useTabWidth) {
        if (view == null) {
            return 0;
        }
        if (isLayoutRtl(view)) {
            return useTabWidth ? view.getRight() : view.getRight() - view.getPaddingRight();
        }
        return useTabWidth ? view.getLeft() : view.getLeft() + view.getPaddingLeft();
    }

    public static int getEnd(View view, boolean useTabWidth) {
        if (view == null) {
            return 0;
        }
        if (isLayoutRtl(view)) {
            return useTabWidth ? view.getLeft() : view.getLeft() + view.getPaddingLeft();
        }
        return useTabWidth ? view.getRight() : view.getRight() - view.getPaddingRight();
    }
}
