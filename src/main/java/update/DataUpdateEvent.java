package update;

/**
 * Event of the app's event bus: The data behind a list changed in place; lists redraw.
 */
public class DataUpdateEvent {
}
