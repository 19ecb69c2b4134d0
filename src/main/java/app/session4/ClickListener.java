package app.session4;

/** The profile page's edit actions that its widgets (head, posters, videos, about me) hand their clicks to. */
public interface ClickListener {

    /** The head (edit) area was clicked. Does nothing unless the page overrides it. */
    default void onClick() {
    }
}
