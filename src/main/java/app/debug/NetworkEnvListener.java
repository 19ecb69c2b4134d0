/*
 * Stores a debug switch under "network_env" in PrefsStore via UiHelper.putBooleanAndSave, then
 * shows a toast on the host activity. The toast text is made by XORing a byte array with a
 * two-byte key, with the key index wrapping at the key length.
 */
package app.debug;

import android.widget.CompoundButton;

import java.nio.charset.StandardCharsets;

import app.config8.MainApplication;
import app.crash.PrefsStore;
import app.text.UiHelper;
import app.ui8.DebugSettingsActivity;

public class NetworkEnvListener implements CompoundButton.OnCheckedChangeListener {

    public final DebugSettingsActivity host;

    public NetworkEnvListener(DebugSettingsActivity host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsStore prefs = PrefsStore.getInstance(MainApplication.instance);
        // No other state changes here: the switch only updates the stored flag and shows the
        // toast.
        UiHelper.putBooleanAndSave(prefs.editor, "network_env", isChecked, isChecked, prefs, "network_env");
        byte[] message = {};
        byte[] messageKey = {61, 100};
        int pos = 0;
        int keyPos = 0;
        while (pos < message.length) {
            if (keyPos >= messageKey.length) {
                keyPos = 0;
            }
            message[pos] ^= messageKey[keyPos];
            pos++;
            keyPos++;
        }
        host.showToastText(new String(message, StandardCharsets.UTF_8));
    }
}
