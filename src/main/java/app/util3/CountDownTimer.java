/*
 * Runs a countdown on a main-looper Handler. start records an absolute finish time from
 * elapsedRealtime and posts message 1. Each handled message then finishes, waits out a short
 * remainder, or ticks and reschedules. Ticks and the finish go to the listener of the
 * CountdownTimer the instance is cast to, and cancel shares the instance lock and the cancelled
 * flag with the handler.
 */
package app.util3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer {

    public Handler handler;
    public final long millisInFuture;
    public final long countDownInterval;
    public boolean cancelled = false;
    public long finishTime;

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                synchronized (CountDownTimer.this) {
                    if (cancelled) return;

                    // Elapsed realtime keeps wall-clock changes from shifting the countdown.
                    final long millisLeft = finishTime - SystemClock.elapsedRealtime();
                    if (millisLeft <= 0) {
                        CountdownTimer.TickListener listener = ((CountdownTimer) CountDownTimer.this).listener;
                        if (listener != null) {
                            listener.onFinish();
                        }
                    } else if (millisLeft < countDownInterval) {
                        // Under one interval left, no tick is sent, e.g. with interval 1000 and
                        // 300 left it waits 300 ms and then finishes.
                        sendMessageDelayed(obtainMessage(1), millisLeft);
                    } else {
                        long lastTickStart = SystemClock.elapsedRealtime();
                        CountdownTimer.TickListener listener = ((CountdownTimer) CountDownTimer.this).listener;
                        if (listener != null) {
                            listener.onTick(millisLeft);
                        }

                        // The delay subtracts the time onTick took, and overlong ticks skip whole
                        // intervals, e.g. interval 1000 and a 2500 ms tick give -1500, then -500,
                        // then 500.
                        long delay =
                                lastTickStart + countDownInterval - SystemClock.elapsedRealtime();
                        while (delay < 0) delay += countDownInterval;
                        sendMessageDelayed(obtainMessage(1), delay);
                    }
                }
            }
        };

        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(1);
    }

    public long getRemaining() {
        // Zero once cancelled or for a non-positive duration, and clamped at zero after the finish
        // time.
        long remaining = cancelled ? 0 : millisInFuture > 0 ? finishTime - SystemClock.elapsedRealtime() : 0;
        return remaining > 0 ? remaining : 0;
    }

    public final synchronized CountDownTimer start() {
        cancelled = false;
        // A non-positive duration calls onFinish at once on the calling thread and posts no
        // message.
        if (millisInFuture <= 0) {
            CountdownTimer.TickListener listener = ((CountdownTimer) this).listener;
            if (listener != null) {
                listener.onFinish();
            }
            return this;
        }
        finishTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

}
