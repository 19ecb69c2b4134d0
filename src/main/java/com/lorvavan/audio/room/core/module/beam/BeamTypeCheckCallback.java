/*
 * Reports through a Boolean consumer whether a stats request came back usable, running the
 * consumer on the view mode's mainHandler. TRUE needs both a type of 1 and data that is a
 * StatsRequest.StatsPayload; a success type carrying any other data, including null, gives FALSE.
 */
package com.lorvavan.audio.room.core.module.beam;

import androidx.core.util.Consumer;

import app.util5.EventCallback;
import app.network.request.StatsRequest;

public class BeamTypeCheckCallback implements EventCallback {
    public final BeamViewMode viewMode;
    public final Consumer<Boolean> callback;

    public BeamTypeCheckCallback(BeamViewMode viewMode, Consumer<Boolean> callback) {
        this.viewMode = viewMode;
        this.callback = callback;
    }

    @Override
    public void onEvent(final int type, final Object data) {
        viewMode.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // type 1 means the request succeeded
                if (type == 1 && (data instanceof StatsRequest.StatsPayload)) {
                    // A null consumer is skipped, and the answer is then discarded.
                    if (callback != null) {
                        callback.accept(Boolean.TRUE);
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
