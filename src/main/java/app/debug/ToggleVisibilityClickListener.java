/*
 * Click handler that switches the host's statusLabel between shown and hidden.
 */
package app.debug;

import android.view.View;

import app.ui8.DebugSettingsActivity;

public class ToggleVisibilityClickListener implements View.OnClickListener {
    public final DebugSettingsActivity host;

    public ToggleVisibilityClickListener(DebugSettingsActivity debugSettingsActivity) {
        this.host = debugSettingsActivity;
    }

    public void onClick(View view) {
        // Any state other than VISIBLE (0), including INVISIBLE, becomes VISIBLE. A visible label
        // becomes GONE (8) and stops taking layout space.
        if (this.host.statusLabel.getVisibility() != 0) {
            this.host.statusLabel.setVisibility(0);
        } else {
            this.host.statusLabel.setVisibility(8);
        }
    }
}
