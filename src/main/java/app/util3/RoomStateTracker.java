package app.util3;

/**
 * Tells whether the live room page it belongs to is the one being watched: the room pager clears
 * it when the page switches to another room.
 */
public class RoomStateTracker {
    public boolean active;
}
