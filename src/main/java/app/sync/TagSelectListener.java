package app.sync;

/**
 * The outcome that the log export page's callback gets on success (ResultCallback kind 0): the page
 * shows its result.
 */
public class TagSelectListener {
    public Object result;
}
