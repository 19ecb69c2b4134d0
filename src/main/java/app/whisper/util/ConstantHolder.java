/*
 * Sets DEFAULT_TYPE to 0 when the class loads. The static block also runs the repeating-key XOR
 * loop over a byte array and builds a string from the result.
 */
package app.whisper.util;

import java.nio.charset.StandardCharsets;

public class ConstantHolder {
    public static final int DEFAULT_TYPE;

    static {
        DEFAULT_TYPE = 0;
        byte[] bytes = {92, 127, 83, 126, 72, 127, 94, 116, 98, 124,
                78, 118};
        byte[] byteKey = {61, 17};
        int keyLength = byteKey.length;
        for (int i = 0, length = bytes.length, k = 0; i < length; i++, k++) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= byteKey[k];
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

}
