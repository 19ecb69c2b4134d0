package app.countdown;

/** Ends a room countdown: its ticks stop and its view is cleared. */
public interface CountdownListener {
    void cancel();
}
