package app.login4;

import android.content.DialogInterface;

/**
 * Keeps the web sign-in's showing flag in step with its dialog.
 */
public class LoginDialogDismissListener implements DialogInterface.OnDismissListener {
    public final UpdateManager manager;

    public LoginDialogDismissListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        manager.showing = false;
    }
}
