/*
 * fire() posts this on the main looper; it reports the final partial delay through onTick and then
 * calls onFinish(false).
 */
package com.lorvavan.util.timer;

public final class TimerRunnable implements Runnable {

    public final CountDownTimer timer;
    public final long delay;

    public TimerRunnable(CountDownTimer timer, long delay) {
        this.timer = timer;
        this.delay = delay;
    }

    @Override
    public final void run() {
        timer.onTick(delay);
        timer.onFinish(false);
    }
}
