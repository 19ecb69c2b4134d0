/*
 * Same pass-through as CallbackForwarder: every onEvent call reaches the wrapped ResultCallback
 * with its code and object unchanged, and is ignored when no callback was given.
 */
package app.pay.order;

import app.net5.RequestApi;
import app.util5.EventCallback;

public class CallbackRelay implements EventCallback {
    public final RequestApi.ResultCallback callback;

    public CallbackRelay(RequestApi.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEvent(int i, Object obj) {
        if (callback != null) {
            callback.onResult(i, obj);
        }
    }
}
