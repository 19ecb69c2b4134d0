package event;

/** Posted when the match call moves on a stage; 2: the other side's profile is in and the call starts. */
public class MatchStateEvent {
    public final int state;

    public MatchStateEvent(int state) {
        this.state = state;
    }
}
