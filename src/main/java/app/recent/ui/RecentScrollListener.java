/*
 * Drives paging of the recent list from scroll state. Each state change is stored on the fragment
 * and the footer status is updated. When the list holds at least ten items and its last item is
 * visible, the next page is requested over HTTP, and the results go to the view model's LiveData.
 * A report is then scheduled, flagged true only when scrolling is idle.
 */
package app.recent.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.audio.followed.recent.RecentFragment;
import com.lorvavan.audio.followed.recent.RecentViewModel;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.boost.uplive.EmptyHolder;

import app.request3.RangeListRequest;

public class RecentScrollListener extends RecyclerView.OnScrollListener {

    public final RecentFragment fragment;

    public RecentScrollListener(RecentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        fragment.reportPage = newState;

        // With no adapter, this returns before both the paging and the report.
        if (fragment.adapter == null) {
            return;
        }
        if (fragment.adapter.getItemCount() >= 10) {
            if (fragment.isLastItemVisible(recyclerView, newState)) {
                fragment.adapter.setLastStatus(EmptyHolder.Status.NORMAL);
                // Request the next page of the recent list
                RecentViewModel viewModel = fragment.viewModel;
                // Pre-increment saves the new page before the request: if page is 2 it becomes 3
                // and page 3 is fetched. Each change that meets the same conditions advances it
                // again.
                int page = ++viewModel.page;
                // Requests the given page with a page size of 15.
                RangeListRequest request = new RangeListRequest(page, 15);
                request.liveData = viewModel.resultLiveData;
                HttpManager.getInstance().send(request);
            } else {
                fragment.adapter.setLastStatus(EmptyHolder.Status.END);
            }
        } else {
            fragment.adapter.setLastStatus(EmptyHolder.Status.END);
        }
        fragment.scheduleReport(newState == RecyclerView.SCROLL_STATE_IDLE);
    }
}
