/*
 * Base for gift animation managers: callers add gifts to a shared pending list under a lock, and
 * the lock is notified so any thread waiting on it can wake. Subclasses supply play and may
 * override canPlay. postRunnable starts a worker thread around this manager. Lifecycle callbacks
 * set the started and alive flags. On destroy, queued main-thread work is cleared and the lock is
 * notified so a waiting thread can see alive turn false.
 */
package com.galvatix.selrilio;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.data.PageInfo;
import app.exec.ThreadPools;
import util.log.Logger2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 普通礼物/大礼物动画管理器基类
 * 封装通用的队列处理、生命周期管理
 */
public abstract class BaseSelriLioManager implements LifecycleObserver {

    /**
     * Taken from the runtime class, so each subclass logs under its own simple name. It is also
     * the suffix of the worker thread's name.
     */
    public final String logTag = getClass().getSimpleName();
    /**
     * 主线程 Handler
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Activity activity;
    public Lifecycle lifecycle;
    public ViewGroup container;
    public String animKey;

    /**
     * Guarded by lock. Gifts are appended at the end, and the list is held at no more than 2000
     * entries.
     */
    public final ArrayList<PageInfo> pendingGifts = new ArrayList<>();

    /**
     * Monitor for pendingGifts and alive, and the object that enqueue and onDestroy call notify
     * on.
     */
    public final Object lock = new Object();

    /**
     * Volatile so a change made by a lifecycle callback is seen by other threads without taking
     * the lock.
     */
    public volatile boolean started = false;
    /**
     * Cleared once in onDestroy while holding lock, so a thread that reads it under the same lock
     * sees the change.
     */
    public volatile boolean alive = true;

    @CallSuper
    public void enqueue(PageInfo gift) {
        if (gift == null) {
            return;
        }
        synchronized (lock) {
            pendingGifts.add(gift);
            try {
                // The gift was just added at the last index, so the removal drops that same newest
                // gift. For example, with 2000 queued, the new gift makes 2001 and is then
                // removed, leaving 2000 and the earlier gifts untouched.
                if (pendingGifts.size() > 2000) {
                    PageInfo last = pendingGifts.remove(pendingGifts.size() - 1);
                    if (last != null) {
                        byte[] data = new byte[0];
                        // The log tag and message prefix are built from small byte tables, each
                        // XORed with a repeating two-byte key.
                        byte[] key = new byte[]{83, 65};
                        int count = data.length;
                        int keyLength = key.length;
                        int i = 0;

                        int k;
                        for(k = 0; i < count && i < data.length; ++k) {
                            if (k >= keyLength) {
                                k = 0;
                            }

                            data[i] ^= key[k];
                            ++i;
                        }

                        String tag = new String(data, StandardCharsets.UTF_8);
                        StringBuilder message = new StringBuilder();
                        data = new byte[0];
                        key = new byte[]{73, 45};
                        count = data.length;
                        keyLength = key.length;
                        i = 0;

                        for(k = 0; i < count && i < data.length; ++k) {
                            if (k >= keyLength) {
                                k = 0;
                            }

                            data[i] ^= key[k];
                            ++i;
                        }

                        message.append(new String(data, StandardCharsets.UTF_8));
                        // Logs the size after removal, followed by the dropped gift.
                        message.append(this.pendingGifts.size());
                        message.append(" ");
                        message.append(last.toString());
                        Logger2.logMessage(tag, message.toString(), true);
                    }
                }
            } catch (Exception e) {
                // A failure while building or writing the overflow log goes to the file log. The
                // notify below still runs.
                Logger2.logExceptionToFile(logTag, e, true);
            }

            // Runs for every non-null gift, including one dropped for overflow. It must be called
            // inside synchronized(lock), or notify would throw.
            lock.notify();
        }
    }

    /**
     * Wraps this manager in a runnable and starts it through ThreadPools on a thread whose name
     * ends with logTag.
     */
    public final void postRunnable() {
        androidx.core.widget.c_2 r = new androidx.core.widget.c_2(this, 10);
        StringBuilder threadName = new StringBuilder();
        byte[] data = new byte[0];
        byte[] key = new byte[]{-101, -42};
        int count = data.length;
        int keyLength = key.length;
        int i = 0;

        for(int k = 0; i < count && i < data.length; ++k) {
            if (k >= keyLength) {
                k = 0;
            }

            data[i] ^= key[k];
            ++i;
        }

        threadName.append(new String(data, StandardCharsets.UTF_8));
        threadName.append(this.logTag);
        ThreadPools.startThread(r, threadName.toString(), 0);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        String tag = this.logTag;
        byte[] data = new byte[0];
        byte[] key = new byte[]{-58, 109};
        int count = data.length;
        int keyLength = key.length;
        int i = 0;

        int k;
        for(k = 0; i < count && i < data.length; ++k) {
            if (k >= keyLength) {
                k = 0;
            }

            data[i] ^= key[k];
            ++i;
        }

        Logger2.logMessage(tag, new String(data, StandardCharsets.UTF_8), true);
        this.mainHandler.removeCallbacksAndMessages((Object) null);
        synchronized (lock) {
            this.alive = false;
            this.lock.notify();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        this.started = true;
        if (this.started) {
            this.mainHandler.postDelayed(new androidx.appcompat.widget.a_2(this, 10), 1000L);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        this.started = false;
        if (this.started) {
            this.mainHandler.postDelayed(new androidx.appcompat.widget.a_2(this, 10), 1000L);
        }
    }

    /**
     * Always true here. It is public and non-final, so subclasses can override it.
     */
    public boolean canPlay() {
        return true;
    }

    /**
     * Each subclass supplies the actual playback for one non-null gift.
     */
    public abstract void play(@NonNull PageInfo gift);

}
