package app.room.ref;

/** Holds a reference to the room screen for those that outlive a call into it. */
public interface RefCallback {
}
