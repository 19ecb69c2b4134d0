package app.model7;

import com.lorvavan.audio.bean.RoomInfo;

/**
 * The room whose data a room screen or dialog works on.
 */
public class RoomDataPayload {
    public RoomInfo room;

    public RoomDataPayload(RoomInfo room) {
        this.room = room;
    }
}
