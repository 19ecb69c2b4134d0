/*
 * Holds one video frame for consumers, in one of two modes: a SurfaceTexture, or a pooled buffer
 * reference plus width, height, stride, rotation, an integer format code and a timestamp. The
 * Bitmap and buffer-reference constructors fill the buffer fields through private helpers. Each
 * helper checks its input first and writes fields only on success, so bad input leaves the
 * defaults and invalid() reports true. Callers attach a consumer target and a state modifier
 * through setters. The held buffer reference is released when it is replaced through setFastBuffer
 * and when the object is finalized.
 */
package com.lorbenix.lmlivecorecomponent.video;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.Image;

import com.app.appmultilibrary.graphics.APPBitmapHelper;
import com.app.appmultilibrary.graphics.APPFastBufferPool;
import com.app.appmultilibrary.graphics.APPYuvHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/*
* 视频流信息
* */
public final class LMVideoConsumerParams {

    /**
     * Set only by the SurfaceTexture constructor. When non-null the object is in surface mode and
     * invalid() skips every buffer check.
     */
    private final SurfaceTexture mSurfaceTexture;
    /**
     * This object owns the reference: it is released in finalize and when setFastBuffer replaces
     * it.
     */
    private volatile APPFastBufferPool.AppFastBufferRef mFastBufferRef;
    /**
     * A stride of 0 means tightly packed rows, so size checks fall back to a row size derived from
     * the width.
     */
    private int mWidth, mHeight, mStride, mRotate;
    /**
     * Codes 1 to 4 are four bytes per pixel, 5 is a Y plane plus two chroma planes, and 7 and 8
     * are a Y plane plus one interleaved chroma plane. Only 1 to 10 pass invalid().
     */
    private int mFormat;
    private long mTimestamp;
    private LMVideoStateModifier mStateModifier;
    // 消费者目标信息
    private LMVideoConsumerTarget mConsumerTarget;

    /**
     * Width and height stay 0 and no setter changes them, so invalid() stays true for an instance
     * built this way.
     */
    public LMVideoConsumerParams() {
        super();
        mSurfaceTexture = null;
    }

    @Override
    public void finalize() throws Throwable {
        if (null != mFastBufferRef) {
            mFastBufferRef.release();
        }
        super.finalize();
    }

    /**
     * Copies the pixels into a new buffer of width*4*height bytes, so 100x50 needs 20000 bytes. It
     * then records format 1 with packed rows and a zero timestamp, and leaves the rotation
     * untouched.
     */
    private boolean fromBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        APPFastBufferPool.AppFastBuffer buffer = new APPFastBufferPool.AppFastBuffer();
        buffer.allocBuffer(width * 4 * height);
        ByteBuffer data = buffer.get();
        data.order(ByteOrder.nativeOrder());
        // A nonzero helper result counts as failure: the new buffer is not wrapped and no field
        // changes.
        if (APPBitmapHelper.readBitmapBuffer(bitmap, 0, 0, width, height, data, 0, 0) != 0) {
            return false;
        }
        mFastBufferRef = new APPFastBufferPool.AppFastBufferRef(buffer);
        mWidth = width;
        mHeight = height;
        mStride = 0;
        mFormat = 1;
        mTimestamp = 0;
        return true;
    }

    /**
     * Sizes a buffer for format 5, rounding the chroma dimensions up. For 5x3 that is 15 luma
     * bytes plus two planes of 3*2=6, giving 27.
     */
    private boolean fromImage(Image image) {
        if (image == null) {
            return false;
        }

        int width = image.getWidth();
        int height = image.getHeight();
        int uvPlaneSize = ((width + 1) >> 1) * ((height + 1) >> 1);
        int singleBufferSize = width * height + uvPlaneSize + uvPlaneSize;
        ByteBuffer singleBuffer = ByteBuffer.allocateDirect(singleBufferSize);
        singleBuffer.order(ByteOrder.nativeOrder());
        if (APPYuvHelper.imageToSingleBuffer(image, singleBuffer, 5, 0, 0) != 0) {
            return false;
        }

        // Only the dimensions, stride and format are written here; the timestamp and rotation keep
        // their earlier values.
        mWidth = width;
        mHeight = height;
        mStride = 0;
        mFormat = 5;
        return true;
    }

    /**
     * Every check runs before any field is written, so on failure the object keeps its defaults
     * and never takes the reference.
     */
    private boolean fromFastBufferRef(APPFastBufferPool.AppFastBufferRef bufferRef, int format, int width, int height, int stride, int rotate, long timestamp) {
        if (bufferRef == null) {
            return false;
        }

        ByteBuffer byteBuffer = bufferRef.getByteBuffer();
        if (byteBuffer == null) {
            return false;
        }

        // Together with the next check, this limits the format code to 1 through 10.
        if (format <= 0) {
            return false;
        }

        if (format >= 11) {
            return false;
        }

        if (width <= 0 || height <= 0) {
            return false;
        }
        switch (format) {
            // 4 bytes per pixel
            case 1:
            case 2:
            case 3:
            case 4: {
                // With stride 0 a row is width*4 bytes, so 4x2 needs 32 bytes; with stride 20 it
                // needs 40.
                if (byteBuffer.capacity() < (stride != 0 ? stride : width * 4) * height) {
                    return false;
                }
                // A nonzero stride shorter than one row of pixels is rejected even if the capacity
                // is large enough.
                if (stride != 0 && stride < width * 4) {
                    return false;
                }
            }
            break;
            // Y plane followed by two quarter-size chroma planes
            case 5: {
                if (stride != 0) {
                    if (stride < width) {
                        return false;
                    }
                    // Chroma planes follow half the stride, rounded up. Stride 6 and height 3 give
                    // uv 3*2=6 and a total of 18+6+6=30.
                    int uvSize = ((stride + 1) >> 1) * ((height + 1) >> 1);
                    int dataSize = stride * height + uvSize + uvSize;
                    if (byteBuffer.capacity() < dataSize) {
                        return false;
                    }
                } else {
                    int uvSize = ((width + 1) >> 1) * ((height + 1) >> 1);
                    int dataSize = width * height + uvSize + uvSize;
                    if (byteBuffer.capacity() < dataSize) {
                        return false;
                    }
                }
            }
            break;
            // Y plane followed by one interleaved chroma plane
            case 7:
            case 8: {
                if (stride != 0) {
                    if (stride < width) {
                        return false;
                    }
                    // The single chroma plane has an even row length. Width 5 and height 3 give
                    // 6*2=12 chroma bytes and 15+12=27 in total.
                    int uvSize = (((stride + 1) >> 1) << 1) * ((height + 1) >> 1);
                    int dataSize = stride * height + uvSize;
                    if (byteBuffer.capacity() < dataSize) {
                        return false;
                    }
                } else {
                    int uvSize = (((width + 1) >> 1) << 1) * ((height + 1) >> 1);
                    int dataSize = width * height + uvSize;
                    if (byteBuffer.capacity() < dataSize) {
                        return false;
                    }
                }
            }
            break;
            // Codes 6, 9 and 10 pass the range check but are rejected here.
            default:
                return false;
        }

        mFastBufferRef = bufferRef;
        mWidth = width;
        mHeight = height;
        mStride = stride;
        mRotate = rotate;
        mFormat = format;
        mTimestamp = timestamp;
        return true;
    }

    /**
     * Private, so image input is reachable only from inside this class.
     */
    private LMVideoConsumerParams(Image image) {
        super();
        mSurfaceTexture = null;
        fromImage(image);
    }

    public LMVideoConsumerParams(Bitmap bitmap) {
        super();
        mSurfaceTexture = null;
        fromBitmap(bitmap);
    }

    public LMVideoConsumerParams(SurfaceTexture surface) {
        super();
        mSurfaceTexture = surface;
    }

    public LMVideoConsumerParams(APPFastBufferPool.AppFastBufferRef bufferRef, int format, int width, int height, int stride, int rotate, long timestamp) {
        super();
        mSurfaceTexture = null;
        fromFastBufferRef(bufferRef, format, width, height, stride, rotate, timestamp);
    }

    public LMVideoConsumerTarget getConsumerTarget() {
        return mConsumerTarget;
    }

    public void setConsumerTarget(LMVideoConsumerTarget target) {
        mConsumerTarget = target;
    }

    public APPFastBufferPool.AppFastBufferRef getDataBuffer() {
        return mFastBufferRef;
    }

    /**
     * The new reference is published before the previous one is released; null drops back out of
     * buffer mode. Dimensions and format are not changed.
     */
    public void setFastBuffer(APPFastBufferPool.AppFastBuffer buffer) {
        APPFastBufferPool.AppFastBufferRef previousRef = mFastBufferRef;
        if (buffer == null) {
            mFastBufferRef = null;
        } else {
            mFastBufferRef = new APPFastBufferPool.AppFastBufferRef(buffer);
        }
        if (previousRef != null) {
            previousRef.release();
        }
    }

    public int getFormat() {
        return mFormat;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getRotate() {
        return mRotate;
    }

    public LMVideoStateModifier getStateModifier() {
        return mStateModifier;
    }

    public void setStateModifier(LMVideoStateModifier modifier) {
        mStateModifier = modifier;
    }

    public int getStride() {
        return mStride;
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * Checks only the fields; buffer capacity is not re-verified. A surface-mode object is always
     * valid, even without dimensions.
     */
    public boolean invalid() {
        if (mSurfaceTexture != null) {
            return false;
        }
        if (mFastBufferRef == null || mWidth <= 0 || mHeight <= 0) {
            return true;
        }
        if (mFormat <= 0) {
            return true;
        }
        return (mFormat >= 11);
    }

    /**
     * Both this and isSurfaceTextureMode can be false, for example after a failed fill.
     */
    public boolean isDataBufferMode() {
        return mFastBufferRef != null;
    }

    public boolean isSurfaceTextureMode() {
        return mSurfaceTexture != null;
    }
}
