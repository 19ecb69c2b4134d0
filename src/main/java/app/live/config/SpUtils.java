/*
 * Caches one KvStore wrapper per store name, created on first request with the app context.
 */
package app.live.config;

import android.annotation.SuppressLint;

import androidx.collection.SimpleArrayMap;

import app.crypto.UiUtils;
import app.storage.KvStore;

@SuppressLint({"ApplySharedPref"})
public final class SpUtils {

    public KvStore sharedPreferences;

    public SpUtils(String name) {
        sharedPreferences = KvStore.create(UiUtils.getAppContext(), name);
    }

    public static final SimpleArrayMap<String, SpUtils> instances = new SimpleArrayMap<>();

    // A null key throws on key.length(). Blank keys all map to the same "spUtils" store. Repeated
    // calls with the same key return the cached instance.
    public static SpUtils getInstance(String key) {

        // key 为空或只含空白字符时统一处理为 spUtils
        boolean blank = true;
        for (int i = 0; i < key.length(); i++) {
            if (!Character.isWhitespace(key.charAt(i))) {
                blank = false;
                break;
            }
        }
        if (blank) key = "spUtils";
        SpUtils spUtils = instances.get(key);
        if (spUtils == null) {
            spUtils = new SpUtils(key);
            instances.put(key, spUtils);
        }
        return spUtils;
    }
}
