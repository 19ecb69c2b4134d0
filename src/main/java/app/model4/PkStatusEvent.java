package app.model4;

/**
 * Event-bus event that a room's PK status changed; PkGameView subscribes to it.
 */
public class PkStatusEvent {
}
