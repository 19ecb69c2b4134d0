/*
 * Room events that the controller both implements, to fill in registry details, and forwards to
 * the caller's listener. Pull, push and enter callbacks may arrive with ids the controller
 * completes. For the disconnect and reconnect callbacks, the controller passes a room id despite
 * the userId parameter name.
 */
package com.lorbenix.lmlivecorecomponent.room;

/**
 * 流房间事件监听
 */
public interface LMStreamRoomEventListener {

    /**
     * 拉流状态变更
     * @param error: 错误信息
     * @param roomId：房间ID
     * @param userId：用户ID
     * @param streamId：流ID
     */
    public void onLMPullStreamStateUpdate(int error, String roomId, String userId, String streamId);

    public void onLMPushStreamStateUpdate(int error, String roomId, String userId, String streamId);
    public void onLMStreamRoomEventDisconnected(String userId);
    public void onLMStreamRoomEventEnter(boolean enter, String roomId, String userId, String streamId);
    public void onLMStreamRoomEventKickOut(int kickOutReason, String roomId, String userId, String streamId);
    public void onLMStreamRoomEventLeave(boolean leave, String roomId, String userId, String streamId);
    public void onLMStreamRoomEventReconnected(String userId);
}
