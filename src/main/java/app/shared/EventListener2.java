package app.shared;

/**
 * Supplies the current time from the remote-config clock (util4.AppUtils).
 */
public interface EventListener2 {

    Object getTimestamp();
}
