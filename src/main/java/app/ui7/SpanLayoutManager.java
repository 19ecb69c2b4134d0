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

    public SpanLayoutManager(int rows, int columns, int orientation) {
        super(null, orientation == 1 ? rows : columns,
                orientation == 1 ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false);
        this.rows = rows;
        this.columns = columns;
    }

    /**
     * Told about page changes of the grid.
     */
    public interface PageListener {
    }
}
