/*
 * Holds the ZERO constant, set to 0 in the static initializer, which also runs a one-time XOR pass
 * over a byte array when the class loads.
 */
package app.constants3;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Labels {

    public static final int ZERO;

    static {
        ZERO = 0;
        // Decodes an XOR-masked string; the result is discarded.
        byte[] data = {-39, -10, -58, -11, -37, -9, -54, -73, -47, -10, -64, -10, -57, -19, -37, -9, -41, -22, -100, -1,
                -34, -10, -59, -73, -42, -4, -44, -8, -57, -11, -58, -38, -35, -9, -47, -20, -64, -21, -41, -9, -47,
                -32};
        byte[] key = {-78, -103};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // The two-byte key is applied cyclically: k resets to 0 once it reaches keyLength, so
            // data bytes alternate between key[0] and key[1].
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }
}
