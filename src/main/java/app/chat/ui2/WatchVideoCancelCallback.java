/*
 * Watch-video dialog callback. Cancelling closes the presenter's page. Success removes
 * timeoutRunnable from the presenter's handler, so the pending timeout no longer fires.
 */
package app.chat.ui2;

import app.chat.ChatRoomPresenter;

import com.lorvavan.audio.room.video.dialog.MatchWatchVideoDialog;

public class WatchVideoCancelCallback implements MatchWatchVideoDialog.Callback2 {
    public final ChatRoomPresenter owner;

    public WatchVideoCancelCallback(ChatRoomPresenter chatRoomPresenter) {
        this.owner = chatRoomPresenter;
    }

    @Override
    public void onCancel() {
        this.owner.finishPage();
    }

    @Override
    public void onSuccess() {
        ChatRoomPresenter chatRoomPresenter = this.owner;
        chatRoomPresenter.handler.removeCallbacks(chatRoomPresenter.timeoutRunnable);
    }
}
