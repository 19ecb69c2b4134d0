package model;

/**
 * Event of the app's event bus: A live room's status changed.
 */
public class LiveStatusEvent {
}
