package state;

/**
 * App-wide state values that views read when clicked.
 */
public class GlobalState {
    /** The current display mode; 0 until set. */
    public static int mode;
}
