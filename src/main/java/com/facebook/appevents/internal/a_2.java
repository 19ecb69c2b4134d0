package com.facebook.appevents.internal;

import com.lorvavan.util.timer.CountDownTimer;

/**
 * The app's lambda holder (lost in decompiling, placed in this package by the shrinker): the
 * regular tick of a count down, one interval long.
 */
public final class a_2 implements Runnable {
    public final CountDownTimer timer;
    public final long interval;

    public a_2(CountDownTimer timer, long interval) {
        this.timer = timer;
        this.interval = interval;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.timer.onTick(this.interval);
    }
}
