package com.lorbenix.lmlivecorecomponent.room;

/**
 * 描述：直播房间完成回调
 **/
public interface LMStreamRoomCompletedListener {
    /**
     * 当前的房间完成回调
     *
     * @param roomId
     * @param streamId
     * @param filePath
     */
    void onLMStreamRoomCompleted(String roomId, String streamId, String filePath);
}
