/*
 * Forwards each event onto the view model's main handler. The event id and payload are wrapped,
 * together with the consumer, in a DeferredAction and posted. Handling therefore happens after
 * onEvent returns, on that handler's looper, rather than inline on the caller's thread.
 */
package app.audiencelist2;

import androidx.core.util.Consumer;

import com.lanvitor.rtc.DeferredAction;
import com.lorvavan.audio.room.max.presenter.audiencelist.AudienceListViewModel;

import app.util5.EventCallback;

public class AudienceListDispatcher implements EventCallback {
    public final AudienceListViewModel viewModel;
    public final Consumer consumer;

    public AudienceListDispatcher(AudienceListViewModel viewModel, Consumer consumer) {
        this.viewModel = viewModel;
        this.consumer = consumer;
    }

    @Override
    public void onEvent(int id, Object object) {
        viewModel.mainHandler.post(new DeferredAction(this, id, object, consumer, 2));
    }
}
