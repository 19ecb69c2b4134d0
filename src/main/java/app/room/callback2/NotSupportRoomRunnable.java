/*
 * Runnable that releases the given room with the NotSupportRoom leave type when run, the same
 * release RoomVisibilityCallback makes for an unsupported room.
 */
package app.room.callback2;

import com.lorvavan.audio.room.request.RoomLeaveType;

import app.room.control.RoomFragment;

public class NotSupportRoomRunnable implements Runnable {
    public final RoomFragment room;

    public NotSupportRoomRunnable(RoomFragment fragment) {
        this.room = fragment;
    }

    @Override
    public void run() {
        room.releaseRoom(RoomLeaveType.NotSupportRoom);
    }
}
