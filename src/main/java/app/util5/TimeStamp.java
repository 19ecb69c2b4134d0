package app.util5;

/** A saved image's record in the media store: when it was taken. */
public class TimeStamp {
    public long timestamp;
}
