/*
 * Opens ScanResultActivity from the debug settings screen with an explicit intent, using the host
 * activity both as the context and as the caller of startActivity.
 */
package app.debug;

import android.content.Intent;
import android.view.View;

import app.scan.ScanResultActivity;
import app.ui8.DebugSettingsActivity;

public class LaunchActivityClickListener implements View.OnClickListener {

    public final DebugSettingsActivity host;

    public LaunchActivityClickListener(DebugSettingsActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.startActivity(new Intent(host, ScanResultActivity.class));
    }
}
