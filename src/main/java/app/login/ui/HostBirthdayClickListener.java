/*
 * Click listener held by a portrait edit screen; a click only passes the fixed values 0 and 500 to
 * EventReporter.saveCounts and does not touch the screen.
 */
package app.login.ui;

import android.view.View;

import app.portrait.PortraitEditActivity;

import app.exposure.EventReporter;

public class HostBirthdayClickListener implements View.OnClickListener {
    public final PortraitEditActivity host;

    public HostBirthdayClickListener(PortraitEditActivity portraitEditActivity) {
        this.host = portraitEditActivity;
    }

    @Override
    public void onClick(View v) {
        EventReporter.saveCounts(0, 500);
    }
}
