/*
 * The controller passes a stream id in roomId, falling back to its own room id.
 */
package com.lorbenix.lmlivecorecomponent.room;

/**
 * 房间错误
 */
public interface LMStreamRoomErrorListener {
    public void onLMStreamRoomError(int error, String userId, String roomId, String streamType, String extra);
}
