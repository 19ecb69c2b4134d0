/*
 * Records the spinner's chosen position, shifted down by one, as an int through
 * ScrollHelper.recordInt, under a key decoded from bytes. When nothing is selected, nothing is
 * recorded.
 */
package app.debug;

import android.view.View;
import android.widget.AdapterView;

import java.nio.charset.StandardCharsets;

import app.prefs.SecurePrefs;
import app.ui8.DebugSettingsActivity;
import app.util3.ScrollHelper;

public class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    public final DebugSettingsActivity host;

    public SpinnerSelectListener(DebugSettingsActivity host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 maps to -1, position 1 maps to 0, and so on.
        int channel = position - 1;
        SecurePrefs.getInstance();
        // The key is rebuilt on every selection by XORing with keyNameKey, with the key index
        // wrapping at its length.
        byte[] keyName = {};
        byte[] keyNameKey = {35, -86};
        int pos = 0;
        int keyPos = 0;
        while (pos < keyName.length) {
            if (keyPos >= keyNameKey.length) {
                keyPos = 0;
            }
            keyName[pos] ^= keyNameKey[keyPos];
            pos++;
            keyPos++;
        }
        ScrollHelper.recordInt(new String(keyName, StandardCharsets.UTF_8), channel);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
