package app.popup;

/**
 * What a popup view reports to its owner through; the owner drops it when the popup goes away.
 */
public interface PlayerCallback {
}
