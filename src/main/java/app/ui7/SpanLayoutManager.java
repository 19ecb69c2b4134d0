package app.ui7;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out as pages of rows x columns. Orientation 1 pages sideways (a grid of the given
 * rows that scrolls horizontally), any other value pages downwards (a grid of the given columns).
 */
public class SpanLayoutManager extends GridLayoutManager {
    public final int rows;
    public final int columns;
    public PageListener pageListener;
    /** How far the grid has scrolled, in pixels, sideways and downwards. */
    public int scrolledX;
    public int scrolledY;

    public SpanLayoutManager(int rows, int columns, int orientation) {
        super(null, orientation == 1 ? rows : columns,
                orientation == 1 ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false);
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scrolledX += scrolled;
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scrolledY += scrolled;
        return scrolled;
    }

    /**
     * The distance {x, y} to scroll so that the page holding the position starts at the grid's
     * start: a page is rows x columns items and as wide (or high) as the grid.
     */
    public int[] getSpanOffsets(int position) {
        int page = Math.max(position, 0) / Math.max(rows * columns, 1);
        if (getOrientation() == RecyclerView.HORIZONTAL) {
            return new int[]{page * getWidth() - scrolledX, 0};
        }
        return new int[]{0, page * getHeight() - scrolledY};
    }

    /**
     * Told about page changes of the grid.
     */
    public interface PageListener {
    }
}
