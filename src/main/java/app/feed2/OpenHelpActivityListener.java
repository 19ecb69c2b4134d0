/*
 * Click handler that records counter event 315, then starts SupportActivity with an explicit
 * intent built from the settings activity. Because counting happens first, the event is logged
 * even if the launch fails.
 */
package app.feed2;

import android.content.Intent;
import android.view.View;

import app.exposure.EventReporter;

import app.ui8.SupportActivity;

import app.ui7.SettingsActivity;

public class OpenHelpActivityListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public OpenHelpActivityListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventReporter.saveCounts(0, 315);
        Intent intent = new Intent(activity, SupportActivity.class);
        activity.startActivity(intent);
    }
}
