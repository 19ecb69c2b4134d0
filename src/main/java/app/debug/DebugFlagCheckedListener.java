/*
 * Copies a switch straight into the static DebugConfig.enabled flag. Nothing is persisted, so the
 * value lasts only as long as the static field does in this process.
 */
package app.debug;

import android.widget.CompoundButton;

import debug.DebugConfig;

import app.ui8.DebugSettingsActivity;

public class DebugFlagCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final DebugSettingsActivity host;

    public DebugFlagCheckedListener(DebugSettingsActivity debugSettingsActivity) {
        this.host = debugSettingsActivity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        DebugConfig.enabled = z;
    }
}
