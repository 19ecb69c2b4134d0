package app.chat3;

import java.util.ArrayList;
import java.util.List;

import messageflow.MessageItem;

/**
 * Tells the room's message list listeners that the list changed; each gets the whole list.
 */
public class CallbackDispatcher {
    public final List<MessageListCallback> callbacks = new ArrayList<>();

    public synchronized void addCallback(MessageListCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void removeCallback(MessageListCallback callback) {
        callbacks.remove(callback);
    }

    public void notifyChanged(ArrayList<MessageItem> messages) {
        List<MessageListCallback> targets;
        synchronized (this) {
            targets = new ArrayList<>(callbacks);
        }
        for (MessageListCallback callback : targets) {
            callback.onMessagesUpdated(messages);
        }
    }
}
