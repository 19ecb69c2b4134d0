package app.dialog;

/** Told when a tip dialog is closed. */
public interface OnCloseListener {
    void onClose();
}
