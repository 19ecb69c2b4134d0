/*
 * Holds one shared integer constant fixed at zero; the class offers callers nothing else to read
 * or call.
 */
package app.constants2;

import java.nio.charset.StandardCharsets;

/**
 * 常量
 */
public class ConstantsHolder {
    public static final int DEFAULT_VALUE = 0;

    static {
        byte[] data = {};
        byte[] key = {-92, 20};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        // 解码结果未使用
        new String(data, StandardCharsets.UTF_8);
    }
}
