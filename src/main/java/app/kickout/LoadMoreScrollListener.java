/*
 * Scroll listener that asks the kick-out list dialog for the next page when scrolling reaches the
 * end of a long enough list.
 */
package app.kickout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.audio.room.max.presenter.bottombutton.fold.kickout.KickOutListDialog;

import app.ui.recycler.RecyclerViewUtils;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public final KickOutListDialog dialog;

    public LoadMoreScrollListener(KickOutListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // loads the next page once at least 50 items are shown and the end is reached
        if (dialog.adapter != null &&
            dialog.adapter.getItemCount() >= 50 &&
            RecyclerViewUtils.isLastItemVisible(recyclerView, newState)
        ) {
            // With 49 rows no fetch happens. At 50 or more rows with the last item visible, the
            // adapter is refreshed and then the next page is requested.
            dialog.adapter.notifyDataSetChanged();
            dialog.fetchKickOutList();
        }
    }
}
