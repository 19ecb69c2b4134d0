/*
 * Watch-video dialog callback that, on success, opens the chat for the stored bulletin with the
 * wrapped fragment's data store; cancelling does nothing.
 */
package app.chat.ui2;

import app.chat.ChatRoomPresenter;
import app.chat.LiveRoomFragment;
import app.feed2.LiveBulletin;

import com.lorvavan.audio.room.video.dialog.MatchWatchVideoDialog;

public class WatchVideoSuccessCallback implements MatchWatchVideoDialog.Callback2 {
    public final BcdRef owner;
    public final LiveBulletin dialogInfo;

    public WatchVideoSuccessCallback(BcdRef owner, LiveBulletin dialogInfo) {
        this.owner = owner;
        this.dialogInfo = dialogInfo;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess() {
        LiveRoomFragment view = owner.view;
        int sourceType = view.sourceId;
        // Passes the fragment's dataStore in two positions, along with fixed numeric arguments
        // (113 and -1), a null and an empty string.
        ChatRoomPresenter.openChat(view.dataStore, dialogInfo, view.dataStore, null, 113, -1, "", 113, 113, -1, -1);
    }
}
