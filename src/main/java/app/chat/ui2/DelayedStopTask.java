/*
 * Deferred close for a CallContext. When run, it logs the close event, marks the presenter as
 * exiting and finishes its page, but only if the context's flag is set or the presenter is no
 * longer active.
 */
package app.chat.ui2;

import app.chat.ChatRoomPresenter;
import app.debug.DebugLog;

import java.util.Objects;

public class DelayedStopTask implements Runnable {
    public final CallContext task;

    public DelayedStopTask(CallContext callContext) {
        this.task = callContext;
    }

    @Override
    public void run() {
        CallContext pair = this.task;
        if (pair.flag || !pair.owner.active) {
            ChatRoomPresenter owner = pair.owner;
            String tag = ChatRoomPresenter.TAG;
            Objects.requireNonNull(owner);
            DebugLog.logEvent(ChatRoomPresenter.CLOSE_EVENT);
            owner.exiting = true;
            owner.finishPage();
        }
    }
}
