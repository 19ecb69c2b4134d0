/*
 * Drives paging for the history audience list from scroll events, calling back into the fragment's
 * adapter, page counter and loader.
 */
package app.audiencelist;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.RecyclerViewUtils;

import com.lorvavan.audio.room.core.module.audiencelist.view.history.HistoryAudienceListFra;

public class AudienceScrollListener extends RecyclerView.OnScrollListener {
    public final HistoryAudienceListFra fragment;

    public AudienceScrollListener(HistoryAudienceListFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only acts once the adapter exists, hasMore is true and the last item is visible for this
        // scroll state; otherwise scrolling to the end loads nothing.
        if (fragment.adapter != null && fragment.hasMore && RecyclerViewUtils.isLastItemVisible(recyclerView, newState)) {
            fragment.adapter.notifyDataSetChanged();
            fragment.page += 1;
            fragment.loadAudiences();
        }
    }
}
