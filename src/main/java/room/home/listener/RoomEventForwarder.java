/*
 * Receives network events for one of two view models and moves them onto that view model's
 * mainHandler as a ConsumerDispatchRunnable. Kind 0 pairs with RoomInfoUpdateViewModel and
 * room-data delivery. Any other kind pairs with GiftGuideViewModel and gift guide delivery.
 */
package room.home.listener;

import androidx.core.util.Consumer;
import androidx.lifecycle.ViewModel;

import app.util5.EventCallback;
import com.lorvavan.audio.room.home.RoomInfoUpdateViewModel;
import com.lorvavan.audio.room.max.presenter.guide.giftclick.GiftGuideViewModel;

public final class RoomEventForwarder implements EventCallback {
    public final int kind;
    /**
     * Cast in onEvent to the type picked by kind, so passing the wrong view model throws
     * ClassCastException.
     */
    public final Object viewModel;
    public final Consumer consumer;

    public RoomEventForwarder(ViewModel viewModel, Consumer consumer, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.consumer = consumer;
    }

    @Override
    public final void onEvent(int code, Object data) {
        switch (this.kind) {
            case 0:
                ((RoomInfoUpdateViewModel) this.viewModel).mainHandler.post(new ConsumerDispatchRunnable(code, data, this.consumer, 0));
                return;
            default:
                ((GiftGuideViewModel) this.viewModel).mainHandler.post(new ConsumerDispatchRunnable(code, data, this.consumer, 1));
                return;
        }
    }
}
