package nortaren;

/**
 * Told when the user confirms a mic invite of the room (the beam panel's invite listeners).
 */
public interface InviteEventListener {
    void onEvent();
}
