/*
 * Callback that reports the result of SDK initialisation as an error code plus an untyped extra
 * object, and returns an int.
 */
package com.lorbenix.lmlivecorecomponent.room;

public interface LMStreamRoomSDKInitCallback {
    /**
     * 初始化状态回调
     */
    int onLMStreamRoomSDKInit(int errorCode, Object extendObject);
}
