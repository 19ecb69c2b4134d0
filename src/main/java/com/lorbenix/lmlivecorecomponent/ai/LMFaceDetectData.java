/*
 * Carries one frame's face results in fixed arrays sized for up to four faces of 106 landmarks
 * each, so a detector can refill the same object frame after frame without allocating. Only the
 * first mFaceCount slots hold current values; slots beyond it keep whatever an older frame wrote.
 */
package com.lorbenix.lmlivecorecomponent.ai;

import android.os.SystemClock;

/**
 * 人脸检测数据
 */
public class LMFaceDetectData {

    public static final int LMGL_KIT_FACE_MAX = 4;

    /**
     * 最大有效点数量，一般的特征点数为106点
     */
    public static final int LMGL_KIT_FACE_POINT_MAX = 106;

    /**
     * 人脸数
     */
    public int mFaceCount;

    public final float[] mScores = new float[LMGL_KIT_FACE_MAX];

    public final float[] mLefts = new float[LMGL_KIT_FACE_MAX];
    public final float[] mTops = new float[LMGL_KIT_FACE_MAX];
    public final float[] mRights = new float[LMGL_KIT_FACE_MAX];
    public final float[] mBottoms = new float[LMGL_KIT_FACE_MAX];

    /**
     * x坐标数据
     */
    public final float[][] mXSPoints = new float[LMGL_KIT_FACE_MAX][LMGL_KIT_FACE_POINT_MAX];
    /**
     * y坐标数据
     */
    public final float[][] mYSPoints = new float[LMGL_KIT_FACE_MAX][LMGL_KIT_FACE_POINT_MAX];

    /**
     * 人脸检测开始时间（毫秒）
     */
    public long mDetectBeginTime;

    /**
     * 人脸检测结束时间（毫秒）
     */
    public long mDetectEndTime;

    /**
     * 数据是否过期
     *
     * @return true过期，否则未过期
     */
    public boolean isExpired() {
        // Age is measured from the detection start on the elapsedRealtime clock, the same clock
        // the detector stamps with. For example, begin 5000 and now 6001 gives 1001 > 1000, so the
        // data is stale.
        return SystemClock.elapsedRealtime() - this.mDetectBeginTime > 1000;
    }
}
