/*
 * Feeds video frames into the render pipeline. consume() checks the params and routes them to
 * consumeSurfaceTexture or consumeDataBuffer. Each path checks this consumer, the weakly held
 * render controller, the target and the texture and effect controllers. On the calling thread it
 * then applies any state modifier and any pending effect swap object, and queues one async render
 * task. That task updates the named texture and, when the target names an effect, renders it,
 * optionally with face and background results from the shared AI controller. Failures come back as
 * negative codes, and dispatch failures are shifted down by 1000.
 */
package com.lorbenix.lmlivecorecomponent.video;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;

import com.app.appmultilibrary.graphics.APPFastBufferPool;
import com.lorbenix.lmlivecorecomponent.ai.LMAIController;
import com.lorbenix.lmlivecorecomponent.render.LMRenderController;
import com.lorbenix.lmlivecorecomponent.render.LMRenderEffectController;
import com.lorbenix.lmlivecorecomponent.render.LMRenderHandler;
import com.lorbenix.lmlivecorecomponent.render.LMRenderTextureController;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

/**
 * <pre>
 * @Description: 视频捕获render消费器
 * </pre>
 */
public class LMVideoConsumerRender implements LMVideoConsumer {

    public static final String DEFAULT_NAME;

    static {
        // XOR-decode the default name with a repeating key
        byte[] encoded = {-68, 69, -79, 89, -86, 71, -70, 88, -46, 88, -70, 68, -69, 79, -83};
        byte[] key = {-1, 10};
        int keyIndex = 0;
        for (int index = 0; index < encoded.length; index++, keyIndex++) {
            // The index wraps to 0 once it passes the end of the key, so bytes pair with key[0],
            // key[1], key[0] and so on in turn.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
        }
        // The bytes left after the XOR pass are read as UTF-8.
        DEFAULT_NAME = new String(encoded, StandardCharsets.UTF_8);
    }

    private final String mName;

    /**
     * Held weakly so this consumer does not keep the controller alive. Once the controller is
     * collected, getRenderController() returns null and the consume paths return their
     * no-controller code (-13 for buffers, -10 for surface textures).
     */
    private WeakReference<LMRenderController> mRenderControllerRef = null;

    public LMVideoConsumerRender() {
        // The name stays null, so invalid() returns -1 and both consume paths reject every frame
        // from this instance.
        this(null);
    }

    public LMVideoConsumerRender(String name) {
        this.mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    /**
     * Each lifecycle callback passes this consumer to VideoConsumerCallbacks: created calls
     * detach, changed calls attach, destroyed calls release.
     */
    @Override
    public void onDeviceCreated() {
        VideoConsumerCallbacks.detach(this);
    }

    @Override
    public void onDeviceChanged() {
        VideoConsumerCallbacks.attach(this);
    }

    @Override
    public void onDeviceDestroyed() {
        VideoConsumerCallbacks.release(this);
    }

    @Override
    public void destroy() {
        // Only the controller reference is dropped, so invalid() returns -2 until
        // setRenderController() is called again.
        mRenderControllerRef = null;
    }

    @Override
    public int invalid() {
        if (TextUtils.isEmpty(mName)) {
            return -1;
        }
        if (mRenderControllerRef == null) {
            return -2;
        }
        return 0;
    }

    /**
     * Passing null has the same effect as destroy().
     */
    public void setRenderController(LMRenderController controller) {
        if (controller == null) {
            mRenderControllerRef = null;
        } else {
            mRenderControllerRef = new WeakReference<>(controller);
        }
    }

    private LMRenderController getRenderController() {
        return mRenderControllerRef != null ? mRenderControllerRef.get() : null;
    }

    @Override
    public int consume(final LMVideoConsumerParams params) {
        // Null or self-invalid params give -1, and a mode that is neither surface texture nor data
        // buffer gives -4.
        if (params == null || params.invalid()) {
            return -1;
        }
        if (params.isSurfaceTextureMode()) {
            return consumeSurfaceTexture(params);
        } else if (params.isDataBufferMode()) {
            return consumeDataBuffer(params);
        }
        return -4;// 其他模式
    }

    public int consumeDataBuffer(final LMVideoConsumerParams params) {
        if (invalid() != 0) {
            return -1;
        }
        LMVideoConsumerTarget consumerTarget = params.getConsumerTarget();
        if (consumerTarget == null) {
            return -10;
        }
        final String effectName = consumerTarget.getEffectName();
        final String textureName = consumerTarget.getTextureName();
        if (TextUtils.isEmpty(textureName)) {
            return -12;
        }

        final LMRenderController renderController = getRenderController();
        if (renderController == null) {
            return -13;
        }
        final LMRenderTextureController textureController = renderController.getRenderTextureController();
        if (textureController == null) {
            return -14;
        }
        final LMRenderEffectController effectController = renderController.getRenderEffectController();
        if (effectController == null) {
            return -15;
        }
        APPFastBufferPool.AppFastBufferRef dataBuffer = params.getDataBuffer();
        if (dataBuffer == null) {
            return -18;
        }

        // The buffer is retained so it outlives the caller until the async task runs. After that
        // point it is released once: on cancel, after the upload, or when dispatch fails.
        final APPFastBufferPool.AppFastBufferRef fastBufferRef = dataBuffer.retain();
        if (fastBufferRef.getByteBuffer() == null) {
            return -19;
        }

        // The modifier runs synchronously on the caller's thread, after a flush is dispatched and
        // before this frame's task is queued.
        final LMVideoStateModifier stateModifier = params.getStateModifier();
        if (stateModifier != null) {
            renderController.dispatchFlush();
            stateModifier.apply(renderController, effectName, consumerTarget.getObjectName());
        }
        if (!TextUtils.isEmpty(effectName)) {
            // Passing null both reads and clears the pending swap object, so each swap is sent to
            // the effect controller only once.
            String changedEffectSwapObject = consumerTarget.chageEffectSwapObject(null);
            if (changedEffectSwapObject != null) {
                effectController.setSwapFilterParams(effectName, changedEffectSwapObject);
            }
        }

        // Read before queuing, so the task uses the flag's value at submit time even if the target
        // changes later.
        final boolean isAIConsumerResultEnable = consumerTarget.isAIConsumerResultEnable();

        int taskRet = renderController.dispatchASync(true, consumerTarget.getTaskGroupId(), consumerTarget.getTaskMergeId(), new LMRenderHandler() {
            @Override
            public void onLMRenderHandlerExecute(boolean isCancelled) {
                if (isCancelled) {
                    fastBufferRef.release();
                    return;
                }

                // Plane strides come from the single row stride. For format 5 with stride 641,
                // both strideY and strideZ are (641+1)>>1 = 321. For formats 7 and 8, strideY
                // rounds up to even, 642, and strideZ is 0. Other formats use only strideX. A zero
                // stride keeps every plane stride at 0.
                int strideX = 0, strideY = 0, strideZ = 0;
                int stride = params.getStride();
                int format = params.getFormat();
                switch (format) {
                    case 5:
                        strideX = stride;
                        strideY = stride != 0 ? ((stride + 1) >> 1) : 0;
                        strideZ = strideY;
                        break;
                    case 7:
                    case 8:
                        strideX = stride;
                        strideY = stride != 0 ? ((stride + 1) >> 1 << 1) : 0;
                        strideZ = 0;
                        break;
                    default:
                        strideX = stride;
                        strideY = 0;
                        strideZ = 0;
                        break;
                }

                int ret = textureController.updateTexture(textureName, params.getFormat(),
                        params.getWidth(), params.getHeight(), strideX, strideY, strideZ, 0,
                        fastBufferRef.getByteBuffer(), params.getTimestamp());
                // An effect is rendered only after a successful upload and only if the target
                // names one; otherwise the frame just fills the texture.
                if (ret == 0 && !TextUtils.isEmpty(effectName)) {
                    boolean isFaceDetected = false;
                    boolean isBgDetected = false;
                    if (isAIConsumerResultEnable) {
                        // Each flag is true only when its update call returns 0, and both stay
                        // false when AI results are disabled for the target.
                        isFaceDetected = LMAIController.sharedInstance().updateFaceDetectData() == 0;
                        isBgDetected = LMAIController.sharedInstance().updateBGDetectData() == 0;
                    }
                    effectController.renderEffect(effectName, textureName, params.getTimestamp(), isFaceDetected, isBgDetected, 0L);
                }

                fastBufferRef.release();
            }
        });
        // The task will never run, so the buffer is released here. For example, a dispatch result
        // of -2 is returned as -1002.
        if (taskRet != 0) {
            fastBufferRef.release();
            return taskRet - 1000;
        }
        return 0;
    }

    /**
     * The checks run in a different order than the data path, so equal codes mean different things
     * (here -10 means no controller, in the data path no target).
     */
    public int consumeSurfaceTexture(final LMVideoConsumerParams params) {
        final SurfaceTexture surfaceTexture = params.getSurfaceTexture();
        if (surfaceTexture == null) {
            return -1;
        }

        // isReleased() exists only from API 26, so older devices skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && surfaceTexture.isReleased()) {
            return -2;
        }

        if (invalid() != 0) {
            return -3;
        }
        LMRenderController renderController = getRenderController();
        if (renderController == null) {
            return -10;
        }
        final LMRenderTextureController textureController = renderController.getRenderTextureController();
        if (textureController == null) {
            return -11;
        }
        final LMRenderEffectController effectController = renderController.getRenderEffectController();
        if (effectController == null) {
            return -12;
        }

        LMVideoConsumerTarget consumerTarget = params.getConsumerTarget();
        if (consumerTarget == null) {
            return -13;
        }
        final String effectName = consumerTarget.getEffectName();
        final String textureName = consumerTarget.getTextureName();
        if (TextUtils.isEmpty(textureName)) {
            return -14;
        }

        LMVideoStateModifier stateModifier = params.getStateModifier();
        if (stateModifier != null) {
            renderController.dispatchFlush();
            stateModifier.apply(renderController, effectName, consumerTarget.getObjectName());
        }
        if (!TextUtils.isEmpty(effectName)) {
            String changedEffectSwapObject = consumerTarget.chageEffectSwapObject(null);
            if (changedEffectSwapObject != null) {
                effectController.setSwapFilterParams(effectName, changedEffectSwapObject);
            }
        }

        final boolean isAIConsumerResultEnable = consumerTarget.isAIConsumerResultEnable();

        int taskRet = renderController.dispatchASync(true, consumerTarget.getTaskGroupId(), consumerTarget.getTaskMergeId(), new LMRenderHandler() {
            @Override
            public void onLMRenderHandlerExecute(boolean isCancelled) {
                if (isCancelled) {
                    return;
                }

                // Checked again because the texture can be released between queuing and execution.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && surfaceTexture.isReleased()) {
                    return;
                }

                int ret = textureController.updateSurfaceTexture(false, textureName, surfaceTexture);
                if (ret == 0) {// 更新成功
                    if (!TextUtils.isEmpty(effectName)) {
                        boolean isFaceDetected = false;
                        boolean isBgDetected = false;
                        if (isAIConsumerResultEnable) {
                            isFaceDetected = LMAIController.sharedInstance().updateFaceDetectData() == 0;
                            isBgDetected = LMAIController.sharedInstance().updateBGDetectData() == 0;
                        }
                        effectController.renderEffect(effectName, textureName, params.getTimestamp(), isFaceDetected, isBgDetected, 0L);
                    }
                } else {
                    try {
                        // When the managed update fails, the newest frame is still latched
                        // directly so the stream moves on. Any exception is printed and dropped so
                        // the render task does not throw.
                        surfaceTexture.updateTexImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The same offset as the data path applies, for example -2 becomes -1002; there is no
        // buffer to release here.
        if (taskRet != 0) {
            return taskRet - 1000;
        }
        return 0;
    }
}
