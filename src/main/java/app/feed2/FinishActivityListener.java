/*
 * Click handler that closes the settings screen by finishing the activity it was constructed with.
 */
package app.feed2;

import android.view.View;

import app.ui7.SettingsActivity;

public class FinishActivityListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public FinishActivityListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
