/*
 * Carries one rtt value from a network probe. toString places it between a prefix and a suffix,
 * each XOR-decoded in place with a repeating two-byte key.
 */
package com.lanvitor.rtc.entity;

import java.nio.charset.StandardCharsets;

public class LVNetworkProbeContent {
    public int rtt;
    public LVNetworkProbeContent(int rtt) {
        this.rtt = rtt;
    }

    @Override
    public String toString() {
        // XOR-decode the prefix
        byte[] prefix = {};
        byte[] prefixKey = {57, 101};
        // k restarts at 0 when it reaches the key length, so successive bytes take key[0], key[1],
        // key[0], key[1] in turn.
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        byte[] suffix = {-118};
        byte[] suffixKey = {-9, -4};
        for (int i = 0, k = 0; i < suffix.length; i++, k++) {
            if (k >= suffixKey.length) {
                k = 0;
            }
            suffix[i] ^= suffixKey[k];
        }
        return new String(prefix, StandardCharsets.UTF_8) +
                rtt +
                new String(suffix, StandardCharsets.UTF_8);
    }
}
