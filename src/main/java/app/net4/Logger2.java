/*
 * Holds a tag and two switches that gate output. log forwards a message to FileLogger under TAG
 * only when logger is non-null and enabled is true.
 */
package app.net4;

import codec.StringDecoder;
import app.log.FileLogger;

import java.nio.charset.StandardCharsets;

public class Logger2 {
    public static final String TAG;

    static {
        // XOR-decode with a repeating key
        byte[] data = {};
        byte[] key = {41, -109};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Only the nullness of this field is checked here, and a non-null value is one of the two
     * conditions log requires.
     */
    public static StringDecoder logger = null;

    public static boolean enabled = false;

    public static void log(String log) {
        if (logger != null && enabled) {
            FileLogger.logTagged(TAG, log);
        }
    }

}
