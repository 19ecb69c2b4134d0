package bus;

/** The app's event bus (app.event.EventBus) under the name these callers use: one bus, one set of subscribers. */
public class MessageBus extends app.event.EventBus {
}
