/*
 * Feeds camera preview frames to a video consumer and drives the camera's open, preview, pause,
 * switch and close lifecycle through one shared integer state held in mStater. start, stop and
 * switchCamera do not touch the camera directly. They move mStater to an intermediate state, post
 * a task to the camera thread kept by SessionManager, and leave the ActionResultListener callbacks
 * or the camera state callbacks to settle the final state. The open and preview-started callbacks
 * set state 2, and onAppCameraPreviewData forwards a frame only when mStater matches state 1 or 2.
 * A non-empty name, a preview config and a consumer target must be set before start, or
 * startInternal refuses the request.
 */
package com.lorbenix.lmlivecorecomponent.video;




import app.text.CommonHelper;
import app.text.ConvertHelper;
import logformat.LogNumbers;
import app.text.UiHelper;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.text.TextUtils;

import app.camera.action.ActionResultListener;
import app.camera.action.CameraSingleOpenAction;
import app.camera2.CameraController2;
import app.camera2.CameraOptions;
import app.camera2.CameraSettings;
import app.camera2.CameraStateListener;
import app.camera2.CameraThread;
import app.camera2.FrameInfo;
import app.camera2.PreviewCallback;
import app.camera2.PreviewSize;
import app.session3.CheckTask;
import app.session3.ClearCallback;
import app.session3.ExecuteTask;
import app.session3.SessionManager;
import app.session3.StartTask;

import com.app.appmultilibrary.graphics.APPFastBufferPool;
import com.lorbenix.lmlivecorecomponent.LMLiveLog;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class LMVideoProducerCamera implements LMVideoProducer, CameraStateListener, PreviewCallback {
    /**
     * Shared lifecycle state, written from caller threads and from camera callbacks. By use in
     * this class: 1 is set while a start or switch is requested, 2 on open or preview start, 3 by
     * pause, 4 while stopping, 5 on close, error or finished stop, and 0 when a start is rolled
     * back.
     */
    private final LMStater mStater = new LMStater();
    /**
     * Collects the input mirror from onAppCameraPreviewStarted and the output mirror from
     * setOutputMirror, and each frame carries a snapshotIfNeed of it.
     */
    private final LMVideoStateModifier mStateModifier = new LMVideoStateModifier();
    /**
     * Only when this is true does onDeviceDestroyed stop the camera; setAutoManaged and
     * setManagedMode both write it.
     */
    private final AtomicBoolean mIsManagedMode = new AtomicBoolean(true);
    /**
     * Records whether start was last requested without a later stop or destroy, so onDeviceCreated
     * knows whether to restart.
     */
    private final AtomicBoolean mIsCameraPowerOn = new AtomicBoolean(false);
    private final String mName;
    /**
     * Volatile and read once into a local in each method, so a concurrent setPreviewConfig or
     * destroy cannot swap the object between a null check and its use.
     */
    private volatile CameraSettings mPreviewConfig;
    /**
     * Held weakly, so this producer never keeps the consumer alive; once it is collected,
     * getConsumer returns null and frames are dropped.
     */
    private WeakReference<LMVideoConsumer> mConsumer;
    /**
     * Attached to every frame's params and required non-null by configConsumerTarget before a
     * start can proceed.
     */
    private LMVideoConsumerTarget mConsumerTarget;
    public final static String DEFAULT_NAME = xorDecode(new byte[]{}, new byte[]{123, -49});

    /**
     * mName stays null here, so invalid returns -1 and any start from this instance fails with -1
     * until a named instance is used.
     */
    public LMVideoProducerCamera() {
        mName = null;
    }

    public LMVideoProducerCamera(String name) {
        mName = name;
    }

    // XOR-decodes the first count bytes of data in place with a repeating key.
    private static String xorDecode(byte[] data, byte[] key, int count) {
        int i = 0;
        int k = 0;
        while (i < count) {
            // The key index wraps independently of the data index. With a 2-byte key, data bytes
            // 0, 2 and 4 use key[0], and bytes 1, 3 and 5 use key[1].
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Decodes the whole array by passing its length as count.
     */
    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    /**
     * Returns null both when no consumer was set and when the weakly referenced one has been
     * collected.
     */
    @Override
    public LMVideoConsumer getConsumer() {
        WeakReference<LMVideoConsumer> consumer = this.mConsumer;
        return consumer != null ? consumer.get() : null;
    }

    @Override
    public int getState() {
        return this.mStater.getState();
    }

    /**
     * Null clears the consumer; otherwise only a weak reference is kept.
     */
    @Override
    public void setConsumer(LMVideoConsumer consumer) {
        if(null == consumer) {
            this.mConsumer = null;
        } else {
            this.mConsumer = new WeakReference<>(consumer);
        }

    }

    public void setConsumerTarget(LMVideoConsumerTarget consumerTarget) {
        this.mConsumerTarget = consumerTarget;
    }

    /**
     * True only with a consumer target and a valid preview config that selects the back or the
     * front camera; startInternal rolls back and returns -4 on false.
     */
    private boolean configConsumerTarget() {
        if(null == mConsumerTarget) {
            return false;
        } else {
            CameraSettings previewConfig = this.mPreviewConfig;
            return null != previewConfig && !previewConfig.isInvalid() && (previewConfig.isBackCamera() || previewConfig.isFrontCamera());
        }
    }

    /**
     * Clears the power flag first so a later onDeviceCreated will not restart. It then drops the
     * config, target and consumer before stopping, so frames still in flight find no consumer or
     * config and are refused.
     */
    @Override
    public void destroy() {
        mIsCameraPowerOn.set(false);
        this.mPreviewConfig = null;
        this.mConsumerTarget = null;
        this.mConsumer = null;
        this.stopInternal(0);
    }

    /**
     * Runs destroy on garbage collection as a last resort; stopInternal does nothing unless the
     * state is 1, 2 or 3.
     */
    @Override
    public void finalize() throws Throwable {
        this.destroy();
        super.finalize();
    }

    @Override
    public String getName() {
        return this.mName;
    }

    /**
     * Checks in order: an empty or null name gives -1, a missing config -2, an invalid config -3,
     * otherwise 0. startInternal rejects any non-zero result.
     */
    @Override
    public int invalid() {
        CameraSettings previewConfig = this.mPreviewConfig;
        if(TextUtils.isEmpty(this.mName)) {
            return -1;
        } else if(null == previewConfig) {
            return -2;
        } else {
            return previewConfig.isInvalid()?-3:0;
        }
    }

    /**
     * Reads autoStart, which onAppCameraPreviewStarted sets when cameraId is 1; with no config the
     * answer defaults to true.
     */
    public boolean isPreviewHorizontalMirror() {
        CameraSettings previewConfig = this.mPreviewConfig;
        return previewConfig == null?true:previewConfig.autoStart;
    }

    public boolean isPreviewVerticalMirror() {
        return false;
    }

    /**
     * Sets state 5 whatever the current state is.
     */
    @Override
    public void onAppCameraClosed(CameraController2 cameraController2) {
        LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{19, 113}));
        this.mStater.setState(5, true);
    }

    @Override
    public void onAppCameraError(CameraController2 cameraController2, int errorCode) {
        LMLiveLog.i((new StringBuilder())
                .append(xorDecode(new byte[]{}, new byte[]{91, -23}))
                .append(errorCode)
                .append(xorDecode(new byte[]{-59, -26}, new byte[]{-20, -49}))
                .toString());
        // Moves only from 2 to 5, so an error while the state is 1, 3 or 4 leaves the state as it
        // is.
        this.mStater.compareSet(2, 5, true);
    }

    /**
     * Sets 2 unconditionally, which lets frames through onAppCameraPreviewData from here on.
     */
    @Override
    public void onAppCameraOpened(CameraController2 cameraController2) {
        LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{115, 105}));
        this.mStater.setState(2, true);
    }

    /**
     * Returns true only when a frame was handed to the consumer. Every guard (no buffer, state not
     * 1 or 2, empty buffer, no FrameInfo, no consumer, no config) returns false without consuming.
     */
    @Override
    public boolean onAppCameraPreviewData(CameraController2 camera, APPFastBufferPool.AppFastBufferRef appFastBufferRef) {
        if (null == appFastBufferRef) {
            return false;
        } else if (-1 == this.mStater.matchStates(new int[]{1, 2}, -1)) {
            return false;
        } else {
            APPFastBufferPool.AppFastBuffer fastBuffer = appFastBufferRef.getFastBuffer();
            if (null == fastBuffer) {
                return false;
            } else if (null == fastBuffer.get()) {
                return false;
            } else {
                FrameInfo curInfo = (FrameInfo) fastBuffer.getBufferInfo();
                if (null == curInfo) {
                    return false;
                } else {
                    LMVideoConsumer consumer = getConsumer();
                    if (null == consumer) {
                        return false;
                    } else if(null == this.mPreviewConfig) {
                        return false;
                    } else {
                        int width = curInfo.width;
                        int height = curInfo.height;
                        int rotation = curInfo.rotation;
                        // Maps negative rotations onto 0 to 359, for example -90 becomes 270 and
                        // -270 becomes 90; other values pass through unchanged.
                        if(-90 == rotation) {
                            rotation = 270;
                        } else if(-180 == rotation) {
                            rotation = 180;
                        } else if(-270 == rotation) {
                            rotation = 90;
                        }

                        // Only frames whose frameRate field holds 17 or 35 are forwarded; any
                        // other value returns false.
                        int format = curInfo.frameRate;
                        if(17 == format || 35 == format) {
                            LMVideoConsumerParams consumerParams = new LMVideoConsumerParams(appFastBufferRef, 8, width, height, 0, rotation, 0L);
                            // The snapshot is taken per frame, so a mirror change from another
                            // thread affects only frames that arrive after it.
                            LMVideoStateModifier stateModifier = this.mStateModifier.snapshotIfNeed();
                            consumerParams.setConsumerTarget(this.mConsumerTarget);
                            consumerParams.setStateModifier(stateModifier);
                            consumer.consume(consumerParams);
                            // The data buffer is released as soon as consume returns, so the
                            // consumer must finish with it, or take its own hold, inside consume.
                            consumerParams.getDataBuffer().release();
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Always throws, so a controller that asks for a SurfaceTexture cannot use this producer;
     * frames reach it as buffers through onAppCameraPreviewData.
     */
    @Override
    public SurfaceTexture onAppCameraPreviewGetSurfaceTexture(CameraController2 cameraController2, int width, int height) {
        throw new RuntimeException(xorDecode(new byte[]{}, new byte[]{35, -47}));
    }

    /**
     * Only logs the new width, height and the controller state; nothing is stored.
     */
    @Override
    public void onAppCameraPreviewSizeChanged(CameraController2 camera, int width, int height) {
        int state = camera.getState();
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, width);
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, height);
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, state);
        UiHelper.logInfo(decoder, new byte[]{-54}, new byte[]{-29, 108}, builder);
    }

    /**
     * Besides the camera callback, startInternal calls this directly when the camera is already in
     * state 2 or 3, to push the mirror state again.
     */
    @Override
    public void onAppCameraPreviewStarted(CameraController2 camera) {
        int cameraId = camera.cameraId;
        CameraSettings previewConfig = this.mPreviewConfig;
        if(null != previewConfig) {
            // Camera id 1 sets autoStart true, which turns the horizontal mirror on. On the next
            // startInternal it also makes rowCount 1 instead of 2.
            previewConfig.autoStart = 1 == cameraId;
        } else {
            LMLiveLog.w(xorDecode(new byte[]{}, new byte[]{-100, 83}));
        }

        // Read after autoStart is updated, so the mirror reflects the camera that just started.
        boolean isHorizontalMirror = isPreviewHorizontalMirror();
        boolean isVerticalMirror = isPreviewVerticalMirror();
        int cameraState = camera.getState();
        PreviewSize previewSize = camera.previewSize;
        int width = null == previewSize ? 0 : previewSize.width;
        int height = null == previewSize ? 0 : previewSize.height;
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, builder, isHorizontalMirror);
        ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, builder, isVerticalMirror);
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, cameraState);
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, width);
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, height);
        LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, cameraId);
        UiHelper.logInfo(decoder, new byte[]{-56}, new byte[]{-31, 84}, builder);
        LMVideoConsumerTarget consumerTarget = this.mConsumerTarget;
        // Asks the target to reapply its own object name whenever preview starts, including after
        // a camera switch.
        if(null != consumerTarget) {
            consumerTarget.chageEffectSwapObject(consumerTarget.getObjectName());
        }

        // Applied before state 2 is set, so the first frames let through already see the new input
        // mirror.
        mStateModifier.setInputMirror(isHorizontalMirror, isVerticalMirror, cameraState);
        mStater.setState(2, true);
    }

    @Override
    public void onAppCameraPreviewStoped(CameraController2 cameraController2) {
        LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{-21, 15}));
        // Moves only from 2 to 5, so a preview stop while paused (3) leaves the state at 3.
        this.mStater.compareSet(2, 5, true);
    }

    /**
     * Restarts only if start was the last request; a non-zero startInternal code is logged, not
     * returned.
     */
    @Override
    public void onDeviceCreated() {
        if (mIsCameraPowerOn.get()) {
            int startResult = startInternal(0);
            if (0 != startResult) {
                UiHelper.logErrorText((new StringBuilder())
                        .append(xorDecode(new byte[]{}, new byte[]{-103, 95}))
                        .append(startResult), xorDecode(new byte[]{-91}, new byte[]{-116, 7}));
            } else {
                LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{27, -89}));
            }
        }
    }

    @Override
    public void onDeviceChanged() {

    }

    /**
     * In managed mode the camera is stopped when the device goes away. The power flag stays as it
     * was, so onDeviceCreated can start again later.
     */
    @Override
    public void onDeviceDestroyed() {
        if (mIsManagedMode.get()) {
            int stopResult = stopInternal(0);
            StringBuilder builder = new StringBuilder();
            StringDecoder decoder = DecoderHolder.decoder;
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
            builder.append(mIsCameraPowerOn.get());
            LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, stopResult);
            LMLiveLog.w(builder.append(decoder.decode(new byte[]{}, new byte[]{})).toString());
        }

    }

    /**
     * Changes only the state, from 2 to 3, so frames stop passing the 1-or-2 check in
     * onAppCameraPreviewData. It returns 0 in every case, including when the state was neither 2
     * nor 3.
     */
    @Override
    public int pause() {
        if(mStater.isState(3)) {
            return 0;
        } else if(this.mStater.compareSet(2, 3, true)) {
            LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{-83, 58}));
            return 0;
        } else {
            UiHelper.logErrorText((new StringBuilder())
                    .append(xorDecode(new byte[]{}, new byte[]{-52, -27}))
                    .append(this.mStater.getState()), xorDecode(new byte[]{-20}, new byte[]{-59, 56}));
            return 0;
        }
    }

    /**
     * Does nothing when the state is already 1 or 2; otherwise it tries 3 to 2 and logs when that
     * fails. The result is always 0.
     */
    @Override
    public int resume() {
        int matchStates = this.mStater.matchStates(new int[]{1, 2}, -1);
        if(matchStates != 1 && matchStates != 2) {
            if(this.mStater.compareSet(3, 2, true)) {
                LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{40, -72}));
                return 0;
            }
            UiHelper.logErrorText((new StringBuilder())
                    .append(xorDecode(new byte[]{}, new byte[]{57, -90}))
                    .append(this.mStater.getState()), xorDecode(new byte[]{43}, new byte[]{2, -39}));
        }
        return 0;
    }

    /**
     * The return value reports only whether the open request was posted (0) or refused (-1 from
     * invalid, -3 for a wrong state, -4 for a missing target or a failed post). The real open
     * result arrives later in the listener.
     */
    private int startInternal(int flag) {
        if(0 != this.invalid()) {
            return -1;
        }
        CameraSettings previewConfig = this.mPreviewConfig;
        if(null == previewConfig) {
            return -2;
        } else if(!this.mStater.compareMultiSet(new int[]{0, 4, 5}, 1, true)) {
            int state = this.mStater.getState();
            UiHelper.logErrorText((new StringBuilder())
                    .append(xorDecode(new byte[]{}, new byte[]{75, -126}, 33))
                    .append(state), xorDecode(new byte[]{50}, new byte[]{27, -68}));
            // In state 2 or 3 the camera is already open, so only the preview-started handling is
            // replayed and 0 is returned; state 1 returns -3.
            if(2 != state && 3 != state) {
                return -3;
            } else {
                CameraController2 controller = SessionManager.getInstance().getConnection();
                if(null != controller) {
                    this.onAppCameraPreviewStarted(controller);
                }
                return 0;
            }
        } else {
            StringBuilder builder = new StringBuilder();
            StringDecoder decoder = DecoderHolder.decoder;
            LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{59, 7}, builder, flag);
            UiHelper.logInfo(decoder, new byte[]{-61}, new byte[]{-22, 106}, builder);
            // Rolls the claimed state 1 back to 0 so a later start can claim it again.
            if(!this.configConsumerTarget()) {
                this.mStater.compareSet(1, 0, true);
                LMLiveLog.e(decoder.decode(new byte[]{}, new byte[]{}));
                return -4;
            }

            CameraOptions cameraOptions = new CameraOptions();
            cameraOptions.stateListener = this;
            cameraOptions.columnCount = previewConfig.displayMode;
            // autoStart true selects 1, false selects 2; autoStart is rewritten by
            // onAppCameraPreviewStarted after each start.
            cameraOptions.rowCount = previewConfig.autoStart ? 1 : 2;
            cameraOptions.application = previewConfig.application;

            SessionManager manager = SessionManager.getInstance();
            // The camera thread is created at most once. It is checked again inside the lock on
            // manager.channel so that two concurrent starts cannot each create one.
            if(null == manager.channel.get()) {
                synchronized(manager.channel) {
                    if (null == manager.channel.get()) {
                        CameraThread channel = CameraThread.create(xorDecode(new byte[]{}, new byte[]{-51, -78}, 9));
                        manager.channel.set(channel);
                    }
                }
            }

            SessionManager sessionManager = SessionManager.getInstance();
            // Runs on completion of the posted open. A non-zero state rolls 1 back to 0; success
            // leaves the state for the camera callbacks to set to 2.
            ActionResultListener listener = new ActionResultListener() {
                @Override
                public void onActionResult(int actionId, int state) {
                    if(0 != state) {
                        UiHelper.logErrorText((new StringBuilder())
                                .append(xorDecode(new byte[]{}, new byte[]{-96, -93}))
                                .append(state), xorDecode(new byte[]{117}, new byte[]{92, 110}));
                        LMVideoProducerCamera.this.mStater.compareSet(1, 0, true);
                    } else {
                        LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{-128, 60}));
                    }
                }
            };

            // Internal codes -2 (invalid options), -3 (no channel) and -10 (no handler or post
            // refused) are only logged; the caller sees -4 for all of them.
            int requestResult;
            if(cameraOptions.isInvalid()) {
                requestResult = -2;
            } else {
                CameraThread channel = sessionManager.getChannel();
                if(channel == null) {
                    requestResult = -3;
                } else {
                    ExecuteTask task = new ExecuteTask(sessionManager, cameraOptions, previewConfig, listener);
                    Handler handler = channel.handler;
                    if(handler == null || !handler.post(task)) {
                        requestResult = -10;
                    } else {
                        requestResult = 0;
                    }
                }
            }

            // A failed post means no listener will ever run, so the state is rolled back here,
            // otherwise it would stay at 1.
            if(0 != requestResult) {
                this.mStater.compareSet(1, 0, true);
                UiHelper.logErrorText((new StringBuilder())
                        .append(xorDecode(new byte[]{}, new byte[]{-94, -89}, 19))
                        .append(requestResult), xorDecode(new byte[]{-77}, new byte[]{-102, -81}));
                return -4;
            } else {
                return 0;
            }
        }
    }

    /**
     * Returns 0 in every case. When the state is not 1, 2 or 3 there is nothing to stop and no
     * request is made.
     */
    private int stopInternal(int actionId) {
        if(!this.mStater.compareMultiSet(new int []{1, 2, 3}, 4, true)) {
            return 0;
        } else {
            StringDecoder decoder = DecoderHolder.decoder;
            LMLiveLog.w(decoder.decode(new byte[]{}, new byte[]{}));
            SessionManager sessionManager = SessionManager.getInstance();
            // Runs once the posted close finishes, and sets 5 whatever the reported state.
            ActionResultListener listener = new ActionResultListener() {
                @Override
                public void onActionResult(int actionId, int state) {
                    CommonHelper.logAppended((new StringBuilder())
                            .append(xorDecode(new byte[]{}, new byte[]{-108, 32}))
                            .append(state), xorDecode(new byte[]{34}, new byte[]{11, 61}));
                    LMVideoProducerCamera.this.mStater.setState(5, true);
                }
            };
            CameraThread channel = sessionManager.getChannel();
            int requestResult;
            // A dead or missing camera thread could never deliver the close, so the state is set
            // to 5 directly below.
            if(channel != null && channel.isAlive()) {
                CameraSingleOpenAction openAction =
                        new CameraSingleOpenAction(true, channel, null);

                ClearCallback request = new ClearCallback(sessionManager, listener);
                CheckTask task = new CheckTask(sessionManager, openAction);
                // The listener is wired into the action before the task is posted, so the
                // completion cannot run without it.
                openAction.listener = request;
                if(!channel.post(task)) {
                    requestResult = -10;
                } else {
                    requestResult = 0;
                }
            } else {
                requestResult = -1;
            }

            if(0 != requestResult) {
                StringBuilder builder = new StringBuilder();
                LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, requestResult);
                ConvertHelper.logError(decoder, new byte[]{-95}, new byte[]{-120, 56}, builder);
                this.mStater.setState(5, true);
            }

            return 0;
        }
    }

    /**
     * Same effect as setManagedMode.
     */
    public void setAutoManaged(boolean isManaged) {
        mIsManagedMode.set(isManaged);
    }

    @Override
    public void setManagedMode(boolean isManaged) {
        mIsManagedMode.set(isManaged);
    }

    public void setOutputMirror(boolean mirrorH, boolean mirrorV) {
        this.mStateModifier.setOutputMirror(mirrorH, mirrorV);
    }

    /**
     * Stores the clone returned by previewSettings.clone() with this as its previewListener. Null
     * input, or a null clone, clears the config and makes invalid return -2. The result is always
     * 0.
     */
    public int setPreviewConfig(CameraSettings previewSettings) {
        CameraSettings temp = null;
        if(null != previewSettings) {
            temp = previewSettings.clone();
            if(null != temp) {
                temp.previewListener = this;
            }
        }

        this.mPreviewConfig = temp;
        return 0;
    }

    /**
     * Sets the power flag before starting, so onDeviceCreated will retry even if this start fails.
     */
    @Override
    public int start(int flag) {
        mIsCameraPowerOn.set(true);
        return this.startInternal(flag);
    }

    /**
     * Clears the power flag before stopping, so a later onDeviceCreated will not restart the
     * camera.
     */
    @Override
    public int stop(int flag) {
        mIsCameraPowerOn.set(false);
        return this.stopInternal(flag);
    }

    /**
     * Returns 0 when the switch task was posted, -1 when the state could not be claimed or no
     * camera thread exists, and -10 when posting failed.
     */
    public int switchCamera() {
        // Claims the switch by moving the state to 1 from any of the listed states; a state
        // outside the list, such as 0, returns -1.
        if (!mStater.compareMultiSet(new int[]{3, 1, 2, 3, 4, 5}, 1, true)) {
            return -1;
        } else {

            StringDecoder decoder = DecoderHolder.decoder;
            LMLiveLog.i(decoder.decode(new byte[]{}, new byte[]{}));
            ActionResultListener listener = new ActionResultListener() {
                @Override
                public void onActionResult(int actionId, int state) {
                    StringBuilder builder = new StringBuilder();
                    StringDecoder decoder = DecoderHolder.decoder;
                    LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, actionId);
                    LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, state);
                    LMLiveLog.w(builder.append(decoder.decode(new byte[]{}, new byte[]{})).toString());
                    // Only action 6 with state -1 is treated as fatal and sets 5; other results
                    // leave the state for the camera callbacks.
                    if(6 == actionId && -1 == state) {
                        LMVideoProducerCamera.this.mStater.setState(5, true);
                    }

                }
            };

            int requestResult = -1;
            SessionManager sessionManager = SessionManager.getInstance();
            CameraThread channel = sessionManager.getChannel();
            if(channel != null) {
                StartTask task = new StartTask(sessionManager, listener);
                if(!channel.post(task)) {
                    requestResult = -10;
                } else {
                    requestResult = 0;
                }
            }

            // With no channel requestResult is still -1, so this rollback also runs when no camera
            // thread exists.
            if(0 != requestResult) {
                StringBuilder builder = new StringBuilder();
                LogNumbers.appendNumber(decoder, new byte[]{}, new byte[]{}, builder, requestResult);
                ConvertHelper.logError(decoder, new byte[]{121}, new byte[]{}, builder);
                // 还原状态。
                this.mStater.compareSet(1, 2, true);
            }

            return requestResult;
        }
    }
}
