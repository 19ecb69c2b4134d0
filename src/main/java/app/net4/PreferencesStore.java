/*
 * Opens a multi-process key-value store under a name decoded from bytes and keeps it together with
 * an editor obtained from it.
 */
package app.net4;

import android.content.Context;
import android.content.SharedPreferences;

import app.storage.KvStore;

import java.nio.charset.StandardCharsets;

public class PreferencesStore {

    public KvStore prefs;
    public SharedPreferences.Editor editor;

    public PreferencesStore(Context context) {
        // With a null context both fields stay null, so callers must check prefs and editor before
        // using them.
        if (context != null) {
            // XOR-decode with a repeating key
            byte[] keyData = {};
            byte[] mask = {-28, -55};
            int length = keyData.length;
            int maskLength = mask.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= maskLength) {
                    k = 0;
                }
                keyData[i] ^= mask[k];
                i++;
                k++;
            }
            String prefsKey = new String(keyData, StandardCharsets.UTF_8);
            prefs = KvStore.createMultiProcess(context, prefsKey);
            // The editor comes from this store, so edits made through it apply to the store named
            // by prefsKey.
            editor = prefs.edit();
        }
    }

}
