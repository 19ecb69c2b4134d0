package app.lifecycle;

/**
 * A callback kept in ObserverRegistry under an id until its lifecycle owner is destroyed.
 */
public interface LifecycleListener {
}
