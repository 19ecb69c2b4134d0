/*
 * Handles the server reply to a gift-guide stage update by posting an EventPostRunnable carrying
 * the event type to the view model's mainHandler; the response object itself is not used.
 */
package app.room.giftguide;

import com.lorvavan.audio.room.max.presenter.guide.giftclick.GiftGuideViewModel;

import app.gift.callback.EventPostRunnable;
import app.util5.EventCallback;

public class GiftGuideResultHandler implements EventCallback {

    public final GiftGuideViewModel viewModel;

    public GiftGuideResultHandler(GiftGuideViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onEvent(int type, Object response) {
        viewModel.mainHandler.post(new EventPostRunnable(type));
    }
}
