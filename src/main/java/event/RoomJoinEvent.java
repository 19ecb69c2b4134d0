package event;

import com.zalvirix.immsgmodel.BaseContent;

/** Someone joined a live room (an audio or a video room's join message), posted on the message bus. */
public class RoomJoinEvent {

    public final String roomId;
    public final BaseContent content;

    public RoomJoinEvent(String roomId, BaseContent content) {
        this.roomId = roomId;
        this.content = content;
    }
}
