package app.debug;

import android.content.Intent;
import android.view.View;

import app.ui8.DebugSettingsActivity;
import app.ui8.SupportActivity;

/** Opens the debug settings from the support screen's test switch. */
public class StartActivityClickListener implements View.OnClickListener {
    public final SupportActivity activity;

    public StartActivityClickListener(SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, DebugSettingsActivity.class));
    }
}
