package app.room.listener;

import app.follow.FollowEvent;
import app.listener.registry.ListenerRegistry;

/**
 * The room's follow-event observable: the chat page hands each FollowEvent in (handleEvent) and
 * every registered RoomMessageListener, among them the room's user info manager, receives it.
 */
public class Navigator extends ListenerRegistry<RoomMessageListener> {

    /** Copy of the listeners, so a listener may unregister itself while being called. */
    private RoomMessageListener[] targets() {
        synchronized (listeners) {
            return listeners.toArray(new RoomMessageListener[0]);
        }
    }

    public void addListener(RoomMessageListener listener) {
        register(listener);
    }

    public void removeListener(RoomMessageListener listener) {
        unregister(listener);
    }

    /** Lets the room's user info (a RoomMessageListener) receive the follow events. */
    public void bindUserInfo(RoomMessageListener userInfo) {
        register(userInfo);
    }

    /** Hands the event to every listener. */
    public void onFollowEvent(FollowEvent event) {
        for (RoomMessageListener listener : targets()) {
            listener.onMessageReceived(event);
        }
    }

    /** Same as onFollowEvent; the name the chat page calls. */
    public void handleEvent(FollowEvent event) {
        onFollowEvent(event);
    }
}
