/*
 * Receives the result of a kick-out list page request and publishes it through the view model's
 * handler, appending each page to the list accumulated so far.
 */
package com.lorvavan.audio.room.max.presenter.bottombutton.fold.kickout;

import java.util.List;

import app.util5.EventCallback;

import kotlin.Triple;

public class KickOutLoadCallback implements EventCallback {

    public final KickOutViewModel viewModel;

    public KickOutLoadCallback(KickOutViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onEvent(final int type, final Object args) {
        viewModel.handler.post(new Runnable() {
            @Override
            public void run() {
                if (type == 1 && args instanceof List) {
                    List items = (List) args;
                    // A short page means there is nothing more to load.
                    if (items.size() < 25) {
                        // A reply of 25 items keeps hasMore true and one of 24 sets it false,
                        // after which fetchKickOutList sends no further request.
                        viewModel.hasMore = false;
                    }
                    viewModel.items.addAll(items);
                    viewModel.resultLiveData.setValue(new Triple<>(true, viewModel.items, viewModel.hasMore));
                } else {
                    // Any other type or payload is reported as a failure with no list.
                    viewModel.resultLiveData.setValue(new Triple<>(false, null, false));
                }
                // Cleared on both paths so the next fetchKickOutList can run.
                viewModel.loading.set(false);
            }
        });
    }
}
