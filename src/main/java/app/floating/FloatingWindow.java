package app.floating;

/** The minimized room's floating window; Callback is the owner it reports to. */
public class FloatingWindow {

    /** The owner of a floating window (a FloatingPresenterHolder for the room window). */
    public interface Callback {
    }
}
