/*
 * Stat callback that carries a ChatRoomPresenter, a string key and a flag. DelayedStopTask reads
 * owner and flag to decide whether to close the page.
 */
package app.chat.ui2;

import app.chat.ChatRoomPresenter;

import com.lorvavan.audio.room.video.msg.NetVideoStatUtils;

public class CallContext implements NetVideoStatUtils.StatCallback {
    public final ChatRoomPresenter owner;
    public final String key;
    public final boolean flag;

    public CallContext(ChatRoomPresenter chatRoomPresenter, String key, boolean flag) {
        this.owner = chatRoomPresenter;
        this.key = key;
        this.flag = flag;
    }
}
