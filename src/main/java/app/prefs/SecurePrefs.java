/*
 * Wraps a KvStore opened under a name made of the app key plus a short XOR-decoded suffix, with
 * reads that consult a PrefsStore cache first. getString and getBoolean return the PrefsStore
 * value on a hit; on a miss they read the KvStore and copy the result into PrefsStore, so later
 * reads of that key hit the cache. putString writes only to PrefsStore's editor and cache, never
 * to the KvStore. saveToken stores its argument under userKey joined with the current session id.
 * All key constants are filled once by DecoderHolder in the static initializer.
 */
package app.prefs;

import android.content.Context;

import app.crash.PrefsStore;
import app.context.AppGlobals;
import app.util3.ScrollHelper;
import app.util5.AppInfo;
import app.session4.SessionManager;
import app.storage.KvStore;
import codec.DecoderHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SecurePrefs {
    public KvStore store;

    /**
     * Key strings assigned from selected DecoderHolder results in the static block below; the
     * other decode results in that block are not kept.
     */
    public static final String baseKey;
    public static final String keyPrefix;
    public static final String sessionKey;
    public static final String countKey;
    public static final String stampKey;
    public static final String nameKey;
    public static final String valueKey;
    public static final String userKey;
    public static final String serverKey;
    public static final String tokenKey;
    public static final String flagKey;
    /** The debug page's url check, info export and identification switches (hidden keys). */
    public static final String KEY_CHECK_URL = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_EXPORT_INFORMATION = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_IDENTIFICATION = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static SecurePrefs instance;

    static {
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        baseKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
        keyPrefix = DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        sessionKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        countKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
        stampKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
        nameKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
        valueKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        userKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        serverKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
        tokenKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
        flagKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * The shared instance is built from AppGlobals.application, so that field must be set before
     * the first call; synchronization keeps concurrent first callers from creating two instances.
     */
    public static synchronized SecurePrefs getInstance() {
        if (instance == null) {
            instance = new SecurePrefs(AppGlobals.application);
        }
        return instance;
    }

    /**
     * The store name is the app key followed by the decoded suffix, so different app keys open
     * different stores.
     */
    public SecurePrefs(Context context) {
        StringBuilder builder = new StringBuilder().append(AppInfo.getAppKey());
        // XOR-decode the store name suffix
        byte[] nameBytes = {-89, -4};
        // Both arrays have two bytes and the loop stops at 2, so each name byte is XOR-ed with the
        // mask byte at the same index and the wrap branch never triggers.
        byte[] maskBytes = {-8, -99};
        int index = 0;
        int maskIndex = 0;
        while (index < 2) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            nameBytes[index] ^= maskBytes[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        store = KvStore.create(context, builder.append(new String(nameBytes, charset)).toString());
        store.edit();
    }

    /**
     * If the KvStore is null, def is returned as passed and PrefsStore is not consulted.
     */
    public String getString(final String key, String def) {
        KvStore store = this.store;
        if (store != null) {
            if (PrefsStore.getInstance(AppGlobals.application).containsKey(key)) {
                def = PrefsStore.getInstance(AppGlobals.application).getString(key, def);
            } else {
                def = store.getString(key, def);
                PrefsStore prefsStore = PrefsStore.getInstance(AppGlobals.application);
                prefsStore.editor.putString(key, def);
                prefsStore.cacheValue(key, def);
            }
        }
        return def;
    }

    /**
     * The two XOR blocks build strings that are not kept; only the final putString changes state.
     * SessionManager.instance must be set before this is called.
     */
    public void saveToken(final String server) {
        byte[] firstBytes = {};
        byte[] firstMask = {-105, -53};
        int firstLength = firstBytes.length;
        int firstMaskLength = firstMask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < firstLength) {
            if (maskIndex >= firstMaskLength) {
                maskIndex = 0;
            }
            firstBytes[index] ^= firstMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(firstBytes, charset);
        byte[] secondBytes = {};
        byte[] secondMask = {107, 35};
        int secondLength = secondBytes.length;
        int secondMaskLength = secondMask.length;
        int secondIndex = 0;
        int secondMaskIndex = 0;
        while (secondIndex < secondLength) {
            if (secondMaskIndex >= secondMaskLength) {
                secondMaskIndex = 0;
            }
            secondBytes[secondIndex] ^= secondMask[secondMaskIndex];
            secondIndex++;
            secondMaskIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        new String(secondBytes, secondCharset);
        // Concatenating the session id keeps a separate value for each session under the same
        // userKey prefix.
        putString(userKey + SessionManager.instance.getSessionId(), server);
    }

    /**
     * Unlike getString and getBoolean, the whole lookup is handed to ScrollHelper.readInt with the
     * raw store, so this method adds no cache check of its own.
     */
    public int getInt(String key, int i) {
        return ScrollHelper.readInt(store, key, i);
    }

    /**
     * Follows the same hit-or-miss order as getString; the difference is that a miss is recorded
     * through ScrollHelper.recordBoolean rather than written to PrefsStore here.
     */
    public boolean getBoolean(String key, boolean bool) {
        KvStore store = this.store;
        if (store != null) {
            if (PrefsStore.getInstance(AppGlobals.application).containsKey(key)) {
                bool = PrefsStore.getInstance(AppGlobals.application).getBoolean(key, bool);
            } else {
                bool = store.getBoolean(key, bool);
                ScrollHelper.recordBoolean(key, bool);
            }
        }
        return bool;
    }

    /**
     * Writes through the PrefsStore editor and cache only, leaving this.store untouched, so this
     * works even when the KvStore is null. A later getString for the same key finds it in
     * PrefsStore and returns this value.
     */
    public void putString(String key, String value) {
        PrefsStore prefsStore = PrefsStore.getInstance(AppGlobals.application);
        // The editor write and cacheValue are done together so that the next containsKey check
        // sees the key and the cached read returns the new value.
        prefsStore.editor.putString(key, value);
        prefsStore.cacheValue(key, value);
    }

}
