package app.login4;

import android.content.DialogInterface;

/**
 * Keeps the web sign-in's showing flag in step with its dialog.
 */
public class LoginDialogShowListener implements DialogInterface.OnShowListener {
    public final UpdateManager manager;

    public LoginDialogShowListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        manager.showing = true;
    }
}
