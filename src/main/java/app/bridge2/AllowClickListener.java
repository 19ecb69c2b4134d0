package app.bridge2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * The permission dialog's other button: dismisses the dialog without going to settings and tells the listener
 * (if any) that the user cancelled; a media-only request (the permission proxy screen) also closes its activity.
 */
public class AllowClickListener implements View.OnClickListener {
    public final PermissionHelper.PermissionDialogListener listener;
    public final Dialog dialog;
    public final boolean onlyMedia;
    public final Activity activity;

    public AllowClickListener(PermissionHelper.PermissionDialogListener listener, Dialog dialog, boolean onlyMedia, Activity activity) {
        this.listener = listener;
        this.dialog = dialog;
        this.onlyMedia = onlyMedia;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
        if (onlyMedia) {
            activity.finish();
        }
    }
}
