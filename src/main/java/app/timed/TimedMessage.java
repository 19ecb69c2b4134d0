package app.timed;

/**
 * A message a timed match room sends at a set second of the call: its kind, sender, fold condition and
 * the request it posts.
 */
public class TimedMessage {
    /** 1: a message that posts its request. */
    public int category;
    public String senderId;
    /** 1: only while the game panel is unfolded; 2: only while folded. */
    public int foldState;
    public String message;
    public String payload;
}
