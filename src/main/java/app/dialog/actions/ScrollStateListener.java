/*
 * Drives paging and an idle timer for the relation list from scroll state changes. A further load
 * starts only while hasMore is true and the last item is visible. The tracker's message 1111 is
 * cancelled on every change and reposted for 1000 ms later only on IDLE, so it fires after the
 * list has rested a full second; any scroll in between cancels it.
 */
package app.dialog.actions;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import user.relation.RelationListFragment;

import app.list.VisibleItemTracker;

import app.ui.recycler.RecyclerViewUtils;

public class ScrollStateListener extends RecyclerView.OnScrollListener {

    public final RelationListFragment owner;

    public ScrollStateListener(RelationListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {
        if (owner.hasMore && RecyclerViewUtils.isLastItemVisible(recyclerView, state)) {
            owner.loadData(false);
        }
        VisibleItemTracker tracker = owner.loadCallback;
        tracker.state = state;
        tracker.handler.removeMessages(1111);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            tracker.handler.sendEmptyMessageDelayed(1111, 1000L);
        }
    }
}
