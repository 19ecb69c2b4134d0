package chat;

import app.event.EventBus;

/**
 * The app's event bus (app.event.EventBus) under the name these callers use: registering and posting
 * here reach the same subscribers as EventBus.getDefault(), so one bus carries every event.
 */
public class MessageBus {
    private static final MessageBus INSTANCE = new MessageBus();

    public static MessageBus getDefault() {
        return INSTANCE;
    }

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
