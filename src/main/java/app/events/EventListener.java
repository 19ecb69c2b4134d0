package app.events;

/** Marks a page that takes app events from the message bus. */
public interface EventListener {
}
