/*
 * Lazily creates one holder that opens a KvStore using the application context and a store name
 * built by XOR-ing a byte array with a repeating two-byte mask. Key strings come from
 * DecoderHolder when the class loads, and getInstance is synchronized so concurrent first callers
 * share a single instance.
 */
package app.prefs;

import android.content.Context;

import app.config8.MainApplication;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.storage.KvStore;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PrefsHolder {
    public KvStore store;

    public static final String baseKey;
    /** The debug page's switch that lets the config base url be changed (hidden key). */
    public static final String KEY_CONFIG_BASE_URL_CHANGE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static PrefsHolder instance;

    public Context context;

    static {
        // Three decode calls run, but only the second result is kept, as baseKey.
        byte[] emptyBytes = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(emptyBytes, new byte[]{});
        baseKey = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    public static synchronized PrefsHolder getInstance() {
        if (instance == null) {
            instance = new PrefsHolder();
        }
        return instance;
    }

    public PrefsHolder() {
        // Captures whatever MainApplication.instance holds when the first getInstance call runs.
        context = MainApplication.instance;
        // XOR-decode the store name
        byte[] nameBytes = {};
        byte[] maskBytes = {122, -60};
        int length = nameBytes.length;
        int maskLength = maskBytes.length;
        int index = 0;
        int maskIndex = 0;
        // The mask index wraps to zero at the mask length, so the two mask bytes repeat: byte 0
        // uses mask 0, byte 1 uses mask 1, and byte 2 uses mask 0 again.
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            nameBytes[index] ^= maskBytes[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        store = KvStore.create(context, new String(nameBytes, charset));
    }
}
