/*
 * Copies pixel rectangles out of Android bitmaps using natives from the graphics library, which
 * the static block loads first. Both create methods check the bitmap and the rectangle, then size
 * a destination from getBitmapPixelSize. They pass it to readBitmapArray or readBitmapBuffer and
 * return null if the native result is nonzero.
 */
package com.app.appmultilibrary.graphics;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class APPBitmapHelper {

    private APPBitmapHelper() {
    }

    static {
        APPGraphicsLoader.loadLibrary();
    }

    public static byte[] createBitmapArray(
            Bitmap bitmap,
            int x, int y,
            int width, int height) {
        if (null == bitmap || bitmap.isRecycled()) {
            return null;
        }
        // The rectangle must have a positive size and lie inside the bitmap; x + width equal to
        // the bitmap width is still accepted.
        if (x < 0 || y < 0
                || width <= 0 || height <= 0
                || x + width > bitmap.getWidth()
                || y + height > bitmap.getHeight()) {
            return null;
        }
        int pixelSize = getBitmapPixelSize(bitmap);
        if (pixelSize <= 0) {
            return null;
        }
        // Rows are packed with no padding; an ARGB_8888 region 100 by 50 gives a stride of 400 and
        // a 20000-byte array.
        int stride = width * pixelSize;

        byte[] tmpArray =
                new byte[stride * height];

        if (0 != readBitmapArray(
                bitmap,
                x, y,
                width, height,
                tmpArray, 0, stride)) {
            return null;
        }

        return tmpArray;
    }

    public static ByteBuffer createBitmapBuffer(
            Bitmap bitmap,
            int x, int y,
            int width, int height) {
        if (null == bitmap || bitmap.isRecycled()) {
            return null;
        }
        if (x < 0 || y < 0
                || width <= 0 || height <= 0
                || x + width > bitmap.getWidth()
                || y + height > bitmap.getHeight()) {
            return null;
        }

        int pixelSize = getBitmapPixelSize(bitmap);
        if (pixelSize <= 0) {
            return null;
        }
        int stride = width * pixelSize;

        // The direct allocation lets native code reach the memory; native byte order is set before
        // the read.
        ByteBuffer tmpBuffer =
                ByteBuffer.allocateDirect(
                        stride * height);

        tmpBuffer.order(ByteOrder.nativeOrder());

        if (0 != readBitmapBuffer(
                bitmap,
                x, y,
                width, height,
                tmpBuffer, 0, stride)) {
            return null;
        }

        return tmpBuffer;
    }

    /**
     * Returns bytes per pixel for the four handled configs, -1 for a null or recycled bitmap, and
     * -2 for any other config. Both create methods treat any value at or below zero as failure.
     */
    public static int getBitmapPixelSize(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (Bitmap.Config.ARGB_8888 == bitmap.getConfig()) {
                return 4;
            }
            if (Bitmap.Config.ARGB_4444 == bitmap.getConfig()) {
                return 2;
            }
            if (Bitmap.Config.RGB_565 == bitmap.getConfig()) {
                return 2;
            }
            if (Bitmap.Config.ALPHA_8 == bitmap.getConfig()) {
                return 1;
            }

            return -2;
        }
        return -1;
    }

    public static native int readBitmapArray(
            Bitmap bitmap,
            int x, int y,
            int width, int height,
            byte[] output, int offset,
            int stride);

    public static native int readBitmapBuffer(
            Bitmap bitmap,
            int x, int y,
            int width, int height,
            Buffer output, int offset,
            int stride);

    public static native int writeBitmapArray(
            byte[] input, int offset, int stride,
            Bitmap bitmap,
            int x, int y,
            int width, int height);

    public static native int writeBitmapBuffer(
            Buffer input, int offset, int stride,
            Bitmap bitmap,
            int x, int y,
            int width, int height);

    /**
     * Values for the blendMode argument of blendBitmap.
     */
    public static final int BLEND_MODE_ALPHA_OLAY = 1;
    public static final int BLEND_MODE_SRC_IN = 2;

    public static native int blendBitmap(
            Bitmap src,
            Bitmap dst,
            int blendMode);

    public static native int copyBitmap(
            Bitmap src,
            Bitmap dst);
}
