/*
 * Fans list notifications out to observers registered by string key and held through weak
 * references. Each notification first gathers the still-live observers under the lock on the
 * observer map, removing entries whose observer was collected. It then hands every observer a
 * Runnable through that observer's postToHandler, so the calls happen outside the lock. The
 * notification methods return true whether or not any observer was found, and addCallback in
 * ObservableListBase fills the same map under the same lock.
 */
package data.observable;

import android.os.Handler;
import android.util.ArrayMap;

import app.chat.report.ViewHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class WeakCallbackDispatcher implements CallbackDispatcher {
    public final Map<String, WeakReference<CallbackDispatcher>> observers = new ArrayMap<>();

    public WeakCallbackDispatcher() {
    }

    /**
     * Adds the still reachable observers to the list; with removeStale set,
     * entries whose observer has been collected are removed.
     */
    public final void collectObservers(List<CallbackDispatcher> dispatcher, boolean removeStale) {
        // Keys of collected observers are gathered first and removed after the loop, since
        // removing them inside it would change the map while its entry set is being iterated.
        List<String> staleKeys = null;
        synchronized (this.observers) {
            if (!this.observers.isEmpty()) {
                for (Map.Entry<String, WeakReference<CallbackDispatcher>> entry : this.observers.entrySet()) {
                    String key = entry.getKey();
                    CallbackDispatcher callbackDispatcher = entry.getValue().get();
                    if (callbackDispatcher == null) {
                        if (removeStale) {
                            if (staleKeys == null) {
                                staleKeys = new ArrayList<>();
                            }
                            staleKeys.add(key);
                        }
                        continue;
                    }
                    dispatcher.add(callbackDispatcher);
                }
            }
            if (removeStale && staleKeys != null && !staleKeys.isEmpty()) {
                for (int i = 0; i < staleKeys.size(); ++i) {
                    String key = staleKeys.get(i);
                    this.observers.remove(key);
                }
            }
            return;
        }
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public boolean onItemRangeChangedWithPayload(final int position, final int count, final List<?> list, final Object payload) {
        // Live observers go into a local list so the posted calls run after the map lock is
        // released; list and payload reach observers as the same objects passed in.
        ArrayList<CallbackDispatcher> arrayList = new ArrayList<CallbackDispatcher>();
        this.collectObservers(arrayList, true);
        if (arrayList.isEmpty()) {
            return true;
        }
        for (int i = 0; i < arrayList.size(); ++i) {
            final CallbackDispatcher callbackDispatcher = arrayList.get(i);
            callbackDispatcher.postToHandler(new Runnable() {
                @Override
                public void run() {
                    callbackDispatcher.onItemRangeChangedWithPayload(position, count, list, payload);
                }
            });
        }
        return true;
    }

    @Override
    public boolean onListReset(final List<?> picker) {
        // Same pattern as the range-change notification, delivering the reset list to each live
        // observer.
        ArrayList<CallbackDispatcher> arrayList = new ArrayList<CallbackDispatcher>();
        this.collectObservers(arrayList, true);
        if (arrayList.isEmpty()) {
            return true;
        }
        for (int i = 0; i < arrayList.size(); ++i) {
            final CallbackDispatcher callbackDispatcher = arrayList.get(i);
            callbackDispatcher.postToHandler(new Runnable() {
                @Override
                public void run() {
                    callbackDispatcher.onListReset(picker);
                }
            });
        }
        return true;
    }

    @Override
    public boolean onItemRangeInserted(final int position, final int count, final List<?> list) {
        ArrayList<CallbackDispatcher> arrayList = new ArrayList<CallbackDispatcher>();
        this.collectObservers(arrayList, true);
        if (arrayList.isEmpty()) {
            return true;
        }
        for (int i = 0; i < arrayList.size(); ++i) {
            final CallbackDispatcher callbackDispatcher = arrayList.get(i);
            callbackDispatcher.postToHandler(new Runnable() {
                @Override
                public void run() {
                    callbackDispatcher.onItemRangeInserted(position, count, list);
                }
            });
        }
        return true;
    }

    @Override
    public void postToHandler(Runnable action) {
        // Delegates to ViewHelper.INSTANCE, passing this dispatcher along with the action.
        ViewHelper.INSTANCE.runOnHandler(this, action);
    }
}
