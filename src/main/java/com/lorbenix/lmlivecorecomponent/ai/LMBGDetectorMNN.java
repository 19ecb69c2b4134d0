/*
 * Background detector that loads a SelfieMaskDetector model from the config's model file and turns
 * NV21 frames into alpha masks. Results are double-buffered: each new mask is copied into the
 * pending LMBGDetectData, which is then swapped with the result object that getDetectResultData
 * returns. The byte-array detectNV21 copies the frame into a reusable direct buffer and delegates
 * to the ByteBuffer variant. destroy drops the model and config, so invalid() is true again and
 * create can run anew.
 */
package com.lorbenix.lmlivecorecomponent.ai;

import android.graphics.ImageFormat;
import android.os.SystemClock;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import sg.lorbenix.facesdk.SelfieMask;
import sg.lorbenix.facesdk.SelfieMaskDetector;

public class LMBGDetectorMNN implements LMBGDetector {
    
    private volatile SelfieMaskDetector mDetector;
    private volatile LMBGDetectConfig mConfig;
    private volatile LMBGDetectData mDetectResultData;
    private volatile LMBGDetectData mDetectPendingData;

    private volatile ByteBuffer mCacheBuffer;

    /**
     * Both objects exist from construction, so getDetectResultData never returns null; the first
     * result has mIsAvailable false.
     */
    public LMBGDetectorMNN() {
        mDetectResultData = new LMBGDetectData();
        mDetectPendingData = new LMBGDetectData();
    }

    @Override
    public int create(LMBGDetectConfig detectConfig) {
        if (detectConfig == null) {
            return -1;
        }

        if (detectConfig.invalid()) {
            return -2;
        }

        // Returns -3 while a model is already loaded; destroy must be called first.
        if (!invalid()) {
            return -3;
        }

        String modelAssets = detectConfig.mModeFileName;

        // The model file name is used as a filesystem path. Any load exception returns -10 and
        // leaves the config unset.
        File modelFile = new File(modelAssets);
        try {
            mDetector = SelfieMaskDetector.load(modelFile);
        } catch (Exception e) {
            e.printStackTrace();
            return -10;
        }

        mConfig = detectConfig;
        return 0;
    }

    @Override
    public void destroy() {
        // The result and pending data are kept, so the last mask stays readable after destroy.
        mConfig = null;
        mDetector = null;

        mCacheBuffer = null;
    }

    @Override
    public LMBGDetectConfig getConfig() {
        return mConfig;
    }
    
    @Override
    public int detectNV21(byte[] nv21Bytes,
                                int length,
                                int width,
                                int height,
                                int yStride,
                                boolean swapUV,
                                boolean startWithU,
                                int rotation) {
        if (nv21Bytes == null || nv21Bytes.length < length) {
            return -1;
        }

        // The cache is reused and replaced only when it is too small. For example, a cached
        // 460800-byte buffer meeting a 1382400-byte frame is replaced by a new 1382400-byte
        // buffer, while smaller frames reuse the larger cache.
        ByteBuffer cacheBuffer = mCacheBuffer;
        if (cacheBuffer != null) {
            if (cacheBuffer.capacity() < length) {
                cacheBuffer = null;
                mCacheBuffer = null;
            }
        }

        if (cacheBuffer == null) {
            cacheBuffer = ByteBuffer.allocateDirect(length);
            mCacheBuffer = cacheBuffer;
        }

        ((Buffer) cacheBuffer).clear();
        // clear before put makes the copy start at position 0; the rewind after it lets the
        // detector read from 0.
        cacheBuffer.put(nv21Bytes, 0, length);
        ((Buffer) cacheBuffer).rewind();

        return detectNV21(cacheBuffer, length, width, height, yStride, swapUV, startWithU, rotation);
    }

    @Override
    public int detectNV21(ByteBuffer nv21ByteBuffer,
                                int length,
                                int width,
                                int height,
                                int yStride,
                                boolean swapUV,
                                boolean startWithU,
                                int rotation) {
        if (nv21ByteBuffer == null) {
            return -1;
        }

        if (length <= 0) {
            return -2;
        }

        if (width <= 0 || height <= 0) {
            return -3;
        }

        if (yStride < width) {
            return -4;
        }

        SelfieMaskDetector detector = mDetector;
        if (detector == null) {
            return -10;
        }

        // The begin time is taken before detection; the end time is taken only once the mask has
        // proved usable.
        long currentBeginTime = SystemClock.elapsedRealtime();
        SelfieMask detectResultMask = detector.detect(ImageFormat.NV21,
            nv21ByteBuffer, length, width, height, yStride, swapUV ,startWithU, rotation);
        // A return of 0 means no new mask, and the previous result stays in place.
        if (detectResultMask == null) {
            return 0;
        }

        if (detectResultMask.width <= 0 || detectResultMask.height <= 0) {
            return 0;
        }

        if (detectResultMask.buffer == null) {
            return 0;
        }

        long currentEndTime = SystemClock.elapsedRealtime();
        {
            ((Buffer) detectResultMask.buffer).rewind();

            // The mask buffer is rewound so put copies all of it. The pending buffer grows only
            // when smaller than the mask, and it was rewound after its last fill, so writing
            // starts at 0.
            if (mDetectPendingData.mAlphaBuffer != null) {
                if (mDetectPendingData.mAlphaBuffer.capacity() < detectResultMask.buffer.capacity()) {
                    mDetectPendingData.mAlphaBuffer = null;
                }
            }

            if (mDetectPendingData.mAlphaBuffer == null) {
                mDetectPendingData.mAlphaBuffer = ByteBuffer.allocateDirect(detectResultMask.buffer.capacity());
            }

            mDetectPendingData.mAlphaBuffer.put(detectResultMask.buffer);
            ((Buffer) mDetectPendingData.mAlphaBuffer).rewind();
            mDetectPendingData.mWidth = detectResultMask.width;
            mDetectPendingData.mHeight = detectResultMask.height;
            mDetectPendingData.mDetectBeginTime = currentBeginTime;
            mDetectPendingData.mDetectEndTime = currentEndTime;
            mDetectPendingData.mIsAvailable = true;

            // 交换缓冲区
            LMBGDetectData exchangeBufferData = mDetectPendingData;
            mDetectPendingData = mDetectResultData;
            mDetectResultData = exchangeBufferData;
        }

        // 1 signals that a new mask was stored.
        return 1;
    }

    @Override
    public LMBGDetectData getDetectResultData() {
        return mDetectResultData;
    }

    @Override
    public boolean invalid() {
        return (null == mDetector);
    }
    
}
