/*
 * Pages the in-room audience list. When the scroll state changes with the last item visible and
 * the fragment reports more data, the listener bumps the fragment's page counter and asks it to
 * load. It reads and writes the fragment's public fields directly.
 */
package app.audience.list;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.RecyclerViewUtils;

import com.lorvavan.audio.room.core.module.audiencelist.view.room.InRoomAudienceListFra;

public class AudienceScrollListener extends RecyclerView.OnScrollListener{
    public final InRoomAudienceListFra fragment;


    public AudienceScrollListener(InRoomAudienceListFra fra) {
        this.fragment = fra;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // With no adapter set, no paging is attempted.
        if (fragment.adapter != null) {
            if (fragment.hasMore && RecyclerViewUtils.isLastItemVisible(recyclerView, newState)) {
                fragment.adapter.notifyDataSetChanged();
                // The page is raised before loadAudiences runs, so the load sees the new number;
                // for example, page 1 becomes 2 and page 2 is requested.
                fragment.page = fragment.page + 1;
                fragment.loadAudiences();
            }
        }
    }
}
