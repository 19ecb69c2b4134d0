/*
 * Adapts an EventCallback event to a two-argument ResultCallback, and first moves onto the main
 * thread through the view model's mainHandler. Event type 1 with a RoomState payload reports
 * (true, state). Every other event reports (false, null), and nothing is reported at all when the
 * callback is null.
 */
package com.lorvavan.audio.room.core;

import app.model7.RoomState;
import app.util5.EventCallback;
import result.ResultCallback;

public class RoomInfoCallback implements EventCallback {

    public final RoomViewModel viewModel;
    public final ResultCallback callback;

    public RoomInfoCallback(RoomViewModel viewModel, ResultCallback callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public void onEvent(final int eventType, final Object data) {

        viewModel.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (eventType == 1 && data instanceof RoomState) {
                        callback.onResult(true, (RoomState) data);
                    } else {
                        callback.onResult(false, null);
                    }
                }
            }
        });
    }
}
