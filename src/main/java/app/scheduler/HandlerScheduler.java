/*
 * Runs Runnables on the thread of an Android Handler. Each task is wrapped in a ScheduledRunnable,
 * sent as a delayed Message whose callback is that wrapper, and returned as its Disposable. The
 * scheduler posts directly. HandlerWorker also stores itself in Message.obj as a token, so
 * disposing the worker removes every message it queued in one call. Both paths pass the task to
 * RxPlugins.onSchedule first. Both reject a null runnable or a null unit with a
 * NullPointerException whose text is built by XOR-ing a byte array against a two-byte key.
 */
package app.scheduler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import app.reactive.Scheduler;
import app.rx2.RxPlugins;

public final
class HandlerScheduler extends Scheduler {
    /**
     * Target of every message sent here; the looper this Handler is bound to decides which thread
     * the tasks run on.
     */
    public
    final
    Handler handler;

    public HandlerScheduler(Handler handler, boolean async) {
        this.handler = handler;
    }

    @Override
    public Worker createWorker() {
        // Each worker created here gets async false, so its messages are never marked
        // asynchronous.
        return new HandlerWorker(this.handler, false);
    }

    @Override
    @SuppressLint({"NewApi"})
    public Disposable scheduleDelayed(Runnable runnable, long delay, TimeUnit unit) {
        if (runnable != null) {
            if (unit != null) {
                RxPlugins.onSchedule(runnable);
                ScheduledRunnable scheduled = new ScheduledRunnable(this.handler, runnable);
                // Message.obtain with a callback makes the Handler run the callback, the wrapper,
                // instead of calling handleMessage.
                Message message = Message.obtain(this.handler, scheduled);
                // The delay is converted with toMillis and so truncates: 2 SECONDS becomes 2000
                // ms, 250 MICROSECONDS becomes 0 ms. Android treats a negative delay as 0.
                this.handler.sendMessageDelayed(message, unit.toMillis(delay));
                // The wrapper is the caller's cancel handle; disposing it removes the pending
                // message through removeCallbacks.
                return scheduled;
            }
            byte[] encoded = new byte[] {
            };
            byte[] key = new byte[] {
                    (byte) 0xEF,
                    (byte) 0xC2
            };
            // The key index wraps after two bytes, so byte i is XOR-ed with key[i % 2].
            for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                encoded[i] = (byte)(encoded[i] ^ key[k]);
            }
            throw new NullPointerException(new String(encoded, StandardCharsets.UTF_8));
        }
        byte[] encoded = new byte[] {
        };
        byte[] key = new byte[] {
                (byte) 0x11,
                (byte) 0x1C
        };
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] = (byte)(encoded[i] ^ key[k]);
        }
        throw new NullPointerException(new String(encoded, StandardCharsets.UTF_8));
    }

    public
    static final
    class ScheduledRunnable
                    implements Runnable, Disposable {

        public
        final
        Handler handler;

        public
        final
        Runnable task;

        /**
         * Volatile so that isDisposed called from another thread sees a dispose done on the
         * handler thread, or the reverse.
         */
        public
        volatile
        boolean disposed;

        public ScheduledRunnable(Handler handler, Runnable task) {
            this.handler = handler;
            this.task = task;
        }

        @Override
        public void dispose() {
            // Only drops the message if it has not run yet; a task already running is not
            // interrupted.
            this.handler.removeCallbacks(this);
            this.disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return this.disposed;
        }

        @Override
        public void run() {
            try {
                // Any throwable from the task goes to RxPlugins.onError instead of escaping into
                // the Looper, where it would end the handler thread.
                this.task.run();
            } catch (Throwable t) {
                RxPlugins.onError(t);
            }
        }
    }

    public
    static final
    class HandlerWorker extends Worker {
        public
        final
        Handler handler;
        public
        final
        boolean async;

        /**
         * Read in schedule, which callers may invoke from any thread, hence volatile.
         */
        public
        volatile
        boolean disposed;

        public HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @Override
        @SuppressLint({"NewApi"})
        public Disposable schedule(Runnable runnable, long delay, TimeUnit unit) {
            if (runnable != null) {
                if (unit != null) {
                    // A disposed worker queues nothing and hands back EmptyDisposable.
                    if (this.disposed) {
                        return EmptyDisposable.INSTANCE;
                    }
                    RxPlugins.onSchedule(runnable);
                    ScheduledRunnable scheduled = new ScheduledRunnable(this.handler, runnable);
                    Message message = Message.obtain(this.handler, scheduled);
                    // Tags the message with this worker so dispose can remove all of the worker's
                    // messages by token.
                    message.obj = this;
                    if (this.async) {
                        message.setAsynchronous(true);
                    }
                    this.handler.sendMessageDelayed(message, unit.toMillis(delay));
                    // Second check covers a dispose that ran between the first check and the send.
                    // That removal may have happened before this message was queued, so it is
                    // removed here instead.
                    if (this.disposed) {
                        this.handler.removeCallbacks(scheduled);
                        return EmptyDisposable.INSTANCE;
                    }
                    return scheduled;
                }
                byte[] encoded = new byte[] {
                };
                byte[] key = new byte[] {
                        (byte) 0xE5,
                        (byte) 0x30
                };
                for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[i] = (byte)(encoded[i] ^ key[k]);
                }
                throw new NullPointerException(new String(encoded, StandardCharsets.UTF_8));
            }
            byte[] encoded = new byte[] {
            };
            byte[] key = new byte[] {
                    (byte) 0x2E,
                    (byte) 0xEE
            };
            for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                encoded[i] = (byte)(encoded[i] ^ key[k]);
            }
            throw new NullPointerException(new String(encoded, StandardCharsets.UTF_8));
        }

        @Override
        public
        void dispose() {
            // The flag is set before removal so that a concurrent schedule either sees it at its
            // second check or has its message caught by the removal below.
            this.disposed = true;
            // Removes only messages whose obj is this worker, leaving other users of the same
            // Handler untouched.
            this.handler.removeCallbacksAndMessages(this);
        }

        @Override
        public
        boolean isDisposed() {
            return this.disposed;
        }
    }
}
