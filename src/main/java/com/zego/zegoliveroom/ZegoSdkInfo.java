/*
 * Holds two string constants, each computed once by XOR-decoding a fixed byte array with a
 * two-byte key.
 */
package com.zego.zegoliveroom;

import java.nio.charset.StandardCharsets;

/**
 * 提供 SDK 相关信息，例如版本号
 */
public final class ZegoSdkInfo {
    public static final String LIBRARY_NAME;
    public static final String VERSION;

    static {
        // Because they are assigned in a static block, these are not compile-time constants; they
        // are set when the class is initialized, before first use.
        LIBRARY_NAME = decode(new byte[]{-23, -44, -44, -34, -1, -40, -59, -44, -31, -34, -36, -36}, new byte[]{-77, -79});
        VERSION = decode(new byte[]{98, -95, 102, -65, 122, -65, 122, -67, 108, -66, 100, -71}, new byte[]{84, -113});
    }

    // XOR with a repeating key, then read as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // byte i is XORed with key[i % key.length], overwriting the fresh literal in place.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
