package livedata;

import androidx.core.util.Consumer;

import com.lorvavan.audio.room.max.presenter.guide.giftclick.GiftGuideViewModel;

import app.util5.EventCallback;

/**
 * Hands a gift guide request's result to its consumer on the view model's main handler: the
 * payload on success (event 1), null otherwise.
 */
public class MutableLiveDataEx implements EventCallback {
    public final GiftGuideViewModel viewModel;
    public final Consumer consumer;
    public final int successEvent;

    public MutableLiveDataEx(GiftGuideViewModel viewModel, Consumer consumer, int successEvent) {
        this.viewModel = viewModel;
        this.consumer = consumer;
        this.successEvent = successEvent;
    }

    @Override
    public void onEvent(final int eventId, final Object eventData) {
        viewModel.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                consumer.accept(eventId == successEvent ? eventData : null);
            }
        });
    }
}
