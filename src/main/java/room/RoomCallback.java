package room;

/** A page that lives inside a room screen. */
public interface RoomCallback {
}
