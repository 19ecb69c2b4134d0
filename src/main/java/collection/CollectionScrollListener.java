/*
 * Records the fragment's scroll state and requests the next page of collection items once the list
 * end is visible. It also schedules a report on every scroll-state change.
 */
package collection;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.audio.followed.collection.CollectionFragment;
import com.lorvavan.audio.followed.collection.CollectionViewModel;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.boost.uplive.EmptyHolder;

import app.net.request.SessionManager;
import app.request3.PagedListRequest;

public class CollectionScrollListener extends RecyclerView.OnScrollListener {

  public final CollectionFragment fragment;

  public CollectionScrollListener(CollectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    fragment.scrollState = newState;
    // Paging starts only when the adapter holds at least 10 items, so a shorter list never
    // triggers a load.
    if (fragment.adapter != null && fragment.adapter.getItemCount() >= 10) {
      if (fragment.isLastItemVisible(recyclerView, newState)) { // 可以加载更多了
        fragment.adapter.setLastStatus(EmptyHolder.Status.NORMAL);
        fragment.adapter.notifyDataSetChanged();
        CollectionViewModel model = fragment.viewModel;
        // The shared page counter is pre-incremented, so a model at page 1 requests page 2, with
        // 15 items per page.
        int page = ++model.page;
        SessionManager.ApiRequest request = new PagedListRequest(page, 15);
        // Results are delivered into the view model's dataResult LiveData.
        request.liveData = model.dataResult;
        HttpManager.getInstance().send(request);
      }
    }
    // Passes true only when scrolling has settled to idle.
    fragment.scheduleReport(newState == RecyclerView.SCROLL_STATE_IDLE);
  }
}
