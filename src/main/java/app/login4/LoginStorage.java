/*
 * Saves four login strings into a named KvStore. The constructor opens the store and keeps a
 * single editor. saveCredentials writes each value under its static key and applies the editor.
 */
package app.login4;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;

import config.AppConfig;
import app.storage.KvStore;

public class LoginStorage {

    public KvStore prefsHelper = null;

    /**
     * One editor is reused for every save.
     */
    public SharedPreferences.Editor editor = null;

    static {
        AppConfig.decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * The keys are computed once, at class initialisation.
     */
    public static final String KEY_THIRD = AppConfig.decoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SECOND = AppConfig.decoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_FOURTH = AppConfig.decoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_FIRST = AppConfig.decoder.decode(new byte[]{}, new byte[]{});

    public LoginStorage(Context context) {
        // 按密钥循环异或解码存储名
        byte[] nameBytes = {};
        byte[] nameKey = {-115, 13};
        for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
            if (k >= nameKey.length) {
                k = 0;
            }
            nameBytes[i] ^= nameKey[k];
        }
        // The store name comes from the cyclic XOR of the byte array with the two-byte key.
        prefsHelper = KvStore.create(context, new String(nameBytes, StandardCharsets.UTF_8));
        editor = prefsHelper.edit();
    }

    public void saveCredentials(String first, String token, String userId, String avatarUrl) {

        editor.putString(KEY_SECOND, token);
        editor.putString(KEY_FOURTH, avatarUrl);
        editor.putString(KEY_FIRST, first);
        editor.putString(KEY_THIRD, userId);
        // apply() on a SharedPreferences.Editor updates memory at once and writes to disk in the
        // background. It reports no failure.
        editor.apply();

    }

}
