/*
 * Process-wide scheduler that runs CountDownTimers on one dedicated thread. The first schedule,
 * scheduleBound or cancel call starts that thread and creates the ChatController worker. The
 * worker's TimerQueue is the shared state, and both the loop and cancel lock on the worker before
 * touching it. The loop pops each overdue timer, calls tick, re-inserts those still running, and
 * then parks until the new head is due, or with no timeout when the queue is empty. cancel unlinks
 * a timer, calls its fire() and unparks the thread.
 */
package com.lorvavan.util.timer;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.log.FileLogger;

import java.util.concurrent.locks.LockSupport;

import scheduler.ChatController;

public class Tinker {

    /**
     * Holder class, initialized on first access, so the single Tinker is built lazily and only
     * once.
     */
    public static class InstanceHolder {
        public static final Tinker instance = new Tinker();
    }

    public volatile boolean started;
    public Thread thread;
    public ChatController worker;

    /**
     * Locks the instance; startThread locks the same object again (reentrant) and rechecks
     * started, so at most one thread is created.
     */
    public final synchronized void ensureStarted() {
        if (!started) {
            startThread();
        }
    }

    private Tinker() {
    }

    public static void startThread() {
        Tinker tinker = InstanceHolder.instance;
        synchronized (tinker) {
            if (tinker.started) {
                return;
            }
            tinker.started = true;
            tinker.thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    Tinker tinker = InstanceHolder.instance;
                    // Guard: the loop must never run on the main looper's thread.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        throw new IllegalStateException("Tinker can only be wind up in a non-main thread");
                    }
                    for (; ; ) {
                        // -1 means nothing is queued, which leads to an untimed park below.
                        long fireTime = -1L;
                        synchronized (tinker.worker) {
                            TimerQueue queue = (TimerQueue) tinker.worker.queue;
                            if (queue.head != null) {
                                long now = SystemClock.uptimeMillis();
                                // run every timer that is due and queue again the ones that keep going
                                while (queue.peek() != null) {
                                    // Only a negative delay counts as due. Example: fireTime equal
                                    // to now gives 0, so the loop breaks, parkNanos(0) returns at
                                    // once, and the timer runs on the next pass once the clock has
                                    // moved.
                                    long delay = ((CountDownTimer) queue.peek()).fireTime - now;
                                    if (delay < 0L) {
                                        SortedQueue.Node<CountDownTimer> first = queue.head;
                                        CountDownTimer timer;
                                        if (first != null) {
                                            timer = first.value;
                                            queue.head = first.next;
                                            queue.size--;
                                        } else {
                                            timer = null;
                                        }
                                        // Before returning false, tick already moved fireTime
                                        // forward through scheduleNext, so re-inserting places the
                                        // timer at its new sorted position.
                                        if (!timer.tick()) {
                                            queue.insert(timer);
                                        }
                                    } else {
                                        break;
                                    }
                                }
                                if (queue.head != null) {
                                    fireTime = ((CountDownTimer) queue.peek()).fireTime - now;
                                }
                            }
                        }
                        if (fireTime == -1L) {
                            // Wakes on unpark from cancel, or spuriously; each pass re-reads the
                            // queue, so a spurious wake is harmless.
                            LockSupport.park(tinker);
                        } else {
                            LockSupport.parkNanos(tinker, 1000000L * fireTime);
                        }
                    }
                }
            };
            tinker.thread.setName("Tinker Thread");
            // The worker is created before start(), so the new thread sees it when it first locks
            // on it.
            tinker.worker = new ChatController(tinker.thread);
            tinker.thread.start();
        }
    }

    /**
     * @param owner the lifecycle owner; when its lifecycle reaches DESTROYED the timer is canceled
     * @param timer count down timer
     */
    public static void scheduleBound(@Nullable LifecycleOwner owner, @NonNull CountDownTimer timer) {
        Tinker tinker = InstanceHolder.instance;
        tinker.ensureStarted();
        if (owner != null) {
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    // Checks the current state rather than the event, so any event delivered once
                    // the owner is DESTROYED cancels the timer and detaches the observer.
                    if (source.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        source.getLifecycle().removeObserver(this);
                        Tinker.cancel(timer);
                    }
                }
            });
        }
        // log the call site if the worker is still missing
        if (tinker.worker == null) {
            FileLogger.logTagged("Tinker", Log.getStackTraceString(new Throwable()));
        }
        // The timer is handed to the worker; queuing it is the worker's job.
        tinker.worker.enqueue(timer);
    }

    public static void schedule(CountDownTimer timer) {
        Tinker tinker = InstanceHolder.instance;
        tinker.ensureStarted();
        // log the call site if the worker is still missing
        if (tinker.worker == null) {
            FileLogger.logTagged("Tinker", Log.getStackTraceString(new Throwable()));
        }
        tinker.worker.enqueue(timer);
    }

    public static void cancel(CountDownTimer timer) {
        Tinker tinker = InstanceHolder.instance;
        tinker.ensureStarted();
        // log the call site if the worker is still missing
        if (tinker.worker == null) {
            FileLogger.logTagged("Tinker", Log.getStackTraceString(new Throwable()));
        }
        // Same monitor as the loop, so unlinking never overlaps a pass over the queue.
        synchronized (tinker.worker) {
            TimerQueue queue = (TimerQueue) tinker.worker.queue;
            // Only a timer still in the queue is unlinked and fired; a null, finished or
            // never-queued timer is left alone.
            if (timer != null && queue.contains(timer)) {
                // unlink the timer from the queue
                SortedQueue.Node<CountDownTimer> cursor = queue.head;
                if (cursor != null) {
                    SortedQueue.Node<CountDownTimer> prev = null;
                    for (; ; ) {
                        if (timer.equals(cursor.value)) {
                            if (prev == null) {
                                queue.head = cursor.next;
                            } else {
                                prev.next = cursor.next;
                            }
                            queue.size--;
                            break;
                        }
                        if (cursor.next == null) {
                            break;
                        }
                        prev = cursor;
                        cursor = cursor.next;
                    }
                }
                // fire() posts the final onTick and onFinish(false) on the main thread and marks
                // the timer done.
                timer.fire();
                // Wakes the loop so it recomputes its wait for the new head.
                LockSupport.unpark((Thread) tinker.worker.thread);
            }
        }
    }

}
