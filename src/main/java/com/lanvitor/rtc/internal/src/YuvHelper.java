package com.lanvitor.rtc.internal.src;

import java.nio.ByteBuffer;

/**
 * Converts an RGBA image into an I420 buffer (Y plane, then U, then V), in Java.
 */
public class YuvHelper {

    public static void RGBAToI420(ByteBuffer dst, ByteBuffer src, int srcStride, int width, int height) {
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        int uOffset = width * height;
        int vOffset = uOffset + chromaWidth * chromaHeight;
        int base = src.position();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = base + y * srcStride + x * 4;
                int r = src.get(p) & 0xFF;
                int g = src.get(p + 1) & 0xFF;
                int b = src.get(p + 2) & 0xFF;
                dst.put(y * width + x, (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int c = (y / 2) * chromaWidth + x / 2;
                    dst.put(uOffset + c, (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    dst.put(vOffset + c, (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                }
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
