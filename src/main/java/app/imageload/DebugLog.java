/*
 * Holds the shared log tag for the image loading classes and a log method that discards its
 * arguments. Strings are rebuilt at runtime by decode.
 */
package app.imageload;

import java.nio.charset.StandardCharsets;

public class DebugLog {
    // 日志标签
    public static final String TAG = decode(new byte[]{51, 7, 28, 11, 34, 1, 38}, new byte[]{67, 108});

    // 不输出任何内容
    public static void log(String prefix, String msg) {
        decode(new byte[]{58, 23}, new byte[]{0, 55});
    }

    // 按密钥循环异或还原字符串
    private static String decode(byte[] data, byte[] key) {
        // XORs each byte with the key in a repeating cycle, writing over the passed array, then
        // reads the result as UTF-8.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
