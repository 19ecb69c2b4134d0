/*
 * Asks the apply-list dialog to load more entries when the user scrolls its list to the end.
 */
package beam.apply.dialog;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.RecyclerViewUtils;

import com.lorvavan.audio.room.max.auth.presenter.apply.BeamApplyListDialog;

public class BeamApplyScrollListener extends RecyclerView.OnScrollListener {

    public final BeamApplyListDialog dialog;

    public BeamApplyScrollListener(BeamApplyListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A null adapter counts as zero items, so the check below fails and nothing is loaded.
        int itemCount = dialog.adapter != null ? dialog.adapter.getItemCount() : 0;
        // load the next page once the end of a full page is reached
        if (itemCount >= 50 && RecyclerViewUtils.isLastItemVisible(recyclerView, newState)) {
            dialog.adapter.notifyDataSetChanged();
            dialog.loadList();
        }
    }

}
