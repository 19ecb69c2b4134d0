package app.chat.ui2;

import app.card.action.RoomHost;
import app.chat.LiveRoomFragment;

public class BcdRef implements RoomHost {
    public final LiveRoomFragment view;

    public BcdRef(LiveRoomFragment liveRoomFragment) {
        this.view = liveRoomFragment;
    }
}
