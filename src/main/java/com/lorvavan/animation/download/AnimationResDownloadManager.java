/*
 * Routes download state changes to the animation tasks waiting on them, on the main thread.
 * DownloadEventListener turns each state change for a non-empty URL into message 201 when the
 * request can be unzipped, or 202 when it is finished. The handler takes the RequestInfo list
 * stored under that URL out of pendingCallbacks under lock. For each entry with a session it logs
 * a line and then either reports onUnzipReady and starts the animation, or reports onFinished and
 * runs the task's action. The manager observes the host lifecycle so that pending messages are
 * dropped on destroy.
 */
package com.lorvavan.animation.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.animation.AnimationHost;
import app.animation.AnimationTask;
import app.download2.DownloadRequest;
import app.download2.DownloadStateListener;
import app.request4.RequestInfo;
import app.text.UiHelper;

import com.lorvavan.animation.AnimationPlayTask;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public final class AnimationResDownloadManager implements LifecycleObserver {

    /**
     * Maps a download URL to the requests waiting on it; every access shown here holds lock.
     */
    public final HashMap<String, ArrayList<RequestInfo>> pendingCallbacks = new HashMap<>();

    public final Object lock = new Object();

    /**
     * Bound to the main looper, so every callback below runs on the UI thread whichever thread
     * posted the message.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Download finished without an unzip step: the waiting tasks are told they are
                // done and their actions run directly.
                case 202: {
                    String downloadUrl = (String) msg.obj;
                    ArrayList<RequestInfo> callbacks = null;
                    // Removing the list rather than reading it hands each list out once; a second
                    // message for the same URL finds nothing and does nothing.
                    synchronized (lock) {
                        if (pendingCallbacks.containsKey(downloadUrl)) {
                            callbacks = pendingCallbacks.remove(downloadUrl);
                        }
                    }

                    if (callbacks != null && !callbacks.isEmpty()) {
                        for (RequestInfo info : callbacks) {
                            if (info != null && info.session != null) {
                                // The session is cast without a check, so a session of another
                                // type throws ClassCastException here.
                                AnimationTask animationTask = (AnimationTask) info.session;
                                AnimationPlayTask playTask = animationTask.animationHost;
                                String key = playTask.simpleName;
                                StringBuilder builder = new StringBuilder().append(playTask.tag);
                                // XOR-decode the obfuscated log text with a repeating key
                                byte[] data = {103, 40, 106, 117, 47, 119, 44, 106, 56, 104, 14, 106, 61, 107, 38,
                                        106, 43, 97, 12, 100, 35, 105, 106, 40, 103, 37, 35, 107, 44, 106, 106, 56,
                                        106};
                                byte[] mask = {74, 5};
                                // The mask index wraps to 0 at mask.length, alternating the two
                                // mask bytes over the data.
                                for (int i = 0, k = 0; i < data.length; i++, k++) {
                                    if (k >= mask.length) {
                                        k = 0;
                                    }
                                    data[i] ^= mask[k];
                                }
                                UiHelper.logRemote(playTask.listener,
                                        builder.append(new String(data, StandardCharsets.UTF_8)), key, true);
                                // The finished callback fires before the action runs, so the
                                // listener sees completion first.
                                playTask.callbacks.onFinished();
                                animationTask.action.run();
                            }
                        }
                    }
                    break;
                }
                // Resources ready to unzip: the task is told, then its animation is started
                // through the host.
                case 201: {
                    String downloadUrl = (String) msg.obj;
                    ArrayList<RequestInfo> callbacks = null;
                    synchronized (lock) {
                        if (pendingCallbacks.containsKey(downloadUrl)) {
                            callbacks = pendingCallbacks.remove(downloadUrl);
                        }
                    }

                    if (callbacks != null && !callbacks.isEmpty()) {
                        for (RequestInfo info : callbacks) {
                            if (info != null && info.session != null) {
                                AnimationTask animationTask = (AnimationTask) info.session;
                                AnimationPlayTask playTask = animationTask.animationHost;
                                String key = playTask.simpleName;
                                StringBuilder builder = new StringBuilder().append(playTask.tag);
                                // XOR-decode the obfuscated log text with a repeating key
                                byte[] data = {-48, -115, -35, -48, -104, -46, -101, -49, -113, -51, -71, -49, -118,
                                        -50, -111, -49, -100, -60, -69, -55, -109, -55, -114, -56, -35, -115, -48,
                                        -128, -108, -50, -101, -49, -35, -99, -35};
                                byte[] mask = {-3, -96};
                                for (int i = 0, k = 0; i < data.length; i++, k++) {
                                    if (k >= mask.length) {
                                        k = 0;
                                    }
                                    data[i] ^= mask[k];
                                }
                                UiHelper.logRemote(playTask.listener,
                                        builder.append(new String(data, StandardCharsets.UTF_8)), key, true);
                                // startAnimation receives the action instead of it being run here,
                                // so the host decides when it runs.
                                playTask.callbacks.onUnzipReady();
                                animationTask.animationHost.startAnimation(animationTask.action);
                            }
                        }
                    }

                    break;
                }
            }
        }

    };

    public final AnimationHost host;

    public AnimationResDownloadManager(@NonNull AnimationHost host) {
        this.host = host;

        // Registering is what lets onDestroy run when the host lifecycle ends.
        host.lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // A null token removes every pending message and callback; lists still held in
        // pendingCallbacks are left in place.
        handler.removeCallbacksAndMessages(null);
    }

    public static class DownloadEventListener implements DownloadStateListener {

        /**
         * Held weakly so this listener does not keep the handler, and through it the manager,
         * alive; once it has been collected, events are ignored.
         */
        public final WeakReference<Handler> handlerRef;

        public DownloadEventListener(Handler handler) {
            handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onDownloadStateChanged(DownloadRequest request) {
            // The URL is the key into pendingCallbacks, so an empty or null URL has nothing to
            // notify.
            if (TextUtils.isEmpty(request.downloadUrl)) {
                return;
            }

            String downloadUrl = request.downloadUrl;
            Handler handler = handlerRef.get();
            if (handler == null) {
                return;
            }

            // canUnzip is tested first, so a request that can unzip and is also finished sends
            // only 201, never 202.
            if (request.canUnzip()) {
                Message msg = handler.obtainMessage(201, downloadUrl);
                handler.sendMessage(msg);
            } else if (request.isFinished()) {
                Message msg = handler.obtainMessage(202, downloadUrl);
                handler.sendMessage(msg);
            }
        }
    }
}
