/*
 * Reports an enter attempt's success, error code and room id.
 */
package com.lorbenix.lmlivecorecomponent.room;

/**
 * 进入房间监听
 */
public interface LMStreamRoomEnterListener {
    public void onLMStreamRoomEnter(boolean result, int result_errno, String roomId);
}
