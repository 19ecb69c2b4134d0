/*
 * Click handler that starts WebHelpActivity with the application context and the value 3,
 * mirroring TrackingAction1Listener's call with 1.
 */
package app.feed2;

import android.view.View;

import app.config8.MainApplication;

import app.ui7.SettingsActivity;
import app.ui7.WebHelpActivity;

public class TrackingAction3Listener implements View.OnClickListener {
    public final SettingsActivity activity;

    public TrackingAction3Listener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebHelpActivity.start(MainApplication.instance, 3);
    }
}
