package event;

/** Posted when the main screen comes back after it was moved to the back. */
public class BackToForegroundEvent {
    public final boolean movedToBack;

    public BackToForegroundEvent(boolean movedToBack) {
        this.movedToBack = movedToBack;
    }
}
