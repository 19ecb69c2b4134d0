/*
 * Loads the next page of RecommendFra results once the last item is visible and the presenter
 * reports more data.
 */
package app.feed3;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.search.ui.RecommendFra;
import app.ui.recycler.RecyclerViewUtils;

public class SearchScrollListener extends RecyclerView.OnScrollListener {
    public final RecommendFra owner;

    public SearchScrollListener(RecommendFra owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (owner.adapter != null) {
            // For a SearchManagerImpl presenter this is hasMore from the previous response, so
            // paging stops when a response reports no next page.
            if (owner.presenter.isLoading()) {
                if (RecyclerViewUtils.isLastItemVisible(recyclerView, newState)) {
                    owner.firstPage = false;
                    // The counter is raised before loadPage reads it, so a pageType of 3 becomes a
                    // request for page 4.
                    owner.pageType = owner.pageType + 1;
                    owner.loadPage();
                }
            }
        }
    }
}
