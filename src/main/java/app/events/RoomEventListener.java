/*
 * Callbacks for room events: received messages and mute, gift, seat and count changes. Four of the
 * five carry the room id, and three carry a needInit flag.
 */
package app.events;

import app.billing.StatusInfo;

import checks.Assert;

public interface RoomEventListener {
    void onMessageReceived(String id, int size);

    void onMuteChanged(boolean needInit, String roomId);

    void onGiftSent(boolean needInit, StatusInfo notice, int source, String roomId, Assert gift);

    void onSeatChanged(boolean needInit, boolean front, String roomId);

    void onCountUpdated(boolean updated, int type, int length, String roomId);
}
