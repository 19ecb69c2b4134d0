/*
 * Holds shared static state for the face list. configPath is the asset path FaceListLoader reads,
 * fixed at class load by XOR-decoding a byte array with a two-byte key. faces is the list
 * FaceListLoader replaces while holding the lock on this class.
 */
package app.face;

import model2.TextRecord;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class FaceListHolder {

    public static final String configPath;
    public static ArrayList<TextRecord> faces;

    static {
        byte[] bs = {};
        byte[] bs1 = {-56, 66};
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
        configPath = new String(bs, charset);
    }

}
