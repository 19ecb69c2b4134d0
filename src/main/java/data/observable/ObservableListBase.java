/*
 * Base for lists that notify observers: holds an optional Handler for running work and a
 * WeakCallbackDispatcher to which observers are added by key.
 */
package data.observable;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public abstract class ObservableListBase<T> {
    public final Handler handler;
    public final WeakCallbackDispatcher callbacks = new WeakCallbackDispatcher();

    public ObservableListBase(Handler managers) {
        this.handler = managers;
    }

    /**
     * Returns false without registering when the key is empty, the dispatcher is null, the key is
     * already present, or the same dispatcher object is stored under another key. Observers are
     * held weakly, so registering does not keep them alive.
     */
    public boolean addCallback(String string, CallbackDispatcher callbackDispatcher) {
        WeakCallbackDispatcher callbacks = this.callbacks;
        boolean added = false;
        if (!TextUtils.isEmpty(string) && callbackDispatcher != null) {
            WeakReference<CallbackDispatcher> reference = new WeakReference<>(callbackDispatcher);
            synchronized (callbacks.observers) {
                if (!callbacks.observers.isEmpty()) {
                    // Neither the key nor the same observer may be registered twice
                    if (callbacks.observers.containsKey(string)) {
                        return added;
                    }
                    Object[] values = callbacks.observers.values().toArray();
                    for (int i = 0; i < values.length; i++) {
                        if (callbackDispatcher == ((WeakReference<?>) values[i]).get()) {
                            return added;
                        }
                    }
                }
                callbacks.observers.put(string, reference);
                added = true;
            }
        }
        return added;
    }

    public void runOnHandlerThread(Runnable predicate) {
        Handler handler = this.handler;
        if (handler == null) {
            predicate.run();
            return;
        }
        // On the handler's own thread the task runs immediately; from any other thread it is
        // posted and runs later.
        if (Looper.myLooper() == handler.getLooper()) {
            predicate.run();
            return;
        }
        handler.post(predicate);
    }

}
