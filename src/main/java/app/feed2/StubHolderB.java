package app.feed2;

/** Posted on the event bus when the session changed, so the pages showing the user's info reload it. */
public class StubHolderB {

    /** The option the event carries; 0 by default. */
    public int value;
}
