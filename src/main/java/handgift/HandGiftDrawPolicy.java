package handgift;

import android.os.SystemClock;

/** Lets the hand-gift view draw at most once per interval (in ms; 0 draws whenever asked). */
public class HandGiftDrawPolicy {
    public final long intervalMs;
    public long lastReadyAt = -1L;

    public HandGiftDrawPolicy(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public boolean isReady() {
        long now = SystemClock.uptimeMillis();
        if (lastReadyAt < 0L || now - lastReadyAt >= intervalMs) {
            lastReadyAt = now;
            return true;
        }
        return false;
    }
}
