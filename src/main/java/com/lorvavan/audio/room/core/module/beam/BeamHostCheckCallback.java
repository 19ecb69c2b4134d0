/*
 * Turns the result of a host-check request into a yes/no answer for a Boolean consumer. onEvent
 * hands the work to the view mode's mainHandler. The consumer receives TRUE only when the event
 * type is 1 and the stored userId equals the current session id; every other case yields FALSE.
 */
package com.lorvavan.audio.room.core.module.beam;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import app.util5.EventCallback;
import app.session4.SessionManager;

public class BeamHostCheckCallback implements EventCallback {
    public final BeamViewMode viewMode;
    public final String userId;
    public final Consumer<Boolean> callback;

    public BeamHostCheckCallback(BeamViewMode viewMode, String userId, Consumer<Boolean> callback) {
        this.viewMode = viewMode;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onEvent(final int type, final Object data) {
        // Posting moves the consumer call onto the handler's thread instead of the thread that
        // delivered the event.
        viewMode.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // type 1 means the request succeeded
                if (type == 1) {
                    // TextUtils.equals also treats two nulls as equal, so a null userId with a
                    // null session id counts as a match.
                    if (TextUtils.equals(userId, SessionManager.instance.getSessionId())) {
                        // A null consumer is allowed; the result is then dropped.
                        if (callback != null) {
                            callback.accept(Boolean.TRUE);
                        }
                    } else {
                        if (callback != null) {
                            callback.accept(Boolean.FALSE);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.accept(Boolean.FALSE);
                    }
                }
            }
        });
    }
}
