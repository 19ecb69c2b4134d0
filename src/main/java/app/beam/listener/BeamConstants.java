/*
 * Holds one shared integer constant for the listener package, DEFAULT_VALUE, fixed at zero.
 */
package app.beam.listener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class BeamConstants {
    public static final int DEFAULT_VALUE = 0;

    static {
        byte[] data = {};
        byte[] key = {95, -18};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        // 解码结果与以下列表均未使用
        new String(data, StandardCharsets.UTF_8);
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }
}
