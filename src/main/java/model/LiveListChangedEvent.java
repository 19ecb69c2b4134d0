package model;

/**
 * Event of the app's event bus: The live list changed (rooms started or ended); lists showing it reload.
 */
public class LiveListChangedEvent {
}
