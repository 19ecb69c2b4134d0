/*
 * Creates two ImageLoader instances with indexes 0 and 1; each has its own queue, flags and
 * handler. The static block runs decode once when the class loads and does not keep the result.
 */
package app.imageload;

import java.nio.charset.StandardCharsets;

// 两个图片加载器
public class LoaderPair {
    public final ImageLoader primary;
    public final ImageLoader secondary;

    static {
        decode(new byte[]{-43, 121, -41, 91, -31, 91, -26, 71, -23, 87, -62, 91, -29, 70, -63, 91, -10, 66, -28, 70,
                -26, 90, -32}, new byte[]{-123, 50});
    }

    public LoaderPair() {

        // Index only tells the two loaders apart in log text.
        primary = new ImageLoader(0);
        secondary = new ImageLoader(1);
    }

    // 按密钥循环异或还原字符串
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
