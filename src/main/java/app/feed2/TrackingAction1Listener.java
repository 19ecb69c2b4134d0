/*
 * Click handler that starts WebHelpActivity with the application context and the value 1;
 * TrackingAction3Listener makes the same call with 3.
 */
package app.feed2;

import android.view.View;

import app.config8.MainApplication;

import app.ui7.SettingsActivity;
import app.ui7.WebHelpActivity;

public class TrackingAction1Listener implements View.OnClickListener {
    public final SettingsActivity activity;

    public TrackingAction1Listener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebHelpActivity.start(MainApplication.instance, 1);
    }
}
