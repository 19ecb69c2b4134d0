/*
 * Singleton that runs camera frames through an optional face detector and an optional background
 * detector, then passes the results to a weakly held listener and to the render pipeline.
 * startBGDetector and startFaceDetector create the detectors. For the background detector it also
 * creates the alpha and static-background textures and sets the mask and merge filter parameters
 * on the render effect controller. processVideoConsumerParams runs detection on each buffer-mode
 * frame. updateBGDetectData and updateFaceDetectData push the latest results into a texture or the
 * effect, and the stop methods undo all of it. setRenderController must be called before
 * startBGDetector, because its textures and effects come from that controller.
 */
package com.lorbenix.lmlivecorecomponent.ai;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lorbenix.lmlivecorecomponent.render.LMRenderController;
import com.lorbenix.lmlivecorecomponent.render.LMRenderEffectController;
import com.lorbenix.lmlivecorecomponent.render.LMRenderTextureConfig;
import com.lorbenix.lmlivecorecomponent.render.LMRenderTextureController;
import com.lorbenix.lmlivecorecomponent.video.LMVideoConsumerParams;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class LMAIController {

    /**
     * Volatile so that the double-checked locking in sharedInstance never hands out a reference to
     * an instance that is not fully built.
     */
    private static volatile LMAIController mSingleton; //单例

    /**
     * Held weakly so registering here does not keep the listener alive; getAIDetectResultListener
     * yields null once it has been collected.
     */
    private WeakReference<LMAIDetectResultListener> mAIDetectResultListener;//AI检测结果监听器
    /**
     * Also weak; every texture and effect lookup goes through it, so once the render controller is
     * collected those steps are skipped or return their error codes.
     */
    private WeakReference<LMRenderController> mRenderControllerRef; //渲染控制器

    private LMFaceDetector mFaceDetector; //人脸检测器
    private LMBGDetector mBGDetector; //背景检测器

    private LMAIController() {}

    private LMAIDetectResultListener getAIDetectResultListener() {
        return (mAIDetectResultListener == null ? null : mAIDetectResultListener.get());
    }

    private LMRenderController getRenderController() {
        return (mRenderControllerRef == null ? null : mRenderControllerRef.get());
    }

    private LMRenderEffectController getRenderEffectController() {
        LMRenderController renderController = getRenderController();
        // Null when either the render controller or its effect controller is missing.
        return (renderController == null ? null : renderController.getRenderEffectController());
    }

    //检测器类型：N/A
    public static final int LMAI_DETECTOR_TYPE_NONE = 0;
    //检测器类型：人脸检测
    public static final int LMAI_DETECTOR_TYPE_FACE = 1;
    //检测器类型：背景检测
    public static final int LMAI_DETECTOR_TYPE_BACKGROUND = 2;
    //检测器类型数目
    public static final int LMAI_DETECTOR_TYPE_MAX = 3;

    /**
     * The first check skips the lock once the instance exists; the second, inside the lock, stops
     * two racing threads from each creating an instance.
     */
    public static LMAIController sharedInstance() {
        if (mSingleton == null) {
            synchronized (LMAIController.class) {
                if (mSingleton == null) {
                    mSingleton = new LMAIController();
                }
            }
        }

        return mSingleton;
    }

    //获取渲染纹理控制器，可能为NULL
    public LMRenderTextureController getRenderTextureController() {
        LMRenderController renderController = getRenderController();
        return (renderController == null ? null : renderController.getRenderTextureController());
    }

    //处理视频参数数据
    public int processVideoConsumerParams(LMVideoConsumerParams videoConsumerParams) {
        // Returns -1 for null or invalid params and -2 for frames not in data-buffer mode, before
        // any detector runs.
        if (videoConsumerParams == null || videoConsumerParams.invalid()) {
            return -1;
        }

        if (!videoConsumerParams.isDataBufferMode()) {
            return -2;
        }

        int rotate = videoConsumerParams.getRotate();
        int imageWidth = videoConsumerParams.getWidth();
        int imageHeight = videoConsumerParams.getHeight();
        int imageFormat = videoConsumerParams.getFormat();
        //仅支持格式 8、7、5
        if (8 != imageFormat &&
            7 != imageFormat &&
            5 != imageFormat) {
            // Any other format is rejected with -10 before detection.
            return -10;
        }

        int ret;
        ByteBuffer byteBuffer = videoConsumerParams.getDataBuffer().getByteBuffer();
        if (byteBuffer == null) {
            return -11;
        }

        // Fetched once, so both detector results for this frame go to the same listener, or to
        // none if it has been collected.
        LMAIDetectResultListener detectResultListener = getAIDetectResultListener();
        //人脸检测结果
        if (mFaceDetector != null) {
            // The buffer's whole capacity is passed as the data length and the image width as the
            // luma row stride, so rows are taken as unpadded. The same buffer is then given to the
            // background detector.
            ret = mFaceDetector.detectNV21(byteBuffer, byteBuffer.capacity(), imageWidth, imageHeight, imageWidth, false, false, rotate);
            if (detectResultListener != null) {
                LMFaceDetectData detectResultData = mFaceDetector.getDetectResultData();
                // On failure the detector's own return value becomes errorCode and detectResult is
                // 0. For example, a detector return of -3 gives onAIDetectDataResult(FACE, -3, 0,
                // ...).
                if (ret < 0 || detectResultData == null) {
                    detectResultListener.onAIDetectDataResult(LMAI_DETECTOR_TYPE_FACE, ret , 0,
                                                        byteBuffer,
                                                        imageFormat,
                                                        imageWidth,
                                                        imageHeight,
                                                        rotate);
                }
                else {
                    // On success errorCode is 0 and detectResult carries the face count.
                    detectResultListener.onAIDetectDataResult(LMAI_DETECTOR_TYPE_FACE, 0 , detectResultData.mFaceCount,
                                                        byteBuffer,
                                                        imageFormat,
                                                        imageWidth,
                                                        imageHeight,
                                                        rotate);
                }
            }
        }

        //背景检测结果
        if (mBGDetector != null) {
            ret = mBGDetector.detectNV21(byteBuffer, byteBuffer.capacity(), imageWidth, imageHeight, imageWidth, false,false, rotate);
            if (detectResultListener != null) {
                LMBGDetectData detectResultData = mBGDetector.getDetectResultData();
                if (ret < 0 || detectResultData == null) {
                    detectResultListener.onAIDetectDataResult(LMAI_DETECTOR_TYPE_BACKGROUND, ret, 0,
                                                        byteBuffer,
                                                        imageFormat,
                                                        imageWidth,
                                                        imageHeight,
                                                        rotate);
                }
                else {
                    // A background detector return of 0 (no new mask) still reaches this branch
                    // with the previous result object, so the reported flag reflects the last
                    // stored mask. It is 0 before the first mask and 1 after one has been stored.
                    int bgDetectResult = detectResultData.mIsAvailable ? 1 : 0;
                    detectResultListener.onAIDetectDataResult(LMAI_DETECTOR_TYPE_BACKGROUND, 0, bgDetectResult,
                                                        byteBuffer,
                                                        imageFormat,
                                                        imageWidth,
                                                        imageHeight,
                                                        rotate);
                }
            }
        }

        // Returns 0 whenever the frame passed the input checks; detector errors reach only the
        // listener.
        return 0;
    }

    /**
     * Recreates, from the running background detector's config, the alpha texture and, if it is
     * configured and decodable, the static-background texture. Every path returns 0, including the
     * paths that do nothing.
     */
    public int restoreResources() {
        if (mBGDetector == null) {
            return 0;
        }

        LMBGDetectConfig detectConfig = mBGDetector.getConfig();
        if (detectConfig == null) {
            return 0;
        }

        if (TextUtils.isEmpty(detectConfig.mAlphaTextureName)) {
            return 0;
        }

        LMRenderTextureController renderTextureController = getRenderTextureController();
        if (renderTextureController == null) {
            return 0;
        }

        // Uses the same 32x32 fast-input parameters as startBGDetector; the mask itself is
        // uploaded later by updateBGDetectData with the mask's own width and height.
        LMRenderTextureConfig renderTextureConfig = new LMRenderTextureConfig();
        renderTextureConfig.mWidth = 32;
        renderTextureConfig.mHeight = 32;
        renderTextureConfig.mIsFastInputMode = true;
        renderTextureConfig.mTextureName = detectConfig.mAlphaTextureName;
        renderTextureConfig.mFormat = 9;
        int ret = renderTextureController.createTexture(renderTextureConfig);
        if (ret != 0) {
            // If the alpha texture cannot be made, the whole background detector is torn down,
            // including its filter params and both textures.
            stopBGDetector();
            return 0;
        }

        if (TextUtils.isEmpty(detectConfig.mStaticBackgroundTextureName) ||
            TextUtils.isEmpty(detectConfig.mStaticBackgroundFileName)) {
            return 0;
        }

        // Decodes the image file again on every call.
        Bitmap staticBackgroundBitmap = detectConfig.getStaticBackground();
        if (staticBackgroundBitmap == null || staticBackgroundBitmap.isRecycled()) {
            return 0;
        }

        // The return value is ignored here, unlike in startBGDetector, where a failure disables
        // the merge step.
        renderTextureController.createBitmapTexture(detectConfig.mStaticBackgroundTextureName, staticBackgroundBitmap, false);
        return 0;
    }

    //注册AI检测结果监听器
    public void setAIDetectResultListener(LMAIDetectResultListener listener) {
        // Passing null clears the registration.
        if (listener == null) {
            mAIDetectResultListener = null;
        }
        else {
            mAIDetectResultListener = new WeakReference<>(listener);
        }
    }

    //设置渲染控制器
    public void setRenderController(LMRenderController renderController) {
        if (renderController == null) {
            mRenderControllerRef = null;
        }
        else {
            mRenderControllerRef = new WeakReference<>(renderController);
        }
    }

    //开启背景检测器
    public int startBGDetector(LMBGDetectConfig detectConfig) {
        // All checks that can fail before anything is allocated come first: an invalid config
        // gives -1, a running detector -2, a missing texture controller -10 and a missing effect
        // controller -11. An early return therefore leaves no state behind.
        if (detectConfig == null || detectConfig.invalid()) {
            return -1;
        }

        if (mBGDetector != null) {
            return -2;
        }

        LMRenderTextureController renderTextureController = getRenderTextureController();
        if (renderTextureController == null) {
            return -10;
        }

        LMRenderEffectController renderEffectController = getRenderEffectController();
        if (renderEffectController == null) {
            return -11;
        }

        int ret = 0;
        mBGDetector = new LMBGDetectorMNN();
        // Create failures are offset by -100; for example, a create return of -10 gives -110. The
        // detector is destroyed and the field cleared, so a later start can retry.
        ret = mBGDetector.create(detectConfig);
        if (ret != 0) {
            mBGDetector.destroy();
            mBGDetector = null;
            return ret - 100;
        }

        LMRenderTextureConfig renderTextureConfig = new LMRenderTextureConfig();
        renderTextureConfig.mWidth = 32;
        renderTextureConfig.mHeight = 32;
        renderTextureConfig.mIsFastInputMode = true;
        renderTextureConfig.mTextureName = detectConfig.mAlphaTextureName;
        renderTextureConfig.mFormat = 9;
        // Texture failures are offset by -200; for example, a return of -1 gives -201. No texture
        // exists yet at this point, so only the detector needs releasing.
        ret = renderTextureController.createTexture(renderTextureConfig);
        if (ret != 0) {
            mBGDetector.destroy();
            mBGDetector = null;
            return ret - 200;
        }

        // The static background is optional. A missing name, an unreadable file or a failed
        // texture only skips the merge setup, and the start still returns 0.
        boolean isStaticBackgroundValid = true;
        if (TextUtils.isEmpty(detectConfig.mStaticBackgroundTextureName) ||
            TextUtils.isEmpty(detectConfig.mStaticBackgroundFileName)) {
            isStaticBackgroundValid = false;
        }

        Bitmap staticBackgroundBitmap = null;
        if (isStaticBackgroundValid) {
            staticBackgroundBitmap = detectConfig.getStaticBackground();
            if (staticBackgroundBitmap == null || staticBackgroundBitmap.isRecycled()) {
                isStaticBackgroundValid = false;
            }
        }

        if (isStaticBackgroundValid) {
            ret = renderTextureController.createBitmapTexture(detectConfig.mStaticBackgroundTextureName, staticBackgroundBitmap, false);
            if (ret != 0) {
                isStaticBackgroundValid = false;
            }
        }

        // The mask filter always uses the alpha texture; the merge filter is set only when the
        // background texture was created.
        renderEffectController.setMaskFilterParams(detectConfig.mEffectName, detectConfig.mAlphaTextureName, 0);
        if (isStaticBackgroundValid) {
            renderEffectController.setMergeFilterParams(detectConfig.mEffectName, detectConfig.mStaticBackgroundTextureName, 0, 2);
        }

        return 0;
    }

    //开启人脸检测器
    public int startFaceDetector(LMFaceDetectConfig detectConfig) {
        // Needs no render controller. It uses the same -1, -2 and -100 offset codes as
        // startBGDetector.
        if (detectConfig == null || detectConfig.invalid()) {
            return -1;
        }

        if (mFaceDetector != null) {
            return -2;
        }

        int ret = 0;
        mFaceDetector = new LMFaceDetectorMNN();
        ret = mFaceDetector.create(detectConfig);
        if (ret != 0) {
            mFaceDetector.destroy();
            mFaceDetector = null;
            return ret - 100;
        }

        return 0;
    }

    //结束背景检测器
    public int stopBGDetector() {
        // The config is read before destroy, because destroy clears it; without it there would be
        // no effect or texture names to clean up.
        LMBGDetectConfig curDetectConfig = null;
        if (mBGDetector != null) {
            curDetectConfig = mBGDetector.getConfig();
            mBGDetector.destroy();
            mBGDetector = null;
        }

        if (curDetectConfig != null) {
            LMRenderEffectController renderEffectController = getRenderEffectController();
            if (renderEffectController != null) {
                // Merge and mask params are cleared by passing null texture names, then both
                // textures are deleted by the names in the captured config. With no detector
                // running nothing happens, and 0 is still returned.
                renderEffectController.setMergeFilterParams(curDetectConfig.mEffectName, null, 0, 2);
                renderEffectController.setMaskFilterParams(curDetectConfig.mEffectName, null, 0);
            }

            LMRenderTextureController renderTextureController = getRenderTextureController();
            if (renderTextureController != null) {
                renderTextureController.deleteTexture(curDetectConfig.mStaticBackgroundTextureName);
                renderTextureController.deleteTexture(curDetectConfig.mAlphaTextureName);
            }
        }

        return 0;
    }

    //停止人脸检测器
    public int stopFaceDetector() {
        LMFaceDetectConfig curFaceDetectConfig = null;
        if (mFaceDetector != null) {
            // Captured before destroy for the same reason as in stopBGDetector; the effect's face
            // data is then cleared with null.
            curFaceDetectConfig = mFaceDetector.getConfig();
            mFaceDetector.destroy();
            mFaceDetector = null;
        }

        if (curFaceDetectConfig != null) {
            LMRenderEffectController renderEffectController = getRenderEffectController();
            if (renderEffectController != null) {
                renderEffectController.setFaceDetectData(curFaceDetectConfig.mEffectName, null);
            }
        }

        return 0;
    }

    //更新背景检测结果
    public int updateBGDetectData() {
        // Returns -1 with no detector and -3 with no texture controller. It returns -4 both when
        // there is no usable result (null config, null data or mIsAvailable false) and when the
        // upload fails.
        if (mBGDetector == null) {
            return -1;
        }

        // Reads whichever result object is current at this moment; the detector swaps objects on
        // each new mask.
        LMBGDetectData detectResultData = mBGDetector.getDetectResultData();

        LMRenderTextureController renderTextureController = getRenderTextureController();
        if (renderTextureController == null) {
            return -3;
        }

        LMBGDetectConfig detectConfig = mBGDetector.getConfig();

        if (detectConfig == null ||
            detectResultData == null ||
            !detectResultData.mIsAvailable) {
            return -4;
        }
        // Uploads the alpha mask into the alpha texture with format 9 and the mask's own width and
        // height. Any nonzero return becomes -4.
        int ret = renderTextureController.updateTexture(detectConfig.mAlphaTextureName,
                                                        9,
                                                        detectResultData.mWidth,
                                                        detectResultData.mHeight,
                                                        0,
                                                        0,
                                                        0,
                                                        0,
                                                        detectResultData.mAlphaBuffer,
                                                        0L);
        if (ret != 0) {
            return -4;
        }

        return 0;
    }

    //更新人脸检测结果
    public int updateFaceDetectData() {
        if (mFaceDetector == null) {
            return -1;
        }

        // Returns -2 when the detector has no config. The result data is then passed to the effect
        // as-is, and any nonzero effect return becomes -4.
        LMFaceDetectConfig detectConfig = mFaceDetector.getConfig();
        if (detectConfig == null) {
            return -2;
        }

        LMFaceDetectData detectResultData = mFaceDetector.getDetectResultData();

        LMRenderEffectController renderEffectController = getRenderEffectController();
        if (renderEffectController == null) {
            return -3;
        }

        int ret = renderEffectController.setFaceDetectData(detectConfig.mEffectName, detectResultData);
        if (ret != 0) {
            return -4;
        }

        return 0;
    }

}
