package visibility;

/**
 * Told when the page holding a view is shown to the user or hidden (a View visibility constant),
 * so the view can start or stop what it plays.
 */
public interface PlaybackListener {
    void onUserVisibilityChanged(int visibility);
}
