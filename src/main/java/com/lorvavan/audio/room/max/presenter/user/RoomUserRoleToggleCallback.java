/*
 * Turns an EventCallback result into a Boolean for a Consumer, posted on the view model's handler
 * so that pending calls are dropped when the view model is cleared.
 */
package com.lorvavan.audio.room.max.presenter.user;

import androidx.core.util.Consumer;

import app.util5.EventCallback;

public class RoomUserRoleToggleCallback implements EventCallback {
    public final RoomUserRoleViewModel viewModel;
    public final Consumer consumer;

    public RoomUserRoleToggleCallback(RoomUserRoleViewModel roomUserRoleViewModel, Consumer consumer) {
        this.viewModel = roomUserRoleViewModel;
        this.consumer = consumer;
    }

    @Override
    public void onEvent(int code, Object result) {
        this.viewModel.handler.post(new Runnable() {
            @Override
            public void run() {
                Consumer target = RoomUserRoleToggleCallback.this.consumer;
                if (target != null) {
                    // Only code 1 yields true; the result object is ignored.
                    target.accept(code == 1);
                }
            }
        });
    }
}
