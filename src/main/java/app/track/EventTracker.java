package app.track;

/**
 * The app's single event tracker object (the chat input's back button looks it up).
 */
public final class EventTracker {
    public static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }
}
