/*
 * Holds the constant defaultValue of 0; the static block also builds a string by repeating-key XOR
 * and discards it.
 */
package app.cpu;

import java.nio.charset.StandardCharsets;

public class Defaults {
    public static final int defaultValue;
    static{
        defaultValue = 0;
        byte[] buf = new byte[0];
        byte[] key = new byte[]{-126, -80};
        final int bufLen = buf.length;
        final int keyLen = key.length;
        for (int i = 0, k = 0; i < bufLen; i++, k++) {
            if (k >= keyLen) k = 0;
            buf[i] ^= key[k];
        }
        new String(buf, StandardCharsets.UTF_8);
    }


}
