/*
 * Debug button handler that asks the runtime to run garbage collection and then shows a toast on
 * the settings screen. Runtime.gc() is only a request, so the toast does not confirm that any
 * memory was reclaimed.
 */
package app.debug;

import android.view.View;

import java.nio.charset.StandardCharsets;

import app.ui7.FloatingActivity;

import app.ui8.DebugSettingsActivity;

public class GcClickListener implements View.OnClickListener {
    public final DebugSettingsActivity host;

    public GcClickListener(DebugSettingsActivity debugSettingsActivity) {
        this.host = debugSettingsActivity;
    }

    public void onClick(View view) {
        Runtime.getRuntime().gc();
        FloatingActivity activity = this.host;
        // XOR-decode the obfuscated toast text
        byte[] bytes = {};
        byte[] key = {40, -19};
        // The key repeats every two positions, so index i uses key[i % 2].
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bytes[i] ^= key[j];
        }
        activity.showToastText(new String(bytes, StandardCharsets.UTF_8));
    }
}
