/*
 * Wraps a LiveRoomFragment as a RoomListener, so WatchVideoSuccessCallback can reach that
 * fragment's view and dataStore.
 */
package app.chat.ui2;

import app.card.action.RoomListener;
import app.chat.LiveRoomFragment;

public class BcdRef implements RoomListener {
    public final LiveRoomFragment view;

    public BcdRef(LiveRoomFragment liveRoomFragment) {
        this.view = liveRoomFragment;
    }
}
