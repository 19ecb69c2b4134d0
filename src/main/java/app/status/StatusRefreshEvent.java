package app.status;

/** Posted when the user's match status changed and the match page must show it again. */
public class StatusRefreshEvent {
}
