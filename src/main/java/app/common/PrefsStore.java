/*
 * Wraps a multi-process KvStore named from the app package name plus an XOR-built suffix, shared
 * through one lazily created instance. Key names are static constants filled by
 * AppUtils.decodeString at class load. Reads go through store.store and writes through the store's
 * editor with apply, so writes are committed asynchronously. Empty keys are rejected: reads return
 * null or the default, writes do nothing.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.storage.KvStore;
import util.AppUtils;
import app.util5.AppInfo;

import java.nio.charset.StandardCharsets;

/**
 * Singleton access to preferences kept in a KvStore.
 */
public class PrefsStore {
    /**
     * Set once in the constructor; every accessor dereferences it without a null check.
     */
    public KvStore store = null;
    public static PrefsStore instance = null;
    /**
     * Guards the check-and-create in getInstance so concurrent first calls build only one
     * instance.
     */
    public static Object lock = new Object();

    /**
     * Obtain a singleton instance for the provided application context.
     */
    public static PrefsStore getInstance(Context context) {
        synchronized (lock) {
            // A null context never creates the instance, so the first successful caller must pass
            // one; later callers get the existing instance whatever context they pass, including
            // null.
            if (instance == null && null != context) {
                instance = new PrefsStore(context);
            }
        }
        return instance;
    }

    public PrefsStore(Context context) {
        String packageName = AppInfo.getPackageName();
        // XOR-decode the suffix appended to the package name
        byte[] suffix = {};
        // Key bytes alternate -30 and -70, the index wrapping at 2.
        byte[] key = {-30, -70};
        for (int i = 0, k = 0; i < suffix.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            suffix[i] ^= key[k];
        }
        this.store = KvStore.createMultiProcess(context, packageName + new String(suffix, StandardCharsets.UTF_8));
    }

    /**
     * Static finals and the static block below run in textual order at class load, so these decode
     * calls and the ones in the block execute in exactly the sequence written.
     */
    public static final String keyB = AppUtils.decodeString(new byte[]{}, new byte[]{});
    public static final String keyC = AppUtils.decodeString(new byte[]{}, new byte[]{});
    /**
     * Blank finals, each assigned exactly once inside the static block.
     */
    public static final String keyD;
    public static final String keyE;
    public static final String keyF;
    public static final String keyG;
    public static final String timestampKey;
    public static final String keyI;
    public static final String keyJ;
    public static final String keyK;
    public static final String keyL;

    // The push token, its registered flag and the bound account's tokens (PushManager); the names stay hidden.
    public static final String KEY_TOKEN = AppUtils.decodeString(new byte[]{}, new byte[]{});
    public static final String KEY_REGISTERED = AppUtils.decodeString(new byte[]{}, new byte[]{});
    public static final String KEY_OPEN_ID = AppUtils.decodeString(new byte[]{}, new byte[]{});
    public static final String KEY_ACCESS_TOKEN = AppUtils.decodeString(new byte[]{}, new byte[]{});
    public static final String KEY_REFRESH_TOKEN = AppUtils.decodeString(new byte[]{}, new byte[]{});
    // Cleared on unbind and read for the package time by BindAccountRequest; the names stay hidden.
    public static final String keyCachedState = AppUtils.decodeString(new byte[]{}, new byte[]{});
    public static final String keyCachedInfo = AppUtils.decodeString(new byte[]{}, new byte[]{});
    public static final String keyCachedExtra = AppUtils.decodeString(new byte[]{}, new byte[]{});
    public static final String keyCachedData = AppUtils.decodeString(new byte[]{}, new byte[]{});
    public static final String keyPackageTime = AppUtils.decodeString(new byte[]{}, new byte[]{});

    static {
        // Decode results not assigned to a field here are discarded.
        AppUtils.decodeString(new byte[]{}, new byte[]{});
        AppUtils.decodeString(new byte[]{}, new byte[]{});
        AppUtils.decodeString(new byte[]{}, new byte[]{});
        AppUtils.decodeString(new byte[]{}, new byte[]{});
        AppUtils.decodeString(new byte[]{}, new byte[]{});
        AppUtils.decodeString(new byte[]{}, new byte[]{});
        keyD = AppUtils.decodeString(new byte[]{}, new byte[]{});
        AppUtils.decodeString(new byte[]{}, new byte[]{});
        keyE = AppUtils.decodeString(new byte[]{}, new byte[]{});
        keyF = AppUtils.decodeString(new byte[]{}, new byte[]{});
        keyG = AppUtils.decodeString(new byte[]{}, new byte[]{});
        timestampKey = AppUtils.decodeString(new byte[]{}, new byte[]{});
        keyI = AppUtils.decodeString(new byte[]{}, new byte[]{});
        keyJ = AppUtils.decodeString(new byte[]{}, new byte[]{});
        keyK = AppUtils.decodeString(new byte[]{}, new byte[]{});
        keyL = AppUtils.decodeString(new byte[]{}, new byte[]{});
        AppUtils.decodeString(new byte[]{}, new byte[]{});
        AppUtils.decodeString(new byte[]{}, new byte[]{});
        AppUtils.decodeString(new byte[]{}, new byte[]{});
        AppUtils.decodeString(new byte[]{}, new byte[]{});
        AppUtils.decodeString(new byte[]{}, new byte[]{});
        AppUtils.decodeString(new byte[]{}, new byte[]{});
        AppUtils.decodeString(new byte[]{}, new byte[]{});
        AppUtils.decodeString(new byte[]{}, new byte[]{});
    }

    /** Read a string preference. */
    public String getString(String key, String defVal) {
        // An empty key returns null, not defVal, whereas getLong returns defVal for the same case.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return store.store.getString(key, defVal);
    }

    /** Value stored under keyB. */
    public String getStoredValue() {
        // Returns an empty string when nothing is stored under keyB.
        return getString(keyB, "");
    }

    /** Read a long preference. */
    public long getLong(String key, long defVal) {
        if (TextUtils.isEmpty(key)) {
            return defVal;
        }
        return store.store.getLong(key, defVal);
    }

    /** Store a string preference. */
    public void putString(String key, String value) {
        // A null value is ignored rather than removing the key, so this method cannot clear an
        // existing entry.
        if (TextUtils.isEmpty(key) || null == value) {
            return;
        }
        SharedPreferences.Editor editor = store.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /** Save a timestamp under the configured timestamp key. */
    public void saveTimestamp(Long timestamp) {
        // Unboxing happens before the key check, so a null timestamp throws NullPointerException
        // even when nothing would be saved.
        long value = timestamp;
        if (TextUtils.isEmpty(timestampKey)) {
            return;
        }
        SharedPreferences.Editor editor = store.edit();
        editor.putLong(timestampKey, value);
        editor.apply();
    }
}
