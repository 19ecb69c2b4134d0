/*
 * Loads the next page of the record list. When the scroll state changes, it checks that the
 * fragment still has more data and that the last item is on screen, and only then asks the
 * fragment to load.
 */
package app.dialog.actions;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import user.relation.RecordListFragment;

import app.ui.recycler.RecyclerViewUtils;

public class ActivityScrollListener extends RecyclerView.OnScrollListener {

    public final RecordListFragment activity;

    public ActivityScrollListener(RecordListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // hasMore is cleared by the kind 0 branch of DispatchingObserver once a response comes
        // back without a paging cursor. From then on, scrolling to the end no longer triggers a
        // load.
        if(activity.hasMore
                && RecyclerViewUtils.isLastItemVisible(recyclerView, newState)) {
            activity.loadData(false);
        }
    }
}
