/*
 * Click handler that opens BlackListActivity from the settings screen, wrapped through
 * FloatingActivity.createIntent.
 */
package app.feed2;

import android.content.Context;
import android.view.View;

import app.contact.BlackListActivity;

import app.ui7.FloatingActivity;
import app.ui7.SettingsActivity;

public class OpenContactActivityListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public OpenContactActivityListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Context context = activity;
        int requestCode = BlackListActivity.DEFAULT_TAB;
        // If the stored activity reference is null, the click does nothing instead of failing in
        // startActivity.
        if (context != null) {
            context.startActivity(FloatingActivity.createIntent(context, BlackListActivity.class));
        }
    }
}
