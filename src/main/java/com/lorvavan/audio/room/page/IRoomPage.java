/*
 * Contract for a room page: it shows a message by string resource or by text, leaves the room with
 * a leave type, and is a LifecycleOwner.
 */
package com.lorvavan.audio.room.page;

import androidx.annotation.StringRes;
import androidx.lifecycle.LifecycleOwner;

import com.lorvavan.audio.room.request.RoomLeaveType;

public interface IRoomPage extends LifecycleOwner {

    void showMessageRes(@StringRes int resId);

    void showMessage(String message);

    void leaveRoom(RoomLeaveType roomLeaveType);
}
