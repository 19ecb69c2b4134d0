/*
 * Saves a debug-screen switch under the "leak_canary_switch" preference and then shows a toast on
 * the settings activity. The write goes through the shared PrefsStore editor via
 * UiHelper.putBooleanAndSave, and nothing else is changed here.
 */
package app.debug;

import android.widget.CompoundButton;

import java.nio.charset.StandardCharsets;

import app.config8.MainApplication;
import app.crash.PrefsStore;
import app.text.UiHelper;
import app.ui7.FloatingActivity;

import app.ui8.DebugSettingsActivity;

public class LeakCanarySwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final DebugSettingsActivity host;

    public LeakCanarySwitchListener(DebugSettingsActivity debugSettingsActivity) {
        this.host = debugSettingsActivity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        PrefsStore store = PrefsStore.getInstance(MainApplication.instance);
        UiHelper.putBooleanAndSave(store.editor, "leak_canary_switch", z, z, store, "leak_canary_switch");
        FloatingActivity activity = this.host;
        // XOR-decode the obfuscated toast text
        byte[] bytes = {};
        byte[] key = {6, 13};
        // j wraps to 0 at the key length, so byte i is XORed with key[i % 2].
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bytes[i] ^= key[j];
        }
        activity.showToastText(new String(bytes, StandardCharsets.UTF_8));
    }
}
