/*
 * Static helpers and JNI entry points for YUV and RGBA buffer work and NV21 bitmap conversion. The
 * natives come from the graphics library, which APPGraphicsLoader loads when the class
 * initialises. The Java methods do size arithmetic for YUV 420 semi-planar frames. One wrapper
 * allocates an ARGB_8888 bitmap and fills it from NV21 bytes through a native call. The natives
 * take a java.nio.Buffer, a byte array or a long address, with explicit offsets, strides and sizes
 * that no Java code here checks.
 */
package com.app.appmultilibrary.graphics;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class APPGraphics {

    static {
        // Runs when the class initialises; if the library has already been handled, the call
        // returns at once.
        APPGraphicsLoader.loadLibrary();
    }

    /**
     * The luma plane uses one byte per pixel, so 640 by 480 needs 307200 bytes.
     */
    public static int getYUV420spSizeY(int width, int height) {
        return width * height;
    }

    /**
     * Interleaved chroma: the width is rounded up to even and the row count is half the height,
     * rounded up. For 5 by 3, uvWidth is 6 and uvHeight is 2, giving 12 bytes.
     */
    public static int getYUV420spSizeUV(int width, int height) {
        int uvWidth =
                ((width + 1) >> 1) << 1;
        int uvHeight =
                (height + 1) >> 1;
        return uvWidth * uvHeight;
    }

    /**
     * Sum of both planes: 5 by 3 gives 15 + 12 = 27 bytes, and 640 by 480 gives 307200 + 153600 =
     * 460800.
     */
    public static int getYUV420spSize(int width, int height) {
        return getYUV420spSizeY(width, height) +
                getYUV420spSizeUV(width, height);
    }

    /**
     * Same values as the blend constants in APPBitmapHelper, used for the blendMode argument of
     * blendBitmap below.
     */
    public static final int APP_GRAPHICS_BLEND_MODE_ALPHA_OLAY = 1;
    public static final int APP_GRAPHICS_BLEND_MODE_SRC_IN = 2;

    /**
     * Returns a long, the same type that freeNativeBuffer, copyByteArrayToMemory and
     * createDirectBufferWrapper take as an address.
     */
    public static native long allocNativeBuffer(
            int size);

    public static native int freeNativeBuffer(
            long address);

    public static native long getPlaneBufferAddressDiff(
            java.nio.Buffer bufferA,
            java.nio.Buffer bufferB);

    public static native ByteBuffer createDirectBufferWrapper(
            long address,
            int offset,
            int size);

    public static native int copyByteArrayToBuffer(
            byte[] src,
            int srcOffset,
            java.nio.Buffer dst,
            int dstOffset,
            int size);

    public static native int copyByteArrayToMemory(
            byte[] src,
            int srcOffset,
            long dst,
            int dstOffset,
            int size);

    public static native int copyBufferToByteArray(
            java.nio.Buffer src,
            int srcOffset,
            byte[] dst,
            int dstOffset,
            int size);

    /**
     * Takes separate source and destination strides plus rowLength and rowCount, so each side can
     * have its own row layout.
     */
    public static native int copyRowBufferToBuffer(
            java.nio.Buffer src,
            int srcOffset,
            int srcStride,
            java.nio.Buffer dst,
            int dstOffset,
            int dstStride,
            int rowLength,
            int rowCount);

    public static native int copyRowBufferToArray(
            java.nio.Buffer src,
            int srcOffset,
            int srcStride,
            byte[] dst,
            int dstOffset,
            int dstStride,
            int rowLength,
            int rowCount);

    public static native int copyBufferToBuffer(
            java.nio.Buffer src,
            int srcOffset,
            java.nio.Buffer dst,
            int dstOffset,
            int size);

    public static native int rgbaScaleBuffer(
            java.nio.Buffer src,
            int srcOffset,
            int srcStride,
            int srcWidth,
            java.nio.Buffer dst,
            int dstOffset,
            int dstWidth,
            int dstHeight,
            boolean dstRotate);

    public static native int rgbaToI420(
            java.nio.Buffer rgba,
            int offset,
            int stride,
            int height,
            byte[] i420,
            boolean yInvert);

    /** The same conversion into the encoder's colour format (LiveRoomManager's frame dump). */
    public static native int rgbaToI420(
            java.nio.Buffer rgba,
            int rotation,
            int width,
            int height,
            byte[] i420,
            int colorFormat);

    public static native int rgbaToI420Buffer(
            java.nio.Buffer rgba,
            int offset,
            int stride,
            int height,
            java.nio.Buffer i420Buffer,
            int offsetAlign32);

    public static native int i420ToRgba(
            java.nio.Buffer i420,
            int offset,
            int srcStride,
            byte[] rgba,
            int dstStride,
            int width,
            int height,
            int flip);

    /** I420 planes (with their Y, U and V strides) into an RGBA buffer of the given stride. */
    public static native int i420ToRgba(
            java.nio.Buffer rgba,
            int width,
            int height,
            byte[] i420,
            int offset,
            int strideY,
            int strideU,
            int strideV,
            int dstStride);

    public static native int i420ToRgbaBuffer(
            java.nio.Buffer i420,
            int offset,
            int height,
            int width,
            java.nio.Buffer dstBuffer,
            int dstOffset);

    public static native int i420To420sp(
            int strides,
            int lengths,
            byte[] i420);

    public static native int i420ToNV21Array(
            int width,
            int height,
            int stridesY,
            int stridesU,
            int stridesV,
            int dstStride,
            byte[] internalBufferY,
            int offsetY,
            byte[] internalBufferUV,
            int offsetUV,
            byte[] inputC,
            int inputOffset,
            java.nio.Buffer inputBuffer);

    public static native int i420ToNV21Buffer(
            int width,
            int height,
            int stridesY,
            int stridesU,
            int stridesV,
            int dstStride,
            java.nio.Buffer bufferY,
            int offsetY,
            java.nio.Buffer bufferU,
            int offsetU,
            java.nio.Buffer bufferV,
            int offsetV,
            java.nio.Buffer internalTempBuffer);

    public static native int yuv420SemiPlanarCopyArray(
            int width,
            int height,
            int dstYStride,
            int dstUVStride,
            int yStride,
            int uvStride,
            byte[] bufferY,
            int offsetY,
            byte[] bufferUV,
            int offsetUV,
            java.nio.Buffer tmpBuffer);

    public static native int yuv420SemiPlanarCopyBuffer(
            int width,
            int height,
            int dstYStride,
            int dstUVStride,
            int yStride,
            int uvStride,
            java.nio.Buffer bufferY,
            int offsetY,
            java.nio.Buffer bufferUV,
            int offsetUV,
            java.nio.Buffer tmpBuffer);

    public static native int yuv420SemiPlanarCopySplitBuffer(
            int width,
            int height,
            int dstYStride,
            int dstUVStride,
            int yStride,
            int uvStride,
            java.nio.Buffer bufferY,
            int offsetY,
            java.nio.Buffer bufferU,
            int offsetU,
            java.nio.Buffer bufferV,
            int offsetV,
            java.nio.Buffer tmpBuffer,
            int tmpBufferOffsetAlign32);

    public static native int yuv420ToNV21BufferAuto(
            int width,
            int height,
            int fromYStrideAlignment,
            int fromUVStrideAlignment,
            int fromAndroidApi,
            int toUVStrideAlignment,
            java.nio.Buffer bufferY,
            int offsetY,
            int fromUVType,
            java.nio.Buffer bufferUV,
            int offsetUV,
            int toAndroidApi,
            java.nio.Buffer tmpUBuffer,
            int tmpUOffset,
            int tmpVOffset,
            java.nio.Buffer tmpVBuffer);

    /**
     * Takes separate Y and UV buffers, each with its own offset, while createNV21DataFromBitmap
     * writes into one array.
     */
    public static native int createSplitNV21DataFromBitmapBuffer(
            Bitmap bitmap,
            java.nio.Buffer bufferY,
            int offsetY,
            java.nio.Buffer bufferUV,
            int offsetUV);

    public static native int createNV21DataFromBitmap(
            byte[] nv21Data,
            int offset,
            Bitmap bitmap);

    public static native int createBitmapFromNV21Data(
            Bitmap bitmap,
            byte[] nv21Data,
            int offset,
            int length,
            int stride);

    /**
     * Rejects a null or empty array and a length or stride of zero or less before anything is
     * allocated.
     */
    public static Bitmap createBitmapFromNV21DataWrapper(
            byte[] nv21Data,
            int offset,
            int length,
            int stride) {
        if (null == nv21Data ||
                nv21Data.length <= 0 ||
                length <= 0 ||
                stride <= 0) {
            return null;
        }

        // length becomes the bitmap width and stride its height, in the order createBitmap takes
        // them; the native call gets the same two values.
        Bitmap newBitmap = Bitmap.createBitmap(
                length, stride,
                Bitmap.Config.ARGB_8888);
        if (null == newBitmap) {
            return null;
        }

        // A nonzero native result counts as failure: the bitmap is recycled and null is returned,
        // so the caller gets either null or the bitmap the call filled.
        if (0 != createBitmapFromNV21Data(
                newBitmap,
                nv21Data,
                offset,
                length,
                stride)) {
            newBitmap.recycle();
            newBitmap = null;
        }
        return newBitmap;
    }

    /**
     * Takes Object arguments, unlike APPBitmapHelper.blendBitmap; the blend modes above go in
     * blendMode.
     */
    public static native int blendBitmap(
            Object overrideBitmap,
            Object srcBitmap,
            int blendMode);

    public static native int copyBitmap(
            Object output,
            Object input);
}
