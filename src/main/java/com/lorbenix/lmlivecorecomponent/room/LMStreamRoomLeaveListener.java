/*
 * Callback interface told when a room is left, with a leave flag, a reason code and the room id.
 */
package com.lorbenix.lmlivecorecomponent.room;

public interface LMStreamRoomLeaveListener {
    void onLMStreamRoomLeave(boolean leave, int reason,String room);
}
