package app.event;

/**
 * An event without content: its arrival alone is the message.
 */
public class EventMessage {
}
