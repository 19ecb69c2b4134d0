/*
 * Forwards each event to the caller's UploadCallback by posting a CallbackTask to MainThread2's
 * handler. The task carries the event code, the payload, the callback and the constant 4, so
 * delivery happens on that handler's thread rather than the caller's.
 */
package app.analytics3;

import app.chat.listener.CallbackTask;
import app.exec.MainThread2;
import app.util5.EventCallback;

import com.live.imutil.IMManager;

public class ResultDispatcher implements EventCallback {
    public final IMManager.UploadCallback callback;

    public ResultDispatcher(final LetterNotifier letterNotifier, final IMManager.UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEvent(final int n, final Object o) {
        MainThread2.getHandler().post(new CallbackTask(n, o, this.callback, 4));
    }
}
