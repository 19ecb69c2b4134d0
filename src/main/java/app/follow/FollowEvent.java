package app.follow;

/** A follow message received in a room. */
public class FollowEvent {
}
