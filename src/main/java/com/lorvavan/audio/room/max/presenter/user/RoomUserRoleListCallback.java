/*
 * Adapts an EventCallback result into a Consumer call with a list, delivered on the view model's
 * handler rather than on the caller's thread.
 */
package com.lorvavan.audio.room.max.presenter.user;

import androidx.core.util.Consumer;

import app.util5.EventCallback;

import java.util.List;

public class RoomUserRoleListCallback implements EventCallback {
    public final RoomUserRoleViewModel viewModel;
    public final Consumer consumer;

    public RoomUserRoleListCallback(RoomUserRoleViewModel roomUserRoleViewModel, Consumer consumer) {
        this.viewModel = roomUserRoleViewModel;
        this.consumer = consumer;
    }

    @Override
    public void onEvent(int code, Object result) {
        // Posting through the view model's handler lets onCleared drop deliveries that are still
        // pending.
        this.viewModel.handler.post(new Runnable() {
            @Override
            public void run() {
                Consumer target = RoomUserRoleListCallback.this.consumer;
                if (target == null) {
                    return;
                }
                // Code 1 passes the result cast to List; any other code passes null, so consumers
                // must treat null as failure.
                if (code == 1) {
                    target.accept((List) result);
                } else {
                    target.accept(null);
                }
            }
        });
    }
}
