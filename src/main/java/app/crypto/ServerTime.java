package app.crypto;

/**
 * The server's clock as the feed answers last gave it, with the local time it came in, so that
 * the app can tell the server's time without asking again.
 */
public final class ServerTime {
    public static long serverTime;
    public static long receivedAt;

    private ServerTime() {
    }

    public static synchronized void update(long time) {
        if (time <= 0) {
            return;
        }
        serverTime = time;
        receivedAt = System.currentTimeMillis();
    }
}
