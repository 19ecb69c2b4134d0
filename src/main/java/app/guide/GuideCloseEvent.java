package app.guide;

/** Posted when the room's guide must close (the match call has started). */
public class GuideCloseEvent {
}
