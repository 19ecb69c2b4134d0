/*
 * Tells whether a RecyclerView's last adapter item is on screen, by comparing the layout manager's
 * last visible position with its item count.
 */
package app.ui.recycler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtils {
    public static boolean isLastItemVisible(RecyclerView rv, int spanSize){
        // Any non-zero spanSize, a null view or a missing layout manager returns false.
        if (rv != null && rv.getLayoutManager() != null && spanSize == 0) {
            // The starting values -1 and -2 never match (-1 is not -2 - 1), so an unsupported
            // layout manager yields false.
            int index = -1;
            int size = -2;
            if (rv.getLayoutManager() instanceof LinearLayoutManager) {
                index = ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                size = layoutManager.getItemCount();
            }else if (rv.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager  layoutManager = (GridLayoutManager) (rv.getLayoutManager());
                size = layoutManager.getItemCount();
                index = ((GridLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();
            }
            // With 10 items and position 9 visible this is true; an empty list reporting
            // NO_POSITION (-1) with a count of 0 also gives true.
            return index == size -1;
        }
        return false;
    }
}
