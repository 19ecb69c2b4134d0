package app.bridge2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** The permission dialog's settings button: dismisses the dialog, opens the app's settings page for the result requestCode, then tells the listener (if any). */
public class SettingsClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Activity activity;
    public final int requestCode;
    public final PermissionHelper.PermissionDialogListener listener;

    public SettingsClickListener(Dialog dialog, Activity activity, int requestCode, PermissionHelper.PermissionDialogListener listener) {
        this.dialog = dialog;
        this.activity = activity;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        PermissionHelper.openAppSettings(activity, requestCode);
        if (listener != null) {
            listener.onSettings();
        }
    }
}
