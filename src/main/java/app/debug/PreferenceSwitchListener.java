/*
 * Records a debug switch as a boolean through ScrollHelper.recordBoolean, keyed by
 * SecurePrefs.stampKey. SecurePrefs.getInstance() is called first and its result is discarded.
 */
package app.debug;

import android.widget.CompoundButton;

import app.prefs.SecurePrefs;
import app.ui8.DebugSettingsActivity;
import app.util3.ScrollHelper;

public class PreferenceSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final DebugSettingsActivity host;

    public PreferenceSwitchListener(DebugSettingsActivity host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SecurePrefs.getInstance();
        ScrollHelper.recordBoolean(SecurePrefs.stampKey, isChecked);
    }
}
