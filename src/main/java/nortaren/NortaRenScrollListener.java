/*
 * Asks the invite dialog to load more invitations when its list reaches the last item and the
 * dialog reports that more data exists.
 */
package nortaren;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.audio.room.max.presenter.beam.invite.RoomNortaRenDialog;

import app.ui.recycler.RecyclerViewUtils;

public class NortaRenScrollListener extends RecyclerView.OnScrollListener {

  public final RoomNortaRenDialog dialog;

  public NortaRenScrollListener(RoomNortaRenDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    // 判断是否滚动到底部
    if (dialog.adapter != null) {
      // Because hasMore is read first, the visibility check is skipped once the dialog has no
      // further data.
      boolean canLoadMore = dialog.hasMore;
      if (canLoadMore && RecyclerViewUtils.isLastItemVisible(recyclerView, newState)) {
        dialog.adapter.notifyDataSetChanged();
        dialog.loadInviteList();
      }
    }
  }
}
