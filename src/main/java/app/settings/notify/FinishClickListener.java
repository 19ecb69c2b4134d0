/*
 * Click handler that finishes the notify settings activity it holds, closing that screen.
 */
package app.settings.notify;

import android.view.View;

import app.notify.NotifySettingsActivity;

public class FinishClickListener implements View.OnClickListener {
    public final NotifySettingsActivity activity;

    public FinishClickListener(NotifySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
