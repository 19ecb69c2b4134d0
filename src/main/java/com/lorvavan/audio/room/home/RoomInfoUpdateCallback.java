/*
 * Uses the view model's main-thread handler rather than its own. A null consumer is checked inside
 * the posted runnable, so the event is still posted but nothing is delivered.
 */
package com.lorvavan.audio.room.home;

import androidx.core.util.Consumer;

import app.util5.EventCallback;

/**
 * Delivers the request result on the main thread as true (code 1) or false.
 */
public class RoomInfoUpdateCallback implements EventCallback {

    public final RoomInfoUpdateViewModel viewModel;
    public final Consumer<Boolean> callback;

    public RoomInfoUpdateCallback(RoomInfoUpdateViewModel viewModel, Consumer<Boolean> callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public void onEvent(int code, Object data) {
        // Because the view model's handler is used, its removeCallbacksAndMessages(null) in
        // onCleared also drops any result still pending here.
        viewModel.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Consumer<Boolean> callback = RoomInfoUpdateCallback.this.callback;
                if (callback == null) return;
                if (code == 1) {
                    callback.accept(true);
                } else {
                    callback.accept(false);
                }
            }
        });
    }
}
