/*
 * Runs the same decoding routine once when the class loads and again on each constructor call. It
 * XORs a byte array against a repeating two-byte key and turns the result into a UTF-8 string,
 * which is then discarded, so neither path leaves any state behind.
 */
package app.face;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class DecodeStub {
    public DecodeStub() {
        byte[] bs = {};
        byte[] bs1 = {-87, -120};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
    }

    static {
        byte[] bs = {};
        byte[] bs1 = {33, -125};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
    }
}
