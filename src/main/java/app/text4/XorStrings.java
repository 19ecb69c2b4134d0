/*
 * Holds two XOR routines that combine a byte array with a two-byte repeating key and build a UTF-8
 * string from the result. The static block runs once when the class loads, and decodeXor repeats
 * the same steps on each call.
 */
package app.text4;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class XorStrings {
    static {
        // XOR each byte with the repeating key, then build a UTF-8 string from it
        byte[] value = {};
        byte[] VALUE = {-100, -10};
        int valueLen = value.length;
        int keyLen = VALUE.length;
        int valueIndex = 0;
        int keyIndex = 0;

        // keyIndex wraps to 0 past the key's end, so value byte i is XORed with key byte i %
        // keyLen.
        while (valueIndex < valueLen) {
            if (keyIndex >= keyLen) {
                keyIndex = 0;
            }

            value[valueIndex] ^= VALUE[keyIndex];
            valueIndex++;
            keyIndex++;
        }

        Charset charset = StandardCharsets.UTF_8;
        new String(value, charset);
    }

    public static void decodeXor(String text, String key) {
        byte[] value = {};
        byte[] VALUE = {-72, -123};
        int valueIndex = 0;
        int keyIndex = 0;

        while (valueIndex < value.length) {
            // The hard-coded 2 matches the length of VALUE, the key used in this method.
            if (keyIndex >= 2) {
                keyIndex = 0;
            }

            value[valueIndex] ^= VALUE[keyIndex];
            valueIndex++;
            keyIndex++;
        }

        Charset charset = StandardCharsets.UTF_8;
        new String(value, charset);
    }
}
