package room;

/** The state of the room the user is in, for code outside the room screens (the IM layer's throttling). */
public class RoomMonitor {

    private static final RoomMonitor INSTANCE = new RoomMonitor();

    public volatile RoomState roomState;

    public static RoomMonitor getInstance() {
        return INSTANCE;
    }
}
