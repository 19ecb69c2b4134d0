package dispatch;

import android.os.Handler;
import android.os.Looper;

import worker.AnimWorker;

/** A worker that runs each submitted request on its looper's thread, in the order submitted. */
public class LooperDispatcher<T> extends AnimWorker {

    public final Handler handler;

    public LooperDispatcher(Looper looper) {
        this.handler = new Handler(looper);
    }

    @Override
    public void submit(final Object request) {
        if (released) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                LooperDispatcher.super.submit(request);
            }
        });
    }

    @Override
    public void release() {
        super.release();
        handler.removeCallbacksAndMessages(null);
    }
}
