package reload;

/**
 * Event of the app's event bus: Asks the visible lists to load their data again.
 */
public class ReloadEvent {
}
