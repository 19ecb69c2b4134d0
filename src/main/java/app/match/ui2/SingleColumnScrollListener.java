package app.match.ui2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home3.RecommendFragment;

/** Reports the single-column list's exposures when it settles and loads the next page at its end. */
public class SingleColumnScrollListener extends RecyclerView.OnScrollListener {
    public final RecommendFragment fragment;

    public SingleColumnScrollListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecommendFragment.reportExposure(fragment, recyclerView, fragment.items);
        if (!recyclerView.canScrollVertically(1) && fragment.hasMore && !fragment.requesting) {
            fragment.page++;
            fragment.loadData();
        }
    }
}
