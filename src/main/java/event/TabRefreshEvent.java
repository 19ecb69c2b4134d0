package event;

/** Posted when the home tabs must be shown again for the session's current restrictions. */
public class TabRefreshEvent {
}
