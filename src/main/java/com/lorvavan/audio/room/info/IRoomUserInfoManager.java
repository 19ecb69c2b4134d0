/*
 * Declares a holder for the current room's state, user id, role and self flag that passes changes
 * on to room event listeners through a shared dispatcher. Implementations also take chat and room
 * messages and can be registered as lifecycle observers.
 */
package com.lorvavan.audio.room.info;

import androidx.lifecycle.LifecycleObserver;

import com.lorvavan.audio.bean.SimpleUserInfo;

import app.model7.RoomState;

import app.room.listener.RoomEventListener;
import app.room.listener.RoomListenerDispatcher;

import app.room.listener.RoomMessageListener;
import chat.message.ChatMessageListener;

/**
 * 业务语义的room & userInfo
 */
public interface IRoomUserInfoManager
        extends LifecycleObserver, ChatMessageListener, RoomMessageListener {


    RoomListenerDispatcher getDispatcher();

    void addListener(RoomEventListener listener);

    void updateSimpleUserInfo(SimpleUserInfo info);

    RoomState getRoomState();

    String getRoomId();

    RoomUserRole getUserRole();

    void removeListener(RoomEventListener listener);

    boolean isSelf();

    void updateUserRole(int role);

    void onRoomInfoUpdated(RoomState newRoomState, RoomInfoUpdateReason reason);

    String getUserId();
}
