/*
 * Adapts an EventCallback result to a Consumer, delivering it on the view model's main-thread
 * handler.
 */
package com.lorvavan.audio.room.max.presenter.beam.invite;

import androidx.core.util.Consumer;

import app.util5.EventCallback;

import java.util.List;

public class MainThreadResultCallback implements EventCallback {

    public final RoomNortaRenListViewModel viewModel;
    public final Consumer consumer;

    public MainThreadResultCallback(RoomNortaRenListViewModel viewModel, Consumer consumer) {
        this.viewModel = viewModel;
        this.consumer = consumer;
    }

    @Override
    public void onEvent(final int code, final Object data) {
        viewModel.handler.post(new Runnable() {
            @Override
            public void run() {
                // Only code 1 with List data is passed on; any other code or data type delivers
                // null, which the dialog's page callback treats as a failed page.
                if (code == 1 && data instanceof List) {
                    consumer.accept((List) data);
                } else {
                    consumer.accept(null);
                }
            }
        });

    }
}
