/*
 * Single-method callback through which a room hands FollowEvent messages to a listener.
 */
package app.room.listener;

import app.follow.FollowEvent;

public interface RoomMessageListener {
    void onMessageReceived(FollowEvent event);
}
