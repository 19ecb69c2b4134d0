package app.config3;

/**
 * What a gift animator reports through; the client's bridge carries the client back to it.
 */
public interface AnimCallback {
}
