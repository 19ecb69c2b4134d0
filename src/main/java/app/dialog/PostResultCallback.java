/*
 * Receives the StatusTask result and wraps the type, payload, context, finish flag and listener in
 * a ResultToastRunnable posted through MainThread2.post2, so the toast, refresh and finish steps
 * run there instead of inside this callback.
 */
package app.dialog;

import android.content.Context;

import app.exec.MainThread2;
import app.util5.EventCallback;

public class PostResultCallback implements EventCallback {

    public final Context context;
    public final boolean finishOnSuccess;
    public final DialogHelper.ButtonClickListener listener;

    public PostResultCallback(Context context, boolean finishOnSuccess, DialogHelper.ButtonClickListener listener) {
        this.context = context;
        this.finishOnSuccess = finishOnSuccess;
        this.listener = listener;
    }

    @Override
    public void onEvent(int type, Object data) {
        final Context context = this.context;
        final boolean finishOnSuccess = this.finishOnSuccess;
        final DialogHelper.ButtonClickListener listener = this.listener;

        // A new runnable is built for each event, capturing that event's own type and data.
        MainThread2.post2(new ResultToastRunnable(type, data, context, finishOnSuccess, listener));
    }
}
