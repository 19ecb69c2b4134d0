package room.action;

import com.lorvavan.audio.room.request.RoomLeaveType;

import app.room.service.RoomService;

/**
 * Tell the room service that we want to close the room.
 */
public class RoomLeaveTask implements Runnable {

    public final RoomService roomId;
    public final RoomLeaveType leaveType;

    public RoomLeaveTask(RoomService client, RoomLeaveType leaveType) {
        this.roomId = client;
        this.leaveType = leaveType;
    }

    @Override
    public void run() {
        roomId.closeRoom(leaveType);
    }
}
