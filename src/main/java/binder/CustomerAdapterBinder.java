package binder;

/**
 * Binds a room panel's list adapter to the fragment that shows it.
 */
public interface CustomerAdapterBinder {
}
