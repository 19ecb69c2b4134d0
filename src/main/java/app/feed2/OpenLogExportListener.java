/*
 * Click handler that launches LogExportActivity with an explicit intent from the settings
 * activity. Unlike its sibling handlers, it records no counter event.
 */
package app.feed2;

import android.content.Intent;
import android.view.View;

import app.diagnostics.LogExportActivity;

import app.ui7.SettingsActivity;

public class OpenLogExportListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public OpenLogExportListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LogExportActivity.class));
    }
}
