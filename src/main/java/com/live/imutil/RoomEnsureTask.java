/*
 * When run, checks whether the SDK's current chat room matches the requested room and decides
 * whether to wait further. Input checks come first, then the current room state is compared by id
 * and by stage. A matching room that is joined or created reports a successful join to the
 * manager's registered listener. A matching room that is neither, and is not leaving or left, has
 * the manager schedule a timeout for another attempt.
 */
package com.live.imutil;

import android.text.TextUtils;

import com.im.imlogic.IMRoomState;
import com.im.imlogic.LVIMSDK;

import java.util.Objects;

public class RoomEnsureTask implements Runnable {
    public final String roomId;

    public final IMManager.UploadCallback callback;

    public final IMSessionManager manager;

    public RoomEnsureTask(IMSessionManager manager, String roomId, IMManager.UploadCallback callback) {
        this.manager = manager;
        this.roomId = roomId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Throws at once if no manager was given, before any room check.
        Objects.requireNonNull(manager);
        // Negative: bad request or room state, 0: already in the room, 1: not joined yet, so try again
        int retry;
        if (TextUtils.isEmpty(roomId)) {
            retry = -1;
        } else if (callback == null) {
            retry = -2;
        } else {
            IMRoomState currentRoomState = LVIMSDK.sharedInstance().getChatroomManager().getCurrentRoomState();
            if (currentRoomState == null) {
                retry = -10;
            } else if (currentRoomState.isInvalid()) {
                retry = -11;
            } else if (TextUtils.isEmpty(currentRoomState.mRoomID)) {
                retry = -12;
            } else if (!roomId.contentEquals(currentRoomState.mRoomID)) {
                retry = -13;
            } else if (!currentRoomState.isLeaving() && !currentRoomState.isLeaved()) {
                if (!currentRoomState.isJoined() && !currentRoomState.isCreated()) {
                    retry = 1;
                } else {
                    IMManager.ChatroomJoinListener listener = manager.listenerRegistry;
                    if (listener != null) {
                        listener.onJoinResult(roomId, Boolean.TRUE, null);
                    }
                    retry = 0;
                }
            } else {
                retry = -14;
            }
        }
        // Only the positive case goes on to scheduling; every negative result and 0 end here
        // without calling the callback.
        if (retry <= 0) return;

        IMSessionManager.scheduleTimeout(manager, roomId, callback);
    }
}
