/*
 * Handles the negative button of the clear-cache confirmation. It only records counter event 320
 * and leaves every cache untouched.
 */
package app.feed2;

import android.content.DialogInterface;

import app.exposure.EventReporter;

import app.ui7.SettingsActivity;

public class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public ConfirmDialogClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventReporter.saveCounts(0, 320);
    }
}
