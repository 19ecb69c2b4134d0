/*
 * Holds a pair of ints; toString joins a prefix, first, a separator, second and a trailing '}'
 * into one string.
 */
package app.request6;

import java.nio.charset.StandardCharsets;

import app.text.CommonHelper;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Text fragments are stored XOR-ed with a repeating key
        byte[] prefix = {};
        byte[] prefixKey = {-20, 73};
        int i = 0;
        int k = 0;
        // Each byte is XORed in place with the key byte at index k, and k wraps to 0 at the key's
        // end, so with a two-byte key, bytes 0, 1, 2 use key indices 0, 1, 0.
        while (i < prefix.length) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
            i++;
            k++;
        }
        sb.append(new String(prefix, StandardCharsets.UTF_8))
                .append(first);
        byte[] separator = {};
        byte[] separatorKey = {-29, 30};
        int j = 0;
        int m = 0;
        // Same wrapping loop with its own key; the arrays are rebuilt on each call, so the
        // in-place XOR never runs twice on the same bytes.
        while (j < separator.length) {
            if (m >= separatorKey.length) {
                m = 0;
            }
            separator[j] ^= separatorKey[m];
            j++;
            m++;
        }
        sb.append(new String(separator, StandardCharsets.UTF_8));
        return CommonHelper.appendIntChar(sb, second, '}');
    }
}
