/*
 * Holds logPrefix, a string built once at class load by XORing a byte array with a repeating
 * two-byte key and reading the result as UTF-8. SocialFragmentAdapter uses it as its log tag.
 */
package com.lorvavan.user.social;

import java.nio.charset.StandardCharsets;

public class SocialPageStrings extends AbstractSocialPage {

    public static final String logPrefix;

    static {
        byte[] prefixBytes = {};
        byte[] prefixKey = {108, 122};
        int length = prefixBytes.length;
        int keyLength = prefixKey.length;
        int byteIndex = 0;
        int keyIndex = 0;
        while (byteIndex < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            prefixBytes[byteIndex] ^= prefixKey[keyIndex];
            byteIndex++;
            keyIndex++;
        }
        logPrefix = new String(prefixBytes, StandardCharsets.UTF_8);
    }
}
