/*
 * Offers a log call that XORs a byte array in place against a repeating two-byte key and builds a
 * UTF-8 string from the result. It does this once when the class loads, and again on each
 * logMessage call while AppUtils.enabled is true.
 */
package app.reminder;

import util.AppUtils;
import java.nio.charset.StandardCharsets;

public class DebugLogger {
    static {
        // XOR-decodes a string whose result is not kept
        byte[] encoded = {};
        byte[] key = {19, 72};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            // Wrapping the key index makes the key repeat: byte 0 uses key[0], byte 1 uses key[1],
            // byte 2 uses key[0] again.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(encoded, StandardCharsets.UTF_8);
    }

    public static void logMessage(String tag, String message) {
        if (AppUtils.enabled) {
            // XOR-decodes a string whose result is not kept
            byte[] encoded = {};
            byte[] key = {88, 48};
            int index = 0;
            int keyIndex = 0;
            while (index < encoded.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            new String(encoded, StandardCharsets.UTF_8);
        }
    }
}
