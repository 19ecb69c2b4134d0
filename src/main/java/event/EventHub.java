package event;

import chat.MessageBus;

/**
 * The app's event bus under the name these callers use: every call goes to the one bus,
 * MessageBus.getDefault().
 */
public class EventHub {

    public static final EventHub instance = new EventHub();

    public static EventHub instance() {
        return instance;
    }

    public static EventHub getInstance() {
        return instance;
    }

    public static EventHub getDefault() {
        return instance;
    }

    public void register(Object subscriber) {
        MessageBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        MessageBus.getDefault().unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return MessageBus.getDefault().isRegistered(subscriber);
    }

    public void post(Object event) {
        MessageBus.getDefault().post(event);
    }
}
