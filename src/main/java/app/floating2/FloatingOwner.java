package app.floating2;

/** What a floating magnet view reports to: the controller that shows it. */
public interface FloatingOwner {
}
