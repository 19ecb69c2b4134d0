/*
 * Loads the next page of FollowSearchFra results when scrolling reveals the last item and the
 * presenter reports that more data exists.
 */
package app.feed3;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.search.ui.FollowSearchFra;
import app.ui.recycler.RecyclerViewUtils;

public class PagingScrollListener extends RecyclerView.OnScrollListener {
    public final FollowSearchFra owner;

    public PagingScrollListener(FollowSearchFra owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (owner.adapter != null) {
            // When the presenter is a SearchManagerImpl, isLoading returns hasMore, which is set
            // from the last response's hasNext; so this gate means another page exists.
            if (owner.presenter.isLoading()) {
                if (RecyclerViewUtils.isLastItemVisible(recyclerView, newState)) {
                    // Advances the page counter before loadPage, so a pageType of 1 requests page
                    // 2; setting firstPage false marks this as an appended page.
                    owner.pageType = owner.pageType + 1;
                    owner.firstPage = false;
                    owner.loadPage();
                }
            }
        }
    }
}
