package app.chat.ui;

import android.os.SystemClock;

/**
 * Keeps when the current user's room-wide chat ban runs out: the ban's length in seconds comes with
 * the room config or the global forbid message.
 */
public class DelayedForbidNotifier {
    private static final DelayedForbidNotifier INSTANCE = new DelayedForbidNotifier();

    public long forbidUntil;

    public static DelayedForbidNotifier getInstance() {
        return INSTANCE;
    }

    public synchronized void scheduleForbidMsg(int seconds) {
        forbidUntil = SystemClock.elapsedRealtime() + seconds * 1000L;
    }
}
