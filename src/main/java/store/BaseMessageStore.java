package store;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat3.MessageListCallback;

import messageflow.MessageItem;

/**
 * Keeps the MessageListCallbacks of a message store and tells each of them when the message list
 * changes.
 */
public class BaseMessageStore {

    public final List<MessageListCallback> listeners = new CopyOnWriteArrayList<>();

    public void addListener(MessageListCallback callback) {
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public void removeListener(MessageListCallback callback) {
        listeners.remove(callback);
    }

    public void dispatchMessages(ArrayList<MessageItem> messages) {
        for (MessageListCallback callback : listeners) {
            callback.onMessagesUpdated(messages);
        }
    }
}
