/*
 * Click handler bound to a SettingsActivity whose onClick does nothing, so clicks on the view have
 * no effect.
 */
package app.feed2;

import android.view.View;

import app.ui7.SettingsActivity;

public class EmptyClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public EmptyClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
    }
}
