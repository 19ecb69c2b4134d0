/*
 * Makes a debug button throw a NullPointerException on the UI thread by calling getClass() on a
 * null reference.
 */
package app.debug;

import android.view.View;

import app.ui8.DebugSettingsActivity;

public class CrashClickListener implements View.OnClickListener {

    public final DebugSettingsActivity host;

    public CrashClickListener(DebugSettingsActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Object o = null;
        o.getClass();
    }
}
