package app.tag;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import app.util5.EventCallback;

/**
 * Turns a request's event into a success flag (event 1 is success) and hands it to the consumer
 * on the main thread, unless the view model was cleared meanwhile.
 */
public class ConsumerResultCallback implements EventCallback {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final TagViewModel viewModel;
    public final Consumer<Boolean> consumer;

    public ConsumerResultCallback(TagViewModel viewModel, Consumer<Boolean> consumer) {
        this.viewModel = viewModel;
        this.consumer = consumer;
    }

    @Override
    public void onEvent(int eventId, Object eventData) {
        final boolean success = eventId == 1;
        MAIN.post(() -> {
            if (viewModel != null && viewModel.isCleared()) {
                return;
            }
            if (consumer != null) {
                consumer.accept(success);
            }
        });
    }
}
