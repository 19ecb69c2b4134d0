package app.model9;

/** Posted on the event bus when the relation lists must load again (e.g. after a follow changed). */
public class RefreshEvent {
}
