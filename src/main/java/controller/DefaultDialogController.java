package controller;

import com.lorbenix.lmdialogcomponent.Dialog2;

/**
 * The controller a dialog is shown through: it sizes the dialog's window.
 */
public class DefaultDialogController implements DialogController {

    public final Dialog2 dialog;

    public DefaultDialogController(Dialog2 dialog) {
        this.dialog = dialog;
    }

    /** Sets the window's width and height (pixels, or the LayoutParams MATCH_PARENT / WRAP_CONTENT values). */
    public void setSize(int width, int height) {
        if (dialog == null || dialog.window == null || dialog.window.layoutParams == null) {
            return;
        }
        dialog.window.layoutParams.width = width;
        dialog.window.layoutParams.height = height;
        dialog.restoreWindow();
    }

    public void setLayout(int width, int height) {
        setSize(width, height);
    }

    public void setWindowSize(int width, int height) {
        setSize(width, height);
    }
}
