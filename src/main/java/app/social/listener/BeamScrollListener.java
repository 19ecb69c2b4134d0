/*
 * Loads the next page of the multi-beam grid when scrolling comes to rest with the last item on
 * screen, but only if the fragment is not already loading and still reports more data.
 */
package app.social.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.user.social.fragment.MultiBeamListFra;

public class BeamScrollListener extends RecyclerView.OnScrollListener {

    public final MultiBeamListFra fragment;

    public BeamScrollListener(MultiBeamListFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The cast assumes the list uses a GridLayoutManager; any other manager makes this
            // throw ClassCastException.
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // With 20 items only position 19 passes; on an empty list both sides are -1, so the
            // check also passes.
            if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                if (!fragment.isLoading && fragment.hasMore) {

                    // Playback is reset to position 0 and the adapter redrawn before the next page
                    // is requested with false.
                    fragment.adapter.playPosition = 0;
                    fragment.adapter.notifyDataSetChanged();
                    fragment.reportPageView(false);
                }
            }
        }
    }
}
