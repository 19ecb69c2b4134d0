package events;

import chat.MessageBus;

/**
 * The app's event bus under the name these callers use: every call goes to the one bus,
 * MessageBus.getDefault().
 */
public class EventDispatcher {

    public static final EventDispatcher instance = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return instance;
    }

    public static EventDispatcher getDefault() {
        return instance;
    }

    public void register(Object subscriber) {
        MessageBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        MessageBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        MessageBus.getDefault().post(event);
    }

    public void publish(Object event) {
        post(event);
    }
}
