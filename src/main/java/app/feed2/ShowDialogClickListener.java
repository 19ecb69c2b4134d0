/*
 * Click handler that builds a RatingDialog for SettingsActivity and shows it if its dialog exists
 * and is not already showing. It then records a stat with the current session id.
 */
package app.feed2;

import android.view.View;

import app.dialog6.RatingDialog;
import app.session4.SessionManager;
import app.ui7.SettingsActivity;
import app.util3.ChatUtils;

public class ShowDialogClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public ShowDialogClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        RatingDialog ratingDialog = new RatingDialog(this.activity, true, 1);
        // The isShowing check keeps a repeated tap from calling show again. The stat is recorded
        // even when the dialog is null or already visible.
        if (ratingDialog.dialog != null && !ratingDialog.dialog.isShowing()) {
            ratingDialog.dialog.show();
        }
        ChatUtils.recordStats(1, 1, 0, SessionManager.instance.getSessionId());
    }
}
