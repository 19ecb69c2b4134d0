/*
 * Loads the next page of a room's follow list when the dialog's RecyclerView is scrolled to its
 * last item, sending a RoomCardFollowRequest whose response is delivered to the view model's
 * followListLiveData.
 */
package app.room.follow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import api.task.RoomCardFollowRequest;
import app.net.request.SessionManager;
import app.ui.recycler.RecyclerViewUtils;

import com.lorvavan.audio.room.dialog.roomfollow.RoomFollowListDialog;
import com.lorvavan.audio.room.dialog.roomfollow.RoomFollowViewModel;
import com.lorvavan.common.http.HttpManager;

public class RoomFollowScrollListener extends RecyclerView.OnScrollListener {
    public final RoomFollowListDialog dialog;

    public RoomFollowScrollListener(RoomFollowListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Requests only when the dialog has an adapter, its isRequesting flag is true and
        // RecyclerViewUtils reports the last item visible for this scroll state.
        if (this.dialog.adapter != null && this.dialog.isRequesting && RecyclerViewUtils.isLastItemVisible(recyclerView, newState)) {
            RoomFollowViewModel roomFollowViewModel = this.dialog.viewModel;
            String str = this.dialog.roomId;
            // pageIndex is advanced before the request is built, so a view model at page 1 asks
            // for page 2, and each qualifying scroll event advances it again.
            roomFollowViewModel.pageIndex++;
            SessionManager.ApiRequest follow = new RoomCardFollowRequest(str, roomFollowViewModel.pageIndex);
            // Binding the request to followListLiveData is how the loaded page reaches the view
            // model.
            follow.liveData = roomFollowViewModel.followListLiveData;
            HttpManager.getInstance().send(follow);
        }
    }
}
