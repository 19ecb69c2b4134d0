/*
 * Wraps a public, mutable map from action strings to SkinEvent values, backed by Android's
 * ArrayMap. Its static initializer runs two XOR passes over byte arrays with separate two-byte
 * keys and builds UTF-8 strings that are not stored.
 */
package app.registry;

import android.util.ArrayMap;

import app.event.SkinEvent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class SubscriberMap {
    /**
     * ArrayMap is not synchronized, so concurrent writers must coordinate outside this class.
     */
    public Map<String, SkinEvent> subscribers = new ArrayMap<>();

    // Decodes obfuscated string constants; the results are not kept.
    static {
        byte[] first = {};
        byte[] firstKey = {20, 31};
        int firstLength = first.length;
        int firstKeyLength = firstKey.length;
        int i = 0;
        int j = 0;
        while (i < firstLength) {
            // The key index wraps to 0 once it reaches the key length, so the key repeats across
            // the data.
            if (j >= firstKeyLength) {
                j = 0;
            }
            first[i] ^= firstKey[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(first, charset);
        byte[] second = {};
        byte[] secondKey = {-106, 46};
        int secondLength = second.length;
        int secondKeyLength = secondKey.length;
        int i2 = 0;
        int j2 = 0;
        while (i2 < secondLength) {
            if (j2 >= secondKeyLength) {
                j2 = 0;
            }
            second[i2] ^= secondKey[j2];
            i2++;
            j2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        new String(second, charset2);
    }
}
