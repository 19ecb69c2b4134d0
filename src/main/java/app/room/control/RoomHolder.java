package app.room.control;

/**
 * The room fragment, as the host of its floating-window helper.
 */
public class RoomHolder implements FloatingWindowHelper.WindowHost {
    public final RoomFragment fragment;

    public RoomHolder(RoomFragment fragment) {
        this.fragment = fragment;
    }
}
