/*
 * Wraps a native image library that is loaded once when the class is initialised. Native entry
 * points copy, rotate and convert raw image buffers and move bytes between buffers and arrays,
 * while the plain Java helpers compute 4:2:0 plane sizes and round each halved chroma dimension
 * up. imageToSingleBuffer is the one Java path that joins them: it checks an android.media.Image,
 * picks a native source format from the chroma planes' pixel strides, and for interleaved chroma
 * uses getDirectBufferAddress to learn which of the U and V buffers starts first. Every native
 * call relies on the static block, which the JVM runs before any static method here executes.
 */
package com.app.appmultilibrary.graphics;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class APPYuvHelper {
    static {
        // Runs once on first initialisation, before any native method below can be invoked; if it
        // throws, class initialisation fails and later uses of the class fail as well.
        APPGraphicsLoader.loadLibrary();
    }

    /**
     * Private, so the class is used only through its static members.
     */
    private APPYuvHelper() {
    }
    public static native int copySingleImageBuffer(Buffer src,
                                                   int srcStart,
                                                   int srcStride,
                                                   int srcFormat,
                                                   int srcWidth,
                                                   int srcHeight,
                                                   Buffer dst,
                                                   int dstStart,
                                                   int dstStride,
                                                   int dstWidth,
                                                   int dstHeight,
                                                   boolean dstFlipHorizontal,
                                                   int dstRotateDegree);

    public static native int rotateSingleImageBuffer(Buffer src,
                                                       int srcStart,
                                                       int srcStride,
                                                       int srcFormat,
                                                       int srcWidth,
                                                       int srcHeight,
                                                       Buffer dst,
                                                       int dstStart,
                                                       int dstStride,
                                                       int degree);

    public static native int convertSingleImageBuffer(Buffer src,
                                 final int srcStart,
                                 final int srcStride,
                                 final int srcFormat,
                                 int srcWidth,
                                int srcHeight,
                                Buffer dst,
                                final int dstStart,
                                final int dstStride,
                                final int dstFormat);

    /**
     * imageToSingleBuffer calls this with srcFormat 5 and three separate planes, or with 7 or 8,
     * the third plane null and bUVInterleaved true, and it treats any nonzero return as failure.
     */
    public static native int convertMultiImageBuffer(
            Buffer srcPlanes0, int srcPlanes0Start, int srcPlanes0Stride,
            Buffer srcPlanes1, int srcPlanes1Start, int srcPlanes1Stride,
            Buffer srcPlanes2, int srcPlanes2Start, int srcPlanes2Stride,
            final int srcFormat,
            int srcWidth, int srcHeight, Buffer dst,
            final int dstStart, final int dstStride, final int dstFormat, boolean bUVInterleaved);

    public static native int copyBufferToArray(Buffer bufferSrc,
                                               int bufferIsDirect,
                                               int bufferLimit,
                                               byte[] arrayDst,
                                               int arrayOffset,
                                               int arrayLimit,
                                               int width,
                                               int height);


    public static native int copyArrayToBuffer(byte[] arraySrc,
                                               int arrayOffset,
                                               int arrayLimit,
                                               Buffer bufferDst,
                                               int bufferIsDirect,
                                               int bufferLimit,
                                               int width,
                                               int height);
    /**
     * Luma bytes as row stride times rows, with no rounding: a stride of 640 and 480 rows gives
     * 307200.
     */
    public static int getYUV420SizeY(int gStride, int gHeight){
        return gStride* gHeight;
    }

    /**
     * Uses the rounded-up half for the height as well, so a 641 by 481 frame gives 321 * 241 =
     * 77361 bytes.
     */
    public static int getYUV420SizeU(int gWidth, int gHeight){
        return getYUV420StrideU(gWidth)*getYUV420StrideU(gHeight);
    }

    /**
     * In a 4:2:0 planar layout the V plane is the same size as U.
     */
    public static int getYUV420SizeV(int gWidth, int gHeight){
        return getYUV420SizeU(gWidth, gHeight);
    }


    /**
     * Adding 1 before the right shift rounds the halving up, so an odd size keeps its last column:
     * 5 gives 3 and 4 gives 2.
     */
    public static int getYUV420StrideU(int gWidth){
        return (gWidth + 1) >> 1;
    }

    public static int getYUV420StrideV(int gWidth){
        return getYUV420StrideU(gWidth);
    }


    /**
     * Interleaved chroma holds two bytes per chroma sample in one plane, so 640 by 480 gives 320 *
     * 2 * 240 = 153600.
     */
    public static int getYUV420spSizeUV(int gWidth, int gHeight){
        return getYUV420StrideU(gWidth)*2*
                getYUV420StrideU(gHeight);
    }

    // Native address of a direct buffer, 0 on failure.
    public static native long getDirectBufferAddress(Buffer buffer);

    /**
     * Passes the width as the luma stride, so the result is the size of a tightly packed frame:
     * 640 by 480 gives 307200 + 76800 + 76800 = 460800.
     */
    public static int getI420Size(int srcWidth, int srcHeight){
        return getYUV420SizeY(srcWidth, srcHeight) +
                getYUV420SizeU(srcWidth, srcHeight) +
                getYUV420SizeV(srcWidth, srcHeight);

    }

    /**
     * Gives the same total as getI420Size for any dimensions, because the interleaved chroma plane
     * equals U plus V: 3 by 3 gives 9 + 8 = 17 either way.
     */
    public static int get420spSize(int srcWidth, int srcHeight){
        return getYUV420SizeY(srcWidth, srcHeight) + getYUV420spSizeUV(srcWidth, srcHeight);

    }


    /**
     * Returns 0 on success or a negative code for the first check that failed: -1 to -7 for bad
     * arguments or an image that is not three-plane YUV_420_888, -31 to -35 for interleaved-chroma
     * problems, -40 for an unsupported pixel stride and -50 when the native conversion returns
     * nonzero. The image's own width and height serve as the source size.
     */
    public static int imageToSingleBuffer(Image image, Buffer buffer, int format, int width, int height){
        if(null == image){
            return -1;
        }
        if(null == buffer){
            return  -2;
        }

        // With the next check this limits format to 1 through 10, and both checks run before the
        // image is touched.
        if(format <= 0){
            return -3;
        }

        if(format >= 11){
            return -4;
        }

        Image.Plane[] planes = image.getPlanes();

        if (null == planes) {
            return -5;
        }

        if (3 != planes.length) {
            return -6;
        }

        // This check runs after the plane checks, so an image in another format that also has a
        // different plane count reports -6 rather than -7.
        if(ImageFormat.YUV_420_888 != image.getFormat()){
            return -7;
        }


        int nConvertRet;
        // Each plane's buffer and row stride are passed on unchanged; the pixel strides only
        // choose the branch below.
        ByteBuffer y = planes[0].getBuffer();
        int yStride = planes[0].getRowStride();

        ByteBuffer u = planes[1].getBuffer();
        int uStride = planes[1].getRowStride();

        ByteBuffer v = planes[2].getBuffer();
        int vStride = planes[2].getRowStride();

        // Taken only when both chroma planes report pixel stride 0; any mix of strides, or a
        // stride of 1, falls through to -40.
        if ((0 == planes[1].getPixelStride()) &&
                (0 == planes[2].getPixelStride())) {
            /*
            .222    .333
            .222    .333
            .222    .333
             */

            nConvertRet = convertMultiImageBuffer(
                    y, 0, yStride,
                    u, 0, uStride,
                    v, 0, vStride,
                    5,
                    image.getWidth(),
                    image.getHeight(),
                    buffer, width, height, format, false);
        } else if ((2 == planes[1].getPixelStride()) &&
                (2 == planes[2].getPixelStride())) {

            /*
            .22.33.22.33
            .22.33.22.33
            .22.33.22.33
            UV interleaved in one plane.The two planes have an address difference of 1 byte
             */


            if (1 == format) {
                // Interleaved chroma is refused for output format 1 and 4, before any address
                // lookup.
                return -31;
            }
            if (4 == format) {

                return -32;
            }

            // With a zero address the byte offset between U and V cannot be measured, so the
            // interleaved branch stops here.
            long u_address = getDirectBufferAddress(u);
            if (0L == u_address) {
                return -33;
            }

            long v_address = getDirectBufferAddress(v);
            if (0L == v_address) {
                return -34;
            }

            // Adjacent interleaved planes differ by exactly one byte: U at 1000 and V at 1001
            // gives -1, which means U starts the pair.
            long interleaved_uv_diff = u_address - v_address;

            if (-1L == interleaved_uv_diff) {
                // U comes first in memory, so the U buffer and its stride carry the whole
                // interleaved plane as source format 7.
                nConvertRet = convertMultiImageBuffer(
                        y, 0, yStride,
                        u, 0, uStride,
                        null, 0, 0,
                        7,
                        image.getWidth(),
                        image.getHeight(),
                        buffer, width, height, format, true);
            } else if (1L == interleaved_uv_diff) {
                // V comes first, so the V buffer is passed instead, as source format 8.
                nConvertRet = convertMultiImageBuffer(
                        y, 0, yStride,
                        v, 0, vStride,
                        null, 0, 0,
                        8,
                        image.getWidth(),
                        image.getHeight(),
                        buffer, width, height, format, true);
            } else {
                // Planes that are not exactly one byte apart are not treated as one interleaved
                // run.
                return -35;
            }
        } else {
            return -40;
        }

        // The native status is not passed through; every nonzero value becomes -50.
        if(0 != nConvertRet){
            return -50;
        }
        return 0 ;
    }


}
