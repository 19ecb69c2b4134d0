package app.room.manager;

import android.content.Context;

import app.model7.RoomState;
import app.room.view.RoomViewHost;

/** Gives the view host (manager) of a room, created on first use, and releases it when the room is left. */
public interface RoomManagerApi {

    RoomViewHost getOrCreateManager(Context context, RoomState roomState);

    void releaseManager(String roomId);
}
