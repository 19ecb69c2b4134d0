package app.feed2;

import android.content.Intent;
import android.view.View;

import app.ui7.SettingsActivity;
import app.ui8.DebugSettingsActivity;

public class OpenDvActivityListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public OpenDvActivityListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, DebugSettingsActivity.class));
    }
}
