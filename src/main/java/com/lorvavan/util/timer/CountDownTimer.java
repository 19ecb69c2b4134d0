/*
 * Countdown driven by a background loop: each tick() adds one tick, then posts either the per-tick
 * task or a finishing task to a main-looper Handler, and otherwise calls scheduleNext to set
 * fireTime. It stops at maxTicks or totalMillis, whichever is reached first; a value of zero or
 * less turns that limit off. fire() ends the timer early. compareTo orders timers by fireTime, so
 * a sorted queue yields the earliest due first.
 */
package com.lorvavan.util.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class CountDownTimer implements Comparable<CountDownTimer> {

    public final long interval;
    public final long totalMillis;
    public final int maxTicks;
    public final Runnable tickTask;
    public final Runnable delayedTask;

    /**
     * Uptime in ms when the next tick is due, or -1 before the first scheduleNext. Changing it
     * while the timer is linked in a sorted queue leaves that queue out of order.
     */
    public long fireTime = -1L;

    public int tickCount;
    public long elapsed;
    public boolean done;
    public Handler handler = new Handler(Looper.getMainLooper());

    public CountDownTimer(long interval, long totalMillis, int maxTicks) {
        this.interval = interval;
        this.totalMillis = totalMillis;
        this.maxTicks = maxTicks;
        tickTask = new com.facebook.appevents.internal.a_2(this, interval);
        delayedTask = new androidx.core.widget.b_2(this, 16);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish(boolean fired);

    @Override
    public int compareTo(CountDownTimer o) {
        return Long.compare(fireTime, o.fireTime);
    }

    /**
     * Returns true once the timer is done and false when it should be queued again. Example:
     * interval 1000, totalMillis 3500, maxTicks 0: ticks 1 to 3 post tickTask. After tick 3,
     * scheduleNext sets fireTime to now+500. Tick 4 hits 4000 >= 3500 and finishes with elapsed
     * 3500.
     */
    public final boolean tick() {
        if (done) {
            return false;
        }
        if (++tickCount >= maxTicks && maxTicks > 0) {
            // max ticks reached
            done = true;
            elapsed = interval * tickCount;
            handler.post(new androidx.appcompat.widget.a_2(this, 22));
            return true;
        } else if (interval * tickCount >= totalMillis && totalMillis > 0) {
            // total millis reached
            done = true;
            elapsed = totalMillis;
            handler.post(new androidx.core.widget.c_2(this, 23));
            return true;
        } else {
            elapsed = interval * tickCount;
            handler.post(tickTask);
        }
        scheduleNext();
        return false;
    }

    public void fire() {
        if (done) return;
        final long now = SystemClock.uptimeMillis();
        // time since the last tick, capped by the interval and by what is left of the limits
        long delay = interval - (fireTime - now);
        if (delay < 0) delay = 0;
        delay = Math.min(delay, interval);
        if (totalMillis > 0 && elapsed + delay > totalMillis) {
            delay = totalMillis - elapsed;
        }
        if (maxTicks > 0 && elapsed + delay > maxTicks * interval) {
            delay = maxTicks * interval - elapsed;
        }
        elapsed += delay;
        done = true;
        tickCount++;
        handler.post(new TimerRunnable(this, delay));
    }

    public final void scheduleNext() {
        if (done) return;
        // The last step is shortened to what is left of totalMillis, e.g. interval 1000, total
        // 3500, tickCount 3 gives a wait of 500.
        if (totalMillis > 0 && (tickCount + 1) * interval > totalMillis) {
            fireTime = SystemClock.uptimeMillis() + totalMillis - (tickCount * interval);
        } else {
            fireTime = SystemClock.uptimeMillis() + interval;
        }
    }


}
