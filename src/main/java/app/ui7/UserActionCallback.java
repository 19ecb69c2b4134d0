/*
 * Clears the stored match-union message for the holder's message user whenever any event arrives,
 * whatever its code or object, on the calling thread.
 */
package app.ui7;

import app.util5.EventCallback;
import app.context.AppGlobals;
import app.crash.PrefsStore;

public class UserActionCallback implements EventCallback {
    public final MatchUnionSignCallback holder;

    public UserActionCallback(MatchUnionSignCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onEvent(int code, Object object) {
        PrefsStore.getInstance(AppGlobals.getContext()).setMatchUnionMessage(holder.message.getUid(), "");
    }
}
