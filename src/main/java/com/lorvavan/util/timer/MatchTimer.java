package com.lorvavan.util.timer;

/**
 * A match countdown run by Tinker: ticks every interval until totalMillis have passed.
 */
public abstract class MatchTimer extends CountDownTimer {

    public MatchTimer(long interval, long totalMillis, int maxTicks) {
        super(interval, totalMillis, maxTicks);
    }
}
