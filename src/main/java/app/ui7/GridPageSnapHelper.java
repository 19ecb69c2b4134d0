package app.ui7;

import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * Settles a paged grid on a page boundary after a fling or drag.
 */
public class GridPageSnapHelper extends PagerSnapHelper {
}
