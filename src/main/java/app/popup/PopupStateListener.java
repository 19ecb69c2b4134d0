package app.popup;

/** Told about the state of a popup that a room view shows. */
public interface PopupStateListener {
}
