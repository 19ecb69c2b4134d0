/*
 * Receives the result of a kick-out request and publishes it on the view model's reasonLiveData
 * through its handler. On success it publishes a pair of the name given at construction and the
 * integer returned; otherwise it publishes a failure with no data.
 */
package com.lorvavan.audio.room.max.presenter.bottombutton.fold.kickout;

import androidx.core.util.Pair;

import app.util5.EventCallback;

public class KickOutReasonCallback implements EventCallback {

    public final KickOutViewModel viewModel;
    public final String name;
    public KickOutReasonCallback(KickOutViewModel viewModel, String name) {
        this.viewModel = viewModel;
        this.name = name;
    }

    @Override
    public void onEvent(final int type, final Object args) {
        viewModel.handler.post(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    // On success args must be an Integer, since it is cast and unboxed here.
                    viewModel.reasonLiveData.setValue(new Pair<>(true, new Pair<>(name, ((Integer) args).intValue())));
                } else {
                    viewModel.reasonLiveData.setValue(new Pair<>(false, null));
                }
            }
        });
    }
}
