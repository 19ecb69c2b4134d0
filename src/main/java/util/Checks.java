/*
 * The constructor checks that a string is non-empty. When it is empty, the constructor throws
 * IllegalArgumentException with a message built from a prefix, a name and a suffix, each recovered
 * by a two-byte repeating XOR. The static block and trace run the same XOR loop and build strings
 * but keep none of them.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class Checks {
    public static final int defaultCode = 0;

    static {
        byte[] text = {};
        byte[] key = {77, -100};
        int i = 0;
        int k = 0;
        while (i < text.length) {
            if (k >= key.length) {
                k = 0;
            }
            text[i] ^= key[k];
            i++;
            k++;
        }
        new String(text, StandardCharsets.UTF_8);
        new HashMap<>();
    }

    public void trace(
            String tag, Object obj) {
        byte[] text = {};
        byte[] key = {2, -105};
        int i = 0;
        int k = 0;
        while (i < text.length) {
            // The literal 2 equals key.length, so this wrap works the same way as the loops that
            // compare against the key length.
            if (k >= 2) {
                k = 0;
            }
            text[i] ^= key[k];
            i++;
            k++;
        }
        new String(text, StandardCharsets.UTF_8);
    }

    /**
     * Throws an IllegalArgumentException when the given value is empty.
     */
    public Checks(String value) {
        byte[] nameBytes = {};
        byte[] nameKey = {-56, 102};
        int i = 0;
        int k = 0;
        while (i < nameBytes.length) {
            if (k >= 2) {
                k = 0;
            }
            nameBytes[i] ^= nameKey[k];
            i++;
            k++;
        }
        // The name is decoded before the emptiness test, so it is computed even when no exception
        // follows.
        String name = new String(nameBytes, StandardCharsets.UTF_8);
        // A null value fails here with NullPointerException before any message is built; a
        // non-empty value returns without throwing.
        if (value.length() != 0) {
            byte[] okBytes = {};
            byte[] okKey = {24, 111};
            int j = 0;
            int m = 0;
            while (j < okBytes.length) {
                if (m >= 2) {
                    m = 0;
                }
                okBytes[j] ^= okKey[m];
                j++;
                m++;
            }
            new String(okBytes, StandardCharsets.UTF_8);
            return;
        }
        // This point is reached only for an empty value, and the message joins the prefix, the
        // name and the suffix in that order.
        StringBuilder sb = new StringBuilder();
        byte[] prefixBytes = {};
        byte[] prefixKey = {-60, 96};
        int j = 0;
        int m = 0;
        while (j < prefixBytes.length) {
            if (m >= 2) {
                m = 0;
            }
            prefixBytes[j] ^= prefixKey[m];
            j++;
            m++;
        }
        StringBuilder withName = sb.append(new String(prefixBytes, StandardCharsets.UTF_8)).append(name);
        byte[] suffixBytes = {};
        byte[] suffixKey = {88, -128};
        int n = 0;
        int p = 0;
        while (n < suffixBytes.length) {
            if (p >= 2) {
                p = 0;
            }
            suffixBytes[n] ^= suffixKey[p];
            n++;
            p++;
        }
        String message = withName.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString();
        throw new IllegalArgumentException(message);
    }
}
