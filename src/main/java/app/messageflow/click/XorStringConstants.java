/*
 * Holds one string built at class load from an embedded byte array XORed with a repeating key,
 * then read as UTF-8.
 */
package app.messageflow.click;

import java.nio.charset.StandardCharsets;

public class XorStringConstants {
    public static final String decodedText;

    static {
        byte[] data = {8, 52, 54, 34, 36, 54, 32, 23, 41, 62, 50, 7, 44, 52, 50, 25, 42, 61, 33, 52, 55, 23, 36, 50, 49, 62, 55, 40};
        byte[] key = {69, 81};
        XorStringConstants.decode(data,key);
        decodedText = new String(data, StandardCharsets.UTF_8);
    }

    // XORs data in place with the repeating key
    private static void decode(byte[] data,byte[] key) {
        int i = 0;
        int n = data.length;
        // k starts at key.length, so the first pass resets it to 0. The key bytes then alternate:
        // data[0] with key[0], data[1] with key[1], data[2] with key[0].
        int k = key.length;

        while (i < n) {
            if (k >= key.length) k = 0;
            data[i] ^= key[k];
            ++i;
            ++k;
        }
    }
}
