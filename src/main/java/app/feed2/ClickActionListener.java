/*
 * Click handler that opens the SettingsActivity's url field as an H5 page through the shared
 * UriRouter instance. The url is read at click time, not when the listener is constructed.
 */
package app.feed2;

import android.view.View;

import app.deeplink.UriRouter;
import app.ui7.SettingsActivity;

public class ClickActionListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public ClickActionListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        String str = UriRouter.STR;
        UriRouter.InstanceHolder.instance.openH5Page(this.activity, this.activity.url);
    }
}
