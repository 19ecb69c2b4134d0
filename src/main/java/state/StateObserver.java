package state;

/**
 * Told when the app's state changes: the source of the change, its type and the time since the last one.
 */
public interface StateObserver {
    void onStateChanged(int source, int type, long elapsedTime);
}
