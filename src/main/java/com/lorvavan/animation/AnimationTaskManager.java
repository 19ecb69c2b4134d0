/*
 * Owns two deques of TaskRunnable, guarded by one lock, and a background thread started in the
 * constructor. The volatile active flag is set after the thread starts. Lifecycle events wake a
 * waiter on the lock with notify: stop and destroy clear active first, and destroy also empties
 * both deques while holding the lock.
 */
package com.lorvavan.animation;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.animation.AnimationHost;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.Objects;

public final class AnimationTaskManager implements LifecycleObserver {
    /**
     * This field is assigned once, in the static initializer at the end of the class.
     */
    public static final String label;
    /**
     * This is the monitor used by notifyWorker, and onDestroy holds it while it empties both
     * deques.
     */
    public final Object lock;
    public final Deque<AnimationTask.TaskRunnable> pendingTasks;
    public final Deque<AnimationTask.TaskRunnable> activeTasks;
    public AnimationTask currentTask;
    public volatile boolean active;

    public AnimationTaskManager(AnimationHost host) {
        super();
        this.pendingTasks = new ArrayDeque<>();
        this.activeTasks = new ArrayDeque<>();
        new ArrayDeque<>();
        this.lock = new Object();
        this.active = false;
        // Registering here makes onStart, onStop and onDestroy run on the host's lifecycle events.
        host.lifecycle.addObserver(this);
        // The loop runnable is built with this manager and 12, and it runs on the thread started
        // below.
        androidx.core.widget.b_2 loop = new androidx.core.widget.b_2(this, 12);
        byte[] nameData = new byte[]{96, 58, 102, 55, 117, 54, 75, 51, 122, 59, 121, 51, 96, 59, 123, 60, 75, 48, 125, 53};
        byte[] nameKey = new byte[]{20, 82};

        // XOR-decode the thread name with the repeating key
        for (int index = 0, keyIndex = 0; index < nameData.length; index++, keyIndex++) {
            if (keyIndex >= nameKey.length) {
                keyIndex = 0;
            }

            nameData[index] = (byte) (nameData[index] ^ nameKey[keyIndex]);
        }

        (new Thread(loop, new String(nameData, StandardCharsets.UTF_8))).start();
        // active becomes true only after start() returns, so the new thread may begin running
        // while active is still false.
        this.active = true;
    }

    /**
     * notify must be called while holding the lock's monitor, otherwise Java throws
     * IllegalMonitorStateException. It wakes at most one thread waiting on the lock.
     */
    public final void notifyWorker() {
        synchronized (this.lock) {
            this.lock.notify();
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The flag is cleared before the wake-up, so a woken thread that reads the volatile flag
        // sees false.
        this.active = false;
        this.notifyWorker();
        synchronized (this.lock) {
            Iterator<AnimationTask.TaskRunnable> pendingIterator = this.pendingTasks.iterator();

            while (pendingIterator.hasNext()) {
                // Each element is null-checked and then removed through the iterator, which is the
                // supported way to remove from an ArrayDeque while iterating it.
                Objects.requireNonNull(pendingIterator.next());
                pendingIterator.remove();
            }

            Iterator<AnimationTask.TaskRunnable> activeIterator = this.activeTasks.iterator();

            while (activeIterator.hasNext()) {
                Objects.requireNonNull(activeIterator.next());
                activeIterator.remove();
            }

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Only wakes the waiter; onStart leaves active unchanged.
        this.notifyWorker();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // Like onDestroy this clears active and wakes the waiter, but it leaves both deques
        // intact.
        this.active = false;
        this.notifyWorker();
    }

    static {
        byte[] labelData = new byte[]{-121, -9, -94, -33, -85, -9, -88, -1, -79, -9, -86, -16, -127, -9, -74, -18, -92, -22, -90, -10, -96, -20};
        byte[] labelKey = new byte[]{-59, -98};
        int index = 0;

        // XOR-decode the label with the repeating key
        for (int keyIndex = 0; index < labelData.length; ++keyIndex) {
            if (keyIndex >= labelKey.length) {
                keyIndex = 0;
            }

            labelData[index] = (byte) (labelData[index] ^ labelKey[keyIndex]);
            ++index;
        }

        label = new String(labelData, StandardCharsets.UTF_8);
    }
}
