/*
 * Turns an Android Image into one buffer plus format, dimensions, size and stride for the native
 * face detector. canonicalizeImage passes non-YUV_420_888 images through from their first plane.
 * For YUV_420_888 it checks the chroma pixel stride and the native addresses of the planes to see
 * whether the Y plane's buffer can stand for the whole frame. If it cannot, the data is copied
 * into a new direct buffer by the native fill420sp, fill420p or convertNV21 routines from the "ae"
 * library.
 */
package sg.lorbenix.facesdk;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Utility methods for working with Android Image API.
 */
public class Utils {

    static {
        // Loaded here as well, so Utils' native methods resolve even when FaceDetector has not
        // been initialised.
        System.loadLibrary("ae");
    }

    /**
     * Holds an image buffer together with its format, size and row stride.
     */
    public static class CanonicalizedYuvImage {
        public int width;
        public int height;
        /**
         * An ImageFormat constant handed to the native detector; canonicalizeYuv420_888 may store
         * NV21 negated.
         */
        public int format;
        /**
         * Y row stride in bytes; the planar YUV_420_888 path sets 0 when it copies the data or
         * when the Y and U strides differ.
         */
        public int stride;
        public ByteBuffer buffer;
        /**
         * Bytes described by buffer: the buffer's capacity for pass-through images, height *
         * y_stride * 3 / 2 for YUV_420_888.
         */
        public int buffer_size;
    }

    /**
     * Converts an Android Image into a CanonicalizedYuvImage.
     * <p>
     * YUV_420_888 images are handled by canonicalizeYuv420_888(); all other formats wrap the
     * buffer of the first plane without copying it.
     *
     * @param image the Image to convert.
     */
    public static CanonicalizedYuvImage canonicalizeImage(Image image) {
        // A null image throws NullPointerException at once.
        Objects.requireNonNull(image);
        CanonicalizedYuvImage canonicalizedYuvImage;
        if (image.getFormat() == ImageFormat.YUV_420_888) {
            canonicalizedYuvImage = canonicalizeYuv420_888(image);
        } else {
            canonicalizedYuvImage = new CanonicalizedYuvImage();
            canonicalizedYuvImage.format = image.getFormat();
            canonicalizedYuvImage.width = image.getWidth();
            canonicalizedYuvImage.height = image.getHeight();
            // Only the first plane is read, so other multi-plane formats pass on just that plane's
            // buffer and stride.
            canonicalizedYuvImage.stride = image.getPlanes()[0].getRowStride();
            canonicalizedYuvImage.buffer = image.getPlanes()[0].getBuffer();
            // capacity() is used rather than remaining(), so the whole backing buffer is reported.
            canonicalizedYuvImage.buffer_size = canonicalizedYuvImage.buffer.capacity();
        }
        return canonicalizedYuvImage;
    }

    /**
     * Canonicalizes a YUV_420_888 image, copying the planes into a new buffer when they cannot be used in place.
     */
    public static CanonicalizedYuvImage canonicalizeYuv420_888(Image image) {
        CanonicalizedYuvImage canonicalizedYuvImage = new CanonicalizedYuvImage();
        canonicalizedYuvImage.width = image.getWidth();
        canonicalizedYuvImage.height = image.getHeight();
        int format = image.getFormat();
        // Checked again because this method is public and may be called directly with any Image.
        if (format != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException("image format is not yuv420_888");
        }
        Image.Plane[] planes = image.getPlanes();
        if (planes.length != 3) {
            throw new IllegalArgumentException("image planes count is " + planes.length + " != 3");
        }
        Image.Plane y_plane = planes[0];
        ByteBuffer y_buffer = y_plane.getBuffer();
        // Native addresses of the plane buffers are compared below to tell whether the planes sit
        // back to back in one block of memory.
        long y_buffer_addr = getDirectByteBufferAddress(y_buffer);
        int y_stride = y_plane.getRowStride();
        // Sized for full 4:2:0 data at the Y stride: height 480 with stride 640 gives 480 * 640 *
        // 3 / 2 = 460800 bytes, which is also the size of any copied buffer.
        canonicalizedYuvImage.buffer_size =
                canonicalizedYuvImage.height * y_stride * 3 / 2;

        Image.Plane u_plane = planes[1];
        ByteBuffer u_buffer = u_plane.getBuffer();
        long u_buffer_addr = getDirectByteBufferAddress(u_buffer);
        int u_stride = u_plane.getRowStride();
        ByteBuffer v_buffer = planes[2].getBuffer();
        long v_buffer_addr = getDirectByteBufferAddress(v_buffer);
        int v_stride = u_plane.getRowStride();

        // A chroma pixel stride of 1 means separate U and V planes, and 2 means interleaved U and
        // V bytes; any other value takes the final conversion branch.
        boolean planarU = u_plane.getPixelStride() == 1;
        boolean semiplanarU = u_plane.getPixelStride() == 2;
        // V lying before U in memory means the interleaved chroma is in VU (NV21) order
        boolean vuOrder = semiplanarU && v_buffer_addr < u_buffer_addr;

        if (semiplanarU) {
            ByteBuffer interleaved_buffer = vuOrder ? v_buffer : u_buffer;
            long interleaved_addr = vuOrder ? v_buffer_addr : u_buffer_addr;
            // True when the interleaved chroma starts right after the last Y row: Y at address
            // 1000 with stride 640 and height 480 needs chroma at 1000 + 307200 = 308200.
            boolean bufferIsContiguous =
                    y_buffer_addr + 0 * y_stride + canonicalizedYuvImage.height * y_stride == interleaved_addr;
            // a negative value marks U-before-V order
            canonicalizedYuvImage.format = (vuOrder ? 1 : -1) * ImageFormat.NV21;
            canonicalizedYuvImage.stride = y_stride;
            // y_buffer is used in place only when memory is contiguous and chroma rows share the Y
            // stride; otherwise fill420sp copies Y and the interleaved chroma into a new direct
            // buffer.
            if (bufferIsContiguous && y_stride == u_stride) {
                canonicalizedYuvImage.buffer = y_buffer;
            } else {
                canonicalizedYuvImage.buffer =
                        ByteBuffer.allocateDirect(canonicalizedYuvImage.buffer_size);
                fill420sp(
                        canonicalizedYuvImage.width, canonicalizedYuvImage.height, y_buffer, y_stride, interleaved_buffer, u_stride,
                        canonicalizedYuvImage.buffer);
            }
        } else if (planarU) {
            // Planar frames must be laid out as Y, then U taking height * u_stride / 2 bytes, then
            // V right after; with u_stride 320 and height 480, V must start 76800 bytes after U.
            boolean bufferIsContiguous =
                    y_buffer_addr + 0 * y_stride + canonicalizedYuvImage.height * y_stride
                            == u_buffer_addr
                            && u_buffer_addr + 0 * u_stride + canonicalizedYuvImage.height * u_stride / 2
                            == v_buffer_addr;
            canonicalizedYuvImage.format = ImageFormat.YUV_420_888;
            // Copies unless the planes are contiguous and either tightly packed (y_stride equals the
            // width and u_stride is half of it) or all rows share one stride.
            if (!bufferIsContiguous || !((y_stride == canonicalizedYuvImage.width && u_stride == y_stride / 2)
                    || y_stride == u_stride)) {
                // The copied frame returns early with stride 0, skipping the in-place assignments
                // below.
                canonicalizedYuvImage.stride = 0;
                canonicalizedYuvImage.buffer =
                        ByteBuffer.allocateDirect(canonicalizedYuvImage.buffer_size);
                fill420p(
                        canonicalizedYuvImage.width, canonicalizedYuvImage.height, y_buffer, y_stride, u_buffer, u_stride,
                        v_buffer, v_stride,
                        canonicalizedYuvImage.buffer);
                return canonicalizedYuvImage;
            }
            // In place, stride is the shared value when Y and U rows match, or 0 for the packed
            // case where y_stride equals the width and u_stride is half of it.
            canonicalizedYuvImage.stride = y_stride == u_stride
                    ? y_stride
                    : 0;
            canonicalizedYuvImage.buffer = y_buffer;
        } else {
            // Pixel strides other than 1 or 2 are converted by convertNV21 into a new direct
            // buffer labelled with the positive NV21 format and the Y stride.
            canonicalizedYuvImage.format = ImageFormat.NV21;
            canonicalizedYuvImage.stride = y_stride;
            canonicalizedYuvImage.buffer = ByteBuffer.allocateDirect(canonicalizedYuvImage.buffer_size);
            convertNV21(canonicalizedYuvImage.width, canonicalizedYuvImage.height, y_buffer, y_stride, u_buffer, u_stride, v_buffer, v_stride,
                    canonicalizedYuvImage.buffer);
        }
        return canonicalizedYuvImage;
    }

    /**
     * Returns the native memory address of a buffer; above it serves only to compare plane
     * positions.
     */
    public static native long getDirectByteBufferAddress(
            ByteBuffer buffer);

    /**
     * Copies a Y plane and one interleaved chroma plane, each with its own row stride, into dst.
     */
    public static native void fill420sp(
            int width,
            int height,
            ByteBuffer src_y,
            int src_y_stride,
            ByteBuffer src_uv,
            int src_uv_stride,
            ByteBuffer dst);

    /**
     * Copies separate Y, U and V planes, each with its own row stride, into dst.
     */
    public static native void fill420p(
            int width,
            int height,
            ByteBuffer src_y,
            int src_y_stride,
            ByteBuffer src_u,
            int src_u_stride,
            ByteBuffer src_v,
            int src_v_stride,
            ByteBuffer dst);

    /**
     * Writes the three source planes into dst, which the caller then labels NV21.
     */
    public static native void convertNV21(
            int width,
            int height,
            ByteBuffer src_y,
            int src_y_stride,
            ByteBuffer src_u,
            int src_u_stride,
            ByteBuffer src_v,
            int src_v_stride,
            ByteBuffer dst);
}
