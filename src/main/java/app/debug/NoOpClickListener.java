/*
 * Click listener whose onClick does nothing; it holds the host activity but never uses it.
 */
package app.debug;

import android.view.View;

import app.ui8.DebugSettingsActivity;

public class NoOpClickListener implements View.OnClickListener {

    public final DebugSettingsActivity host;

    public NoOpClickListener(DebugSettingsActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }
}
