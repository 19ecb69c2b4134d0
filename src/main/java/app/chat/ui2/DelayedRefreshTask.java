/*
 * Deferred refresh: when run, it calls refresh(true) only if refreshEnabled is still set at that
 * moment, so a scheduled refresh is dropped once refreshing has been disabled.
 */
package app.chat.ui2;

import app.chat.ChatRoomPresenter;

public class DelayedRefreshTask implements Runnable {
    public final ChatRoomPresenter owner;

    public DelayedRefreshTask(ChatRoomPresenter chatRoomPresenter) {
        this.owner = chatRoomPresenter;
    }

    @Override
    public void run() {
        ChatRoomPresenter chatRoomPresenter = this.owner;
        if (chatRoomPresenter.refreshEnabled) {
            chatRoomPresenter.refresh(true);
        }
    }
}
