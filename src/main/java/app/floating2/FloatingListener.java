package app.floating2;

/** The controller of the floating match window (a FloatingController). */
public interface FloatingListener {
}
