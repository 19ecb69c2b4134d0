package app.loader;

/**
 * Told when one request of a group has finished, whatever its outcome.
 */
public interface Callback2 {
    void onComplete();
}
