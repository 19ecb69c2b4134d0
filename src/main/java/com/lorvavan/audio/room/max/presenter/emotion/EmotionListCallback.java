/*
 * Handles the result of an emotion list request on the view model's main-thread handler, caching
 * the list on the view model and passing it to the listener.
 */
package com.lorvavan.audio.room.max.presenter.emotion;

import app.feed2.ItemInfo;
import app.listener.registry.BiHandler;
import app.util5.EventCallback;
import net.dorrenex.ItemListRequest;

import java.util.List;

public class EmotionListCallback implements EventCallback {

    public final EmotionViewModel viewModel;
    public final BiHandler listener;

    public EmotionListCallback(EmotionViewModel viewModel, BiHandler listener) {
        this.viewModel = viewModel;
        this.listener = listener;
    }

    @Override
    public void onEvent(final int type, final Object args) {
        viewModel.handler.post(new Runnable() {
            @Override
            public void run() {
                // A success is type 1 with an ItemListRequest.ItemList payload. Any other result
                // reaches the listener with a null list and leaves the cached list as it was.
                if (type == 1 && args instanceof ItemListRequest.ItemList) {
                    List<ItemInfo> emotions = ((ItemListRequest.ItemList)args).items;

                    viewModel.emotions = emotions;
                    listener.handle(true, emotions);

                    return;
                }

                listener.handle(true, null);
            }
        });

    }
}
