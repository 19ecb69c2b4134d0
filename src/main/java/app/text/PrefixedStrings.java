/*
 * Builds path strings by appending fixed byte arrays to the prefix from DeviceInfo. Each array is
 * decoded in place with a two-byte repeating XOR key. primary and base each decode their own array
 * on every call, and withBase appends a caller's suffix to the result of base.
 */
package app.text;

import java.nio.charset.StandardCharsets;

import app.sync.DeviceInfo;

public class PrefixedStrings {

    static {
        // XOR-decode with a repeating key; the result is not kept
        byte[] unusedBytes = {-118, -63};
        byte[] unusedKey = {-59, -122};
        int keyIndex = 0;
        for (int i = 0; i < unusedBytes.length; i++) {
            if (keyIndex >= unusedKey.length) {
                keyIndex = 0;
            }
            unusedBytes[i] ^= unusedKey[keyIndex];
            keyIndex++;
        }
        new String(unusedBytes, StandardCharsets.UTF_8);
    }

    public static String primary() {
        // The prefix is read on every call, so any change in DeviceInfo shows up in the next
        // result.
        StringBuilder builder = new StringBuilder().append(DeviceInfo.prefix());
        byte[] pathBytes = {19, 16, 85, 10, 89, 27, 80, 30, 19, 16, 85, 10, 89, 83, 95, 16, 83, 9, 88, 14, 89, 15, 19};
        byte[] pathKey = {60, 124};
        int keyIndex = 0;
        // Byte i is XORed with key byte i mod 2; the key index resets to 0 once it reaches the key
        // length.
        for (int i = 0; i < pathBytes.length; i++) {
            if (keyIndex >= pathKey.length) {
                keyIndex = 0;
            }
            pathBytes[i] ^= pathKey[keyIndex];
            keyIndex++;
        }
        // The decoded bytes are read as UTF-8 and appended after the prefix.
        String str1 = builder.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
        return str1;
    }

    public static String base() {
        StringBuilder builder = new StringBuilder().append(DeviceInfo.prefix());
        byte[] pathBytes = {104, -7, 46, -29, 34, -14, 43, -9, 104, -10, 43, -6, 50, -15, 53, -16, 52, -70, 38, -5, 35,
                -25, 40, -4, 35, -70};
        byte[] pathKey = {71, -107};
        int keyIndex = 0;
        // Same decoding as in primary, applied to a different array and key.
        for (int i = 0; i < pathBytes.length; i++) {
            if (keyIndex >= pathKey.length) {
                keyIndex = 0;
            }
            pathBytes[i] ^= pathKey[keyIndex];
            keyIndex++;
        }
        String str1 = builder.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
        return str1;
    }

    /**
     * A null argument appends the text "null", because that is how string concatenation treats
     * null.
     */
    public static String withBase(String str1) {
        String str2 = base() + str1;
        return str2;
    }

}
