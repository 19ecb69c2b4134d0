/*
 * Callback contract that delivers the list of items currently visible on screen.
 */
package app.list;

import java.util.List;

public interface VisibleItemListener<T> {
    void onVisibleItems(List<T> visibleData);
}
