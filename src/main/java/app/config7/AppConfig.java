/*
 * Holds one public string constant. It is built once at class load by XOR-decoding a byte array
 * with a two-byte repeating key.
 */
package app.config7;

import java.nio.charset.StandardCharsets;

import anim.AnimWorker;

public class AppConfig extends AnimWorker {

    public static final String LABEL = decode(new byte[]{
            (byte) 0x71, (byte) 0x58, (byte) 0x5A, (byte) 0x6b, (byte) 0x42, (byte) 0x48, (byte) 0x5F, (byte) 0x76, (byte) 0x52, (byte) 0x48, (byte) 0x44, (byte) 0x5A, (byte) 0x50, (byte) 0x5E, (byte) 0x67, (byte) 0x5A, (byte) 0x45, (byte) 0x48, (byte) 0x52, (byte) 0x49
    }, new byte[]{0x37, 0x3b});

    // XOR with a repeating key, read as UTF-8
    private static String decode(byte[] data, byte[] key) {
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            // The byte array passed in is overwritten in place. Here that array is a fresh literal
            // used only to build LABEL.
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
