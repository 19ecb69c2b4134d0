/*
 * Handles dismissal of the clear-cache dialog. It shares the one-element flag array with
 * ClearCacheConfirmListener, so index 0 is true only if the positive button ran before dismissal.
 */
package app.feed2;

import android.content.DialogInterface;

import app.ui7.SettingsActivity;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final SettingsActivity activity;
    public final boolean[] flags;

    public DialogDismissListener(SettingsActivity activity, boolean[] flags) {
        this.activity = activity;
        this.flags = flags;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        boolean cleared = flags[0];
    }
}
