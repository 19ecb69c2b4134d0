/*
 * Maps an integer format code onto a smaller set of codes and throws IllegalArgumentException for
 * any code it does not handle. The exception message is built at run time by XOR-ing a fixed byte
 * array with a two-byte key, then passed with the format to ConvertHelper. The class also declares
 * the private native method RGBA2YUV420, which has no Java body.
 */
package com.cylatix.live;

import app.text.ConvertHelper;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class OxenUtils {

    /**
     * For example, 1, 2 and 13 give 2, 3 gives 1, 4 gives 4, and 5 throws.
     */
    public static int normalizeFormat(int format) {
        if (format == 1 || format == 2) {
            return 2;
        } else if (format == 3) {
            return 1;
        } else if (format == 4) {
            return 4;
        } else if (format != 13) {
            StringBuilder builder = new StringBuilder();
            byte[]bytes = {89,55,127,118,122,35,127,63,116,118,125,57,105,59,122,34,59};
            byte[] k = {27,86};
            int i = 0;
            int size = bytes.length;
            int length = k.length;
            int i2 = 0;
            // XOR the bytes with the repeating key
            while (i < size) {
                // Resets the key index so the two key bytes repeat across all 17 data bytes.
                if (i2 >= length) {
                    i2 = 0;
                }
                bytes[i] = (byte) (k[i2] ^ bytes[i]);
                i++;
                i2++;
            }
            throw new IllegalArgumentException(ConvertHelper.appendStringInt(builder, new String(bytes, StandardCharsets.UTF_8),format));
        } else {
            return 2;
        }
    }

    private static native int RGBA2YUV420(ByteBuffer inBuffer, ByteBuffer outBuffer, int width, int height, int strideSize, boolean reverse);
}
