/*
 * Drives a one-second tick on the main looper and passes each tick to every registered
 * CountDownListener, following the lifecycle it observes. Pause stops the tick chain, resume
 * restarts it, and destroy stops it and drops all listeners. A single Runnable reposts itself, and
 * start() cancels any pending copy before posting, so at most one chain runs.
 */
package com.lorvavan.audio.room.max.presenter.gift.countdown;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class CountDownManager implements LifecycleObserver {

    public static final String TAG;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Map<String, CountDownListener> listeners = new HashMap<>();
    public boolean running = false;

    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // With no listeners the chain ends here and is not reposted, so only a later start()
            // can revive it.
            if (listeners.isEmpty()) {
                running = false;
                return;
            }
            // Rescheduling before notifying keeps the one-second cadence measured from the start
            // of this tick. Listeners must not add or remove entries during onTick, because
            // HashMap iteration would then throw ConcurrentModificationException.
            mainHandler.postDelayed(tickRunnable, 1000L);
            for (Map.Entry<String, CountDownListener> e : listeners.entrySet()) {
                e.getValue().onTick();
            }
        }
    };

    // The tag is stored XOR-encoded with a repeating key and decoded once at class load.
    static {
        byte[] encoded = {26, -68, 44, -67, 45, -121, 48, -66, 60, -101, 60, -65, 41, -74, 43};
        byte[] key = {89, -45};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // The key index wraps to 0 at the key length, so the two key bytes alternate across
            // all fifteen encoded bytes.
            if (k >= keyLength) {
                k = 0;
            }
            encoded[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(encoded, charset);
    }

    @MainThread
    public void start() {
        mainHandler.removeCallbacks(tickRunnable);
        if (listeners.isEmpty()) {
            return;
        }
        // Posting without a delay fires the first tick at once, so after resume the listeners
        // update immediately rather than a second later.
        mainHandler.post(tickRunnable);
        running = true;
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        mainHandler.removeCallbacks(tickRunnable);
        running = false;
        // Drops every message and callback on mainHandler, and clearing listeners makes any later
        // start() return early.
        mainHandler.removeCallbacksAndMessages(null);
        listeners.clear();
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        mainHandler.removeCallbacks(tickRunnable);
        running = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        start();
    }

    public interface CountDownListener {
        void onTick();
    }
}
