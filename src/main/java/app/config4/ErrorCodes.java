/*
 * Holds a public static error code and, when the class loads, XORs a byte array with a repeating
 * two-byte key into a UTF-8 string that is not kept, then creates an unused map.
 */
package app.config4;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class ErrorCodes {
    public static int errorCode = -10014;

    static {
        byte[] bytes = {-100, -59, -71, -39, -72, -34, -66, -43, -117, -45, -68, -36, -79, -32, -79, -47, -92, -43,
                -81};
        byte[] key = {-35, -80};
        int index = 0;
        int keyIndex = 0;
        // keyIndex wraps at 2, so even positions take the first key byte and odd positions the
        // second.
        while (index < 19) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bytes, charset);
        new HashMap<>();
    }
}
