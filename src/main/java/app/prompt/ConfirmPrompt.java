package app.prompt;

import android.app.Dialog;

import app.ui.dialog.ConfirmDialog;

/**
 * A yes/no prompt shown in a ConfirmDialog: the caller's callback hears the confirmation.
 */
public class ConfirmPrompt {

    public interface Callback {
        void onConfirm();
    }

    /** Joins the dialog to the callback; either button closes the dialog. */
    public static class DialogListener implements ConfirmDialog.ConfirmCallback {
        public final Callback callback;
        public final Dialog dialog;

        public DialogListener(Callback callback, Dialog dialog) {
            this.callback = callback;
            this.dialog = dialog;
        }
    }
}
