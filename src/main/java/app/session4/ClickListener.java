package app.session4;

/** The profile page's edit actions that its widgets (head, posters, videos, about me) hand their clicks to. */
public interface ClickListener {
}
