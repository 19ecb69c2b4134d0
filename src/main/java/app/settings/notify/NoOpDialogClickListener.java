/*
 * Dialog button listener that does nothing on click. ShowTimeDialogClickListener uses it for the
 * negative button, so that button only closes the dialog, as AlertDialog buttons do by default.
 */
package app.settings.notify;

import android.content.DialogInterface;

import app.notify.DualPickerActivity;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    public final DualPickerActivity blockActivity;

    public NoOpDialogClickListener(DualPickerActivity blockActivity) {
        this.blockActivity = blockActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
