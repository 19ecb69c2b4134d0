/*
 * Immutable pair of ints whose text form interleaves two XOR-decoded labels with the two values,
 * in the order label, first, label, second.
 */
package app.network3;

import java.nio.charset.StandardCharsets;

public class IntPair {
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Labels are XOR-decoded with a repeating key
        byte[] firstLabel = {};
        // The two-byte key is applied cyclically, so label bytes at even indexes are XORed with
        // key[0] and those at odd indexes with key[1].
        byte[] firstKey = {37, 20};
        int firstLength = firstLabel.length;
        int firstKeyLength = firstKey.length;
        int i = 0;
        int k = 0;
        while (i < firstLength) {
            if (k >= firstKeyLength) {
                k = 0;
            }
            // Decoding mutates the array in place, which works on every call because the array
            // initializer builds a fresh array each time toString runs.
            firstLabel[i] ^= firstKey[k];
            i++;
            k++;
        }
        String decrypted0 = new String(firstLabel, StandardCharsets.UTF_8);
        builder.append(decrypted0);
        builder.append(first);
        byte[] secondLabel = {};
        byte[] secondKey = {30, -70};
        int secondLength = secondLabel.length;
        int secondKeyLength = secondKey.length;
        int j = 0;
        int m = 0;
        while (j < secondLength) {
            if (m >= secondKeyLength) {
                m = 0;
            }
            secondLabel[j] ^= secondKey[m];
            j++;
            m++;
        }
        String decrypted1 = new String(secondLabel, StandardCharsets.UTF_8);
        builder.append(decrypted1);
        builder.append(second);
        return builder.toString();
    }
}
