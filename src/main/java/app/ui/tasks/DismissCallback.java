package app.ui.tasks;

/** Told when a web page shown as a dialog or page asks to close, or when back is pressed with no page left. */
public interface DismissCallback {
    void onCloseRequested();

    void onBackRequested();
}
