/*
 * Receives the result of one fans page request. It clears the view model's loading flag so another
 * page can be requested, then posts the result to the view model's handler for
 * FansLoadResultRunnable.
 */
package com.lorvavan.audio.share.fans;

import app.util5.EventCallback;

public class FansLoadCallback implements EventCallback {

    public final ShareFansViewModel viewModel;
    public final int page;

    public FansLoadCallback(ShareFansViewModel viewModel, int page) {
        this.viewModel = viewModel;
        this.page = page;
    }

    @Override
    public void onEvent(int eventType, Object data) {
        viewModel.loading.set(false);
        viewModel.handler.post(new FansLoadResultRunnable(this, eventType, data));
    }
}
