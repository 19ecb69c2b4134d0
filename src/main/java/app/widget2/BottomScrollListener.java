/*
 * Calls onReachBottom from RecyclerView scroll callbacks when the list can no longer scroll down
 * but can still scroll up; subclasses decide what to do then.
 */
package app.widget2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BottomScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        boolean isTop = !recyclerView.canScrollVertically(-1);
        boolean isBottom = !recyclerView.canScrollVertically(1);
        // A list too short to scroll makes both checks true, and requiring not-at-top keeps it
        // from reporting the bottom; onScrolled runs on every scroll step, so this can fire many
        // times while the bottom stays reached.
        if (!isTop && isBottom) {
            onReachBottom();
        }
    }

    public abstract void onReachBottom();
}
