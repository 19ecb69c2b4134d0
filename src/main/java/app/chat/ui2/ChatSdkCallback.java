/*
 * SDK completion callback: when the chat SDK reports onDone, it marks the owning presenter's SDK
 * as ready through ChatRoomPresenter.setSdkReady.
 */
package app.chat.ui2;

import app.chat.ChatRoomPresenter;

import com.lorvavan.livesdk.ChatFraSdk;

public class ChatSdkCallback implements ChatFraSdk.Callback2 {
    public final ChatRoomPresenter owner;

    public ChatSdkCallback(ChatRoomPresenter chatRoomPresenter) {
        this.owner = chatRoomPresenter;
    }

    @Override
    public void onDone() {
        ChatRoomPresenter.setSdkReady(this.owner, true);
    }
}
