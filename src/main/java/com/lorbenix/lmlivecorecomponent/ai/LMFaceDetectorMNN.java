/*
 * Loads a FaceDetector from two model files and turns NV21 frames into face boxes and landmarks
 * stored in LMFaceDetectData. create must succeed before detection can run. The byte-array detect
 * copies the frame into a reused direct buffer and forwards to the ByteBuffer overload, which
 * validates its arguments, runs the detector and calls saveDetectResult. Results are
 * double-buffered: the pending object is filled and then swapped with the result object that
 * readers get. Rotation helpers map coordinates for 90, 180 and 270 degrees and change their
 * argument in place.
 */
package com.lorbenix.lmlivecorecomponent.ai;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

import sg.lorbenix.facesdk.FaceDetector;
import sg.lorbenix.facesdk.FaceInfo;

/**
 * 人脸检测-MNN版
 */
final
public class LMFaceDetectorMNN implements LMFaceDetector {
    /**
     * 检测配置
     */
    private volatile LMFaceDetectConfig mConfig;
    /**
     * 检测可用数据
     */
    private volatile LMFaceDetectData mDetectResultData;
    /**
     * 检测待处理数据，在检测之前清空，在检测之后交换
     */
    private volatile LMFaceDetectData mDetectPendingData;
    /**
     * 缓存数据
     */
    private volatile ByteBuffer mCacheBuffer;

    /**
     * 人脸检测器
     */
    private volatile FaceDetector mDetector;

    /**
     * Both data objects exist from construction and are only ever swapped, so getDetectResultData
     * never returns null, even before the first detection.
     */
    public LMFaceDetectorMNN(){
        this.mDetectResultData = new LMFaceDetectData();
        this.mDetectPendingData = new LMFaceDetectData();
    }

    /**
     * 旋转点180度
     *
     * @param p 被修改的点
     * @param imageWdith 实际图片宽
     * @param imageHeight 实际图片高
     *
     * @return 被修改点
     */
    private Point RotatePoint180(Point p, int imageWdith, int imageHeight) {
        // Mirrors both axes within the image. With width 640 and height 480, (100, 50) becomes
        // (540, 430).
        int x = p.x;
        int y = p.y;
        p.x = imageWdith - x;
        p.y = imageHeight - y;
        return p;
    }

    /**
     * 旋转点270度
     *
     * @param p 被修改的点
     * @param imageWdith 实际图片宽
     * @param imageHeight 实际图片高
     *
     * @return 被修改点
     */
    private static Point RotatePoint270(Point p, int imageWdith, int imageHeight) {
        // The new x is the old y, and the new y counts back from the width, so the output fits a
        // height-by-width frame. With width 640, (100, 50) becomes (50, 540). imageHeight is not
        // read.
        int x = p.x;
        int y = p.y;
        p.x = y;
        p.y = imageWdith - x;
        return p;
    }

    /**
     * 旋转点90度
     *
     * @param p 被修改的点
     * @param imageWdith 实际图片宽
     * @param imageHeight 实际图片高
     *
     * @return 被修改点
     */
    private static Point RotatePoint90(Point p, int imageWdith, int imageHeight) {
        // The new x counts back from the height, and the new y is the old x. With height 480,
        // (100, 50) becomes (430, 100). imageWdith is not read.
        int x = p.x;
        int y = p.y;
        p.x = imageHeight - y;
        p.y = x;
        return p;
    }

    /**
     * 旋转区域180度
     *
     * @param r 被修改的区域
     * @param rectWidth 实际区域宽
     * @param rectHeight 实际区域高
     *
     * @return 被修改区域
     */
    private static Rect RotateRect180(Rect r, int rectWidth, int rectHeight) {
        // Left and right swap roles, as do top and bottom, so the result stays ordered. With width
        // 640 and height 480, left 10, top 20, right 110, bottom 220 becomes 530, 260, 630, 460.
        int left = r.left;
        int right = r.right;
        int top = r.top;
        int bottom = r.bottom;
        r.left = rectWidth - right;
        r.right = rectWidth - left;
        r.top = rectHeight - bottom;
        r.bottom = rectHeight - top;
        return r;
    }

    /**
     * 旋转区域270度
     *
     * @param r 被修改的区域
     * @param rectWidth 实际区域宽
     * @param rectHeight 实际区域高
     *
     * @return 被修改区域
     */
    private static Rect RotateRect270(Rect r, int rectWidth, int rectHeight) {
        // Applies RotatePoint270 to the corners. With width 640, left 10, top 20, right 110,
        // bottom 220 becomes left 20, right 220, top 530, bottom 630. rectHeight is not read.
        int left = r.left;
        int right = r.right;
        int top = r.top;
        int bottom = r.bottom;
        r.left = top;
        r.right = bottom;
        r.top = rectWidth - right;
        r.bottom = rectWidth - left;
        return r;
    }

    /**
     * 旋转区域90度
     *
     * @param r 被修改的区域
     * @param rectWidth 实际区域宽
     * @param rectHeight 实际区域高
     *
     * @return 被修改区域
     */
    private static Rect RotateRect90(Rect r, int rectWidth, int rectHeight) {
        // Applies RotatePoint90 to the corners. With height 480, left 10, top 20, right 110,
        // bottom 220 becomes left 260, right 460, top 10, bottom 110. rectWidth is not read.
        int left = r.left;
        int right = r.right;
        int top = r.top;
        int bottom = r.bottom;
        r.left = rectHeight - bottom;
        r.right = rectHeight - top;
        r.top = left;
        r.bottom = right;
        return r;
    }

    /**
     * 保存检测结果，按视频方向旋转后存入待处理数据，再与可用数据交换。
     *
     * @param faces 人脸数据
     * @param width 视频宽度
     * @param height 视频高度
     * @param rotation 视频方向
     * @param beginTime 检测开始时间（毫秒）
     * @param endTime 检测结束时间（毫秒）
     */
    private int saveDetectResult(List<FaceInfo> faces,
                                         int width, int height, int rotation,
                                         long beginTime, long endTime) {
        // The count and timestamps are reset first, so even a frame with no faces publishes fresh
        // times for isExpired to read.
        this.mDetectPendingData.mFaceCount = 0;
        this.mDetectPendingData.mDetectBeginTime = beginTime;
        this.mDetectPendingData.mDetectEndTime = endTime;

        // An empty result still swaps, so readers see zero faces for this frame instead of the
        // previous frame's faces.
        if (faces == null || faces.size() <= 0) {
            LMFaceDetectData temp = this.mDetectPendingData;
            this.mDetectPendingData = this.mDetectResultData;
            this.mDetectResultData = temp;
            return 0;
        }

        // One Rect and one Point are reused for every face and landmark. Each rotate helper
        // returns the same object it was given.
        Rect faceRect = new Rect();
        Point pointCache = new Point();

        // Faces beyond LMGL_KIT_FACE_MAX are dropped. For example, 6 detected faces store only the
        // first 4, while detectNV21 still returns 6.
        int faceNum = Math.min(faces.size(), LMFaceDetectData.LMGL_KIT_FACE_MAX);
        for (int faceIndex = 0, faceNum_ = faceNum; faceIndex < faceNum_; faceIndex++) {
            FaceInfo faceObj = faces.get(faceIndex);

            //旋转270度
            if (270 == rotation) {
                // Each landmark index writes straight into a row of LMGL_KIT_FACE_POINT_MAX slots,
                // so landmarks.length must not exceed that size.
                for (int i = 0, len = faceObj.landmarks.length; i < len; i++) {
                    pointCache.set(faceObj.landmarks[i].x, faceObj.landmarks[i].y);
                    pointCache = RotatePoint270(pointCache, width, height);
                    this.mDetectPendingData.mXSPoints[faceIndex][i] = (float) pointCache.x;
                    this.mDetectPendingData.mYSPoints[faceIndex][i] = (float) pointCache.y;
                }
                // Rect.set copies the box, so rotation never alters the FaceInfo's own box.
                faceRect.set(faceObj.box);
                faceRect = RotateRect270(faceRect, width, height);

                this.mDetectPendingData.mLefts[faceIndex] = (float) faceRect.left;
                this.mDetectPendingData.mTops[faceIndex] = (float) faceRect.top;
                this.mDetectPendingData.mRights[faceIndex] = (float) faceRect.right;
                this.mDetectPendingData.mBottoms[faceIndex] = (float) faceRect.bottom;
                continue;
            }

            //旋转180度，即：半圈。
            if (180 == rotation) {
                for (int i = 0, len = faceObj.landmarks.length; i < len; i++) {
                    pointCache.set(faceObj.landmarks[i].x, faceObj.landmarks[i].y);
                    pointCache = RotatePoint180(pointCache, width, height);
                    this.mDetectPendingData.mXSPoints[faceIndex][i] = (float) pointCache.x;
                    this.mDetectPendingData.mYSPoints[faceIndex][i] = (float) pointCache.y;
                }

                faceRect.set(faceObj.box);
                faceRect = RotateRect180(faceRect, width, height);

                this.mDetectPendingData.mLefts[faceIndex] = (float) faceRect.left;
                this.mDetectPendingData.mTops[faceIndex] = (float) faceRect.top;
                this.mDetectPendingData.mRights[faceIndex] = (float) faceRect.right;
                this.mDetectPendingData.mBottoms[faceIndex] = (float) faceRect.bottom;
                continue;
            }

            //旋转90度，即：1/4圈。
            if (90 == rotation) {
                for (int i = 0, len = faceObj.landmarks.length; i < len; i++) {
                    pointCache.set(faceObj.landmarks[i].x, faceObj.landmarks[i].y);
                    pointCache = RotatePoint90(pointCache, width, height);
                    this.mDetectPendingData.mXSPoints[faceIndex][i] = (float) pointCache.x;
                    this.mDetectPendingData.mYSPoints[faceIndex][i] = (float) pointCache.y;
                }

                faceRect.set(faceObj.box);
                faceRect = RotateRect90(faceRect, width, height);

                this.mDetectPendingData.mLefts[faceIndex] = (float) faceRect.left;
                this.mDetectPendingData.mTops[faceIndex] = (float) faceRect.top;
                this.mDetectPendingData.mRights[faceIndex] = (float) faceRect.right;
                this.mDetectPendingData.mBottoms[faceIndex] = (float) faceRect.bottom;
                continue;
            }

            //其他方向不旋转
            for (int i = 0, len = faceObj.landmarks.length; i < len; i++) {
                this.mDetectPendingData.mXSPoints[faceIndex][i] = (float) faceObj.landmarks[i].x;
                this.mDetectPendingData.mYSPoints[faceIndex][i] = (float) faceObj.landmarks[i].y;
            }
            this.mDetectPendingData.mLefts[faceIndex] = (float) faceObj.box.left;
            this.mDetectPendingData.mTops[faceIndex] = (float) faceObj.box.top;
            this.mDetectPendingData.mRights[faceIndex] = (float) faceObj.box.right;
            this.mDetectPendingData.mBottoms[faceIndex] = (float) faceObj.box.bottom;
        }
        // The count is set only after every slot is written, just before the swap publishes the
        // object.
        this.mDetectPendingData.mFaceCount = faceNum;

        //交换，以便待处理数据可以作为可用数据外部可见
        LMFaceDetectData temp = this.mDetectPendingData;
        // The swap is two separate volatile writes, so between them both fields briefly refer to
        // the same object.
        this.mDetectPendingData = this.mDetectResultData;
        this.mDetectResultData = temp;

        // Always returns 0, and detectNV21 ignores the value.
        return 0;
    }

    @Override
    public int create(LMFaceDetectConfig config) {
        // Error codes: -1 for no config, -2 for an invalid config or missing model files, -10 when
        // the detector fails to load.
        if (null == config) {
            return -1;
        }
        if (!config.isExistResources()) {
            return -2;
        }

        FaceDetector faceDetector = null;
        try {
            File faceModelFile = new File(config.mFaceModeFileName);
            File landmarkModelFile = new File(config.mLandmarkModeFileName);
            // mMaxFaces and the boolean flag are passed straight to FaceDetector.load. An
            // IOException is printed and leaves faceDetector null, which maps to -10.
            faceDetector = FaceDetector.load(
                    faceModelFile, landmarkModelFile,
                    config.mMaxFaces, true
            );
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        if (null == faceDetector) {
            return -10;
        }

        // On any earlier failure neither field changes, so a previously created detector and
        // config remain in use.
        this.mDetector = faceDetector;
        this.mConfig = config;
        return 0;
    }

    @Override
    public void destroy() {
        // Only references are cleared. Afterwards invalid returns true and detection returns -10,
        // while getDetectResultData still returns the last published frame.
        this.mDetector = null;
        this.mConfig = null;
        this.mCacheBuffer = null;
    }

    @Override
    public boolean invalid(){
        if (null == this.mDetector) {
            return true;
        }
        if (null == this.mConfig) {
            return true;
        }
        return false;
    }

    @Override
    public int detectNV21(byte[] data, int dataLength,
                          int width, int height, int videoStride, boolean mirror, boolean flip, int rotation) {
        // dataLength may be smaller than the array; only the first dataLength bytes are copied.
        if (null == data || data.length < dataLength) {
            return -1;
        }

        ByteBuffer buffer = this.mCacheBuffer;

        // The direct buffer is kept across calls and replaced only when a frame exceeds its
        // capacity. For example, a 460800-byte buffer from a 640x480 frame serves every later
        // frame up to that size.
        if (null != buffer) {
            if (buffer.capacity() < dataLength) {
                this.mCacheBuffer = null;
                buffer = null;
            }
        }

        if (null == buffer) {
            buffer = ByteBuffer.allocateDirect(dataLength);
            this.mCacheBuffer = buffer;
        }

        ((Buffer) buffer).clear();
        // After clear, put and rewind, position is 0 but the limit stays at capacity, so the
        // detector learns the real length from dataLength, not from the buffer limit.
        buffer.put(data, 0, dataLength);
        ((Buffer) buffer).rewind();

        // The face count or error code from the ByteBuffer overload passes straight through.
        int detectRet = this.detectNV21(
                buffer, dataLength,
                width, height,
                videoStride, mirror,
                flip, rotation
        );

        return detectRet;
    }

    @Override
    public int detectNV21(ByteBuffer data, int dataLength,
                          int width, int height, int videoStride, boolean mirror, boolean flip, int rotation) {
        // Error codes: -1 for a null buffer, -2 for a non-positive length, -3 for a non-positive
        // size, -4 when the stride is narrower than the width, -10 when there is no detector.
        // dataLength is not checked against width, height or stride.
        if (null == data) {
            return -1;
        }

        if (dataLength <= 0) {
            return -2;
        }

        if (width <= 0 || height <= 0) {
            return -3;
        }

        if (videoStride < width) {
            return -4;
        }

        // The detector is read once into a local, so a concurrent destroy cannot clear it between
        // the null check and the call.
        FaceDetector detector = this.mDetector;
        if (null == detector) {
            return -10;
        }

        // Timestamps use elapsedRealtime, matching the clock LMFaceDetectData.isExpired reads.
        long detectBeginTime = SystemClock.elapsedRealtime();
        List<FaceInfo> faces = detector.detect(
                ImageFormat.NV21,
                data, dataLength,
                width, height, videoStride,
                mirror, flip, rotation
        );
        // Results are saved even when faces is null, which publishes an empty frame with fresh
        // times.
        this.saveDetectResult(
                faces, width, height, rotation,
                detectBeginTime, SystemClock.elapsedRealtime()
        );

        if (null != faces && faces.size() > 0) {
            return faces.size();
        }

        return 0;
    }

    @Override
    public LMFaceDetectConfig getConfig() {
        return this.mConfig;
    }

    @Override
    public LMFaceDetectData getDetectResultData() {
        // The returned object is swapped out on the next detection and becomes the pending buffer,
        // so a reference held across frames gets overwritten by the frame after that.
        return this.mDetectResultData;
    }

}
