package giftconfig;

import app.util5.EventCallback;
import utils.ResultCallback;

/**
 * Hands a gift config answer (GiftConfigRequest) on to a result callback: its code (1 on success)
 * and the config values it read.
 */
public class GiftConfigCallback implements EventCallback {
    public final ResultCallback callback;

    public GiftConfigCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEvent(int code, Object data) {
        if (callback != null) {
            callback.onResult(code, data);
        }
    }
}
