/*
 * Turns a SurfaceTexture created by the render texture controller into a frame source, and hands
 * each new frame to a weakly held consumer on a private handler thread. The producer must be
 * configured and pass invalid() before start() creates the texture, thread and frame listener;
 * stop() detaches the listener, ends the thread and frees the Surface and texture, in that order.
 * The integer state held in mStater is changed with compare-and-set calls, so start, pause, resume
 * and stop log and return early when called from a state they don't handle. In managed mode,
 * onDeviceDestroyed stops a running producer and records a restart, which onDeviceCreated carries
 * out once.
 */
package com.lorbenix.lmlivecorecomponent.video;




import app.text.CommonHelper;
import app.text.UiHelper;
import textkit.DecodedAppender;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import com.lorbenix.lmlivecorecomponent.LMLiveLog;
import com.lorbenix.lmlivecorecomponent.render.LMRenderController;
import com.lorbenix.lmlivecorecomponent.render.LMRenderTextureController;
import com.lorbenix.lmlivecorecomponent.render.LMSurfaceTextureHolder;

import codec.StringDecoder;
import codec.DecoderHolder;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registers itself as the frame listener, so onFrameAvailable runs on mProcessHandler's looper
 * rather than on the thread that calls start.
 */
public class LMVideoProducerSurfaceTexture implements LMVideoProducer, SurfaceTexture.OnFrameAvailableListener {

    // 默认名字
    public final static String DEFAULT_NAME = decodeXor(new byte[]{}, new byte[]{-87, -53});

    // ---------------------------------------------------------------------------------------------
    // 以下字段由外部赋初始值
    private final String mName;
    /**
     * Held weakly so this producer does not keep the controller alive; once it is collected,
     * getTextureController returns null and start fails with -2.
     */
    private WeakReference<LMRenderController> mRenderControllerRef;
    /**
     * Held weakly; when the consumer has been collected, frames are silently dropped in
     * onFrameAvailable.
     */
    private WeakReference<LMVideoConsumer> mConsumer;
    /**
     * Supplies the texture name used by start and the effect object re-applied when start runs on
     * an already started producer.
     */
    private LMVideoConsumerTarget mConsumerTarget;

    // ---------------------------------------------------------------------------------------------
    // 以下字段都为内部成员，由内部生成
    // 本对象状态
    private final LMStater mStater = new LMStater();
    /**
     * Created in start and destroyed in stop; it is the single owner of the SurfaceTexture that
     * getSurfaceTexture and getSurface expose.
     */
    private LMSurfaceTextureHolder mSurfaceTextureHolder;
    /**
     * Created lazily by getSurface and released in stop before the texture it wraps.
     */
    private Surface mSurface;
    /**
     * A new thread and handler are built on each successful start and quit in stop.
     */
    private HandlerThread mProcessThread;
    private Handler mProcessHandler;

    // 原始图片信息
    private volatile int mImageWidth;
    private volatile int mImageHeight;
    private volatile int mImageFormat;

    // 是否最顶层模式
    private final AtomicBoolean mIsManagedMode = new AtomicBoolean(false);
    // 是否需要重启，最顶层模式才会启用
    private final AtomicBoolean mIsNeedRestart = new AtomicBoolean(false);

    /**
     * Leaves mName null, so invalid() would reject an instance built this way with -1.
     */
    private LMVideoProducerSurfaceTexture() {
        mName = null;
    }

    public LMVideoProducerSurfaceTexture(String name) {
        mName = name;
    }

    // 按密钥循环异或解码字节，再按UTF-8转为字符串
    private static String decodeXor(byte[] data, byte[] key) {
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private LMRenderController getRenderController() {
        if (mRenderControllerRef != null) {
            return mRenderControllerRef.get();
        }

        return null;
    }

    /**
     * Returns null when no controller was set or it was already collected.
     */
    private LMRenderTextureController getTextureController() {
        LMRenderController renderController = getRenderController();
        if (renderController == null) {
            return null;
        }

        return renderController.getRenderTextureController();
    }

    // 主动销毁
    @Override
    public void destroy() {
        // Cleared here as well because stop returns before resetting the flag when the producer is
        // already in state 0, 4, 5 or 6, and a stale flag would let onDeviceCreated restart a
        // destroyed producer.
        mIsNeedRestart.set(false);

        stop(0, false);

        mRenderControllerRef = null;
    }

    @Override
    public LMVideoConsumer getConsumer() {
        if (mConsumer != null) {
            return mConsumer.get();
        }

        return null;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int getState() {
        return mStater.getState();
    }

    /**
     * Returns null when there is no live texture; otherwise caches one Surface per texture, since
     * stop nulls mSurface together with the holder.
     */
    public Surface getSurface() {
        if (getSurfaceTexture() == null) {
            return null;
        }

        if (mSurface == null) {
            mSurface = new Surface(mSurfaceTextureHolder.mSurfaceTexture);
        }
        return mSurface;
    }

    public SurfaceTexture getSurfaceTexture() {
        if (mSurfaceTextureHolder == null) {
            return null;
        }

        SurfaceTexture st = mSurfaceTextureHolder.mSurfaceTexture;
        if (st == null) {
            return null;
        }

        // isReleased exists only from API 26; on older devices a released texture is still
        // returned here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && st.isReleased()) {
            return null;
        }

        return st;
    }

    @Override
    public int invalid() {
        // Checks run in order and the first failure wins; for example width 1280 with height 0
        // gives -6, and format 11 gives -8, as only formats 1 to 10 pass.
        if (TextUtils.isEmpty(mName)) {
            return -1;
        }

        if (mRenderControllerRef == null) {
            return -2;
        }

        if (mConsumer == null) {
            return -3;
        }

        if (mConsumerTarget == null) {
            return -4;
        }

        String textureName = mConsumerTarget.getTextureName();
        if (TextUtils.isEmpty(textureName)) {
            return -5;
        }

        if (mImageWidth <= 0 || mImageHeight <= 0) {
            return -6;
        }

        if (mImageFormat <= 0) {
            return -7;
        }

        if (mImageFormat >= 11) {
            return -8;
        }

        return 0;
    }

    @Override
    public void onDeviceChanged() {
        // 设备已经切换了，视频制作端不需要做任何事情
    }

    // 设备已经创建好了
    @Override
    public void onDeviceCreated() {
        // compareAndSet consumes the restart flag, so one device-destroyed event leads to at most
        // one restart.
        if (mIsManagedMode.get()
                && mIsNeedRestart.compareAndSet(true, false)) {
            // A zero timeout skips the wait in start, so a producer still in state 4 gets -10
            // here.
            int ret = start(0);
            if (ret != 0) {
                UiHelper.logErrorText(new StringBuilder().append(decodeXor(new byte[]{}, new byte[]{85, 46})).append(ret),
                        decodeXor(new byte[]{104}, new byte[]{65, 108}));
            } else {
                LMLiveLog.i(decodeXor(new byte[]{}, new byte[]{-11, -11}));
            }
        }
    }

    // 设备已经释放了
    @Override
    public void onDeviceDestroyed() {
        if (!mIsManagedMode.get()) {
            return;
        }

        boolean isNeedRestart = false;
        // 如果是自动模式，则强制进入已停止状态
        int[] RESTART_STATES = {1, 2, 3};
        // As used here, -1 means none of the listed states matched; only 1, 2 or 3 are the states
        // stop tears down, so only those mark a restart.
        int state = mStater.matchStates(RESTART_STATES, -1);
        if (-1 != state) {
            CommonHelper.logAppended(new StringBuilder().append(decodeXor(new byte[]{}, new byte[]{-120, -98})).append(state),
                    decodeXor(new byte[]{-100}, new byte[]{-75, 114}));
            isNeedRestart = true;
        }

        // Called even when nothing matched; stop then returns early for states 0, 4, 5 and 6.
        stop(0, isNeedRestart);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && surfaceTexture.isReleased()) {
            return;
        }

        LMVideoConsumer consumer = getConsumer();
        if (consumer == null) {
            return;
        }

        // Read once into a local so the null check and the call use the same reference.
        LMVideoConsumerTarget consumerTarget = mConsumerTarget;
        if (consumerTarget == null) {
            return;
        }

        // One parameter object per frame wraps the texture that fired, not the holder field, which
        // stop may already have cleared.
        LMVideoConsumerParams cp = new LMVideoConsumerParams(surfaceTexture);
        cp.setConsumerTarget(consumerTarget);
        cp.setStateModifier(null);

        consumer.consume(cp);
    }

    @Override
    public int pause() {
        // States 0, 3, 4, 5 and 6 are treated as nothing to pause and return 0; only 1 or 2 move
        // to 3, and anything else gives -10.
        int[] RESET_STATES = {0, 3, 4, 5, 6};
        int existState = mStater.matchStates(RESET_STATES, -1);
        if (-1 != existState) {
            CommonHelper.logAppended(new StringBuilder().append(decodeXor(new byte[]{}, new byte[]{119, 71})).append(existState),
                    decodeXor(new byte[]{126}, new byte[]{87, -62}));
            return 0;
        }

        if (!mStater.compareMultiSet(new int[]{1, 2}, 3, true)) {
            UiHelper.logErrorText(new StringBuilder().append(decodeXor(new byte[]{}, new byte[]{21, -59})).append(mStater.getState()),
                    decodeXor(new byte[]{-58}, new byte[]{-17, 91}));
            return -10;
        }

        LMLiveLog.i(decodeXor(new byte[]{}, new byte[]{-117, -15}));
        return 0;
    }

    @Override
    public int resume() {
        // Only state 3 moves back to 2; states 0, 1, 4, 5 and 6 return 0 without change.
        int[] RESET_STATES = {0, 1, 4, 5, 6};
        int existState = mStater.matchStates(RESET_STATES, -1);
        if (!(-1 == existState)) {
            CommonHelper.logAppended(new StringBuilder().append(decodeXor(new byte[]{}, new byte[]{-110, 42})).append(existState),
                    decodeXor(new byte[]{84}, new byte[]{125, -50}));
            return 0;
        }

        if (!mStater.compareSet(3, 2, true)) {
            UiHelper.logErrorText(new StringBuilder().append(decodeXor(new byte[]{}, new byte[]{-74, 61})).append(mStater.getState()),
                    decodeXor(new byte[]{24}, new byte[]{49, -15}));
            return -10;
        }

        LMLiveLog.i(decodeXor(new byte[]{}, new byte[]{25, -31}));
        return 0;
    }

    @Override
    public void setConsumer(LMVideoConsumer consumer) {
        if (consumer == null) {
            mConsumer = null;
            return;
        }

        mConsumer = new WeakReference<>(consumer);
    }

    /**
     * No checks here; bad values surface as -6, -7 or -8 from invalid() when start runs.
     */
    public int setImageInfo(int imageWidth, int imageHeight, int imageFormat) {

        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mImageFormat = imageFormat;

        return 0;
    }

    @Override
    public void setManagedMode(boolean newVal) {
        mIsManagedMode.set(newVal);
    }

    /**
     * Returns 0 on success, 1 when waiting for an earlier stop times out, and negative codes for
     * invalid settings, a missing controller, a wrong state or failed resource creation.
     */
    @Override
    public int start(int timeout) {
        // 准备
        {
            int ret = invalid();
            if (ret != 0) {
                return -1;
            }

            LMRenderTextureController textureController = getTextureController();
            if (textureController == null) {
                return -2;
            }

            // 等待资源释放结束
            if (timeout > 0) {
                // Polls every 10 ms while state is 4; with timeout 100 it gives up after about ten
                // polls and returns 1 without changing state.
                long sc = SystemClock.elapsedRealtime();
                while (mStater.isState(4)) {
                    mStater.waitEventTimeout(10);
                    long cc = Math.abs(SystemClock.elapsedRealtime() - sc);
                    if (cc >= timeout) {
                        StringBuilder ssb = new StringBuilder();
                        StringDecoder decoder = DecoderHolder.decoder;
                        ssb.append(decoder.decode(new byte[]{}, new byte[]{}));
                        ssb.append(cc);
                        DecodedAppender.append(decoder, new byte[]{}, new byte[]{}, ssb, timeout);
                        UiHelper.logInfo(decoder, new byte[]{-86}, new byte[]{-125, 60}, ssb);
                        return 1;
                    }
                }
            }

            // Only state 0 or 5 may enter state 1; this claims the start, so a concurrent second
            // start gets -10.
            if (!mStater.compareMultiSet(new int[]{0, 5}, 1, true)) {
                UiHelper.logErrorText(new StringBuilder().append(decodeXor(new byte[]{}, new byte[]{-88, 100})).append(mStater.getState()),
                        decodeXor(new byte[]{1}, new byte[]{40, 60}));
                return -10;
            }

            // 进入准备阶段
            // 创建资源
            String textureName = mConsumerTarget.getTextureName();
            if (TextUtils.isEmpty(textureName)) {
                // Rolls state 1 back to 0 so a later start can retry after the failure.
                mStater.compareSet(1, 0, true);
                return -11;
            }

            mSurfaceTextureHolder = textureController.createSurfaceTexture(textureName, mImageFormat, mImageWidth, mImageHeight);
            if (mSurfaceTextureHolder == null) {
                mStater.compareSet(1, 0, true);
                return -12;
            }

            StringDecoder decoder = DecoderHolder.decoder;
            // The thread name ends with the producer name, telling threads of different producers
            // apart.
            mProcessThread = new HandlerThread(decoder.decode(new byte[]{}, new byte[]{}) + getName());
            mProcessThread.start();
            Looper looper = mProcessThread.getLooper();
            mProcessHandler = new Handler(looper);
            // Passing mProcessHandler makes frame callbacks run on the new thread's looper.
            mSurfaceTextureHolder.mSurfaceTexture.setOnFrameAvailableListener(this, mProcessHandler);
        }

        StringDecoder decoder = DecoderHolder.decoder;

        // 状态设置为开始开流
        if (!mStater.compareSet(1, 2, true)) {

            int[] SET_EFFECT_STATES = {2, 3};
            int existState = mStater.matchStates(SET_EFFECT_STATES, -1);
            if (-1 == existState) {
                StringBuilder ssb = new StringBuilder();
                DecodedAppender.append(decoder, new byte[]{}, new byte[]{}, ssb, existState);
                UiHelper.logInfo(decoder, new byte[]{-77}, new byte[]{-102, 59}, ssb);

                return -20;
            }

            // 下发效果
            LMVideoConsumerTarget tg = mConsumerTarget;
            tg.chageEffectSwapObject(tg.getObjectName());

            return 0;
        }

        LMLiveLog.i(decoder.decode(new byte[]{}, new byte[]{}));
        return 0;
    }

    @Override
    public int stop(int timeout) {
        return stop(0, false);
    }

    /**
     * Claims teardown by moving 1, 2 or 3 to 4, frees resources, then sets 5; with timeout 0 the
     * waits never give up.
     */
    private int stop(int timeout, boolean isNeedRestart) {
        long sc = SystemClock.elapsedRealtime();

        // 判断是否已经停止了
        final int[] STOP_STATES = {0, 4, 5, 6};
        final int[] VALID_STATES = {1, 2, 3};
        while (true) {
            // Already stopped or stopping: returns 0 without touching resources, so a second
            // concurrent stop that sees state 4 returns at once.
            int ctxAlreadyStopedState = mStater.matchStates(STOP_STATES, -1);
            if (-1 != ctxAlreadyStopedState) {
                CommonHelper.logAppended(new StringBuilder().append(decodeXor(new byte[]{}, new byte[]{-46, -58})).append(ctxAlreadyStopedState),
                        decodeXor(new byte[]{-42}, new byte[]{-1, -51}));
                return 0;
            }

            if (mStater.compareMultiSet(VALID_STATES, 4, true)) {
                // 进入了消耗资源状态
                break;
            }

            if (timeout > 0) {
                long cc = SystemClock.elapsedRealtime() - sc;
                if (cc >= timeout) {
                    StringBuilder ssb = new StringBuilder();
                    StringDecoder decoder = DecoderHolder.decoder;
                    ssb.append(decoder.decode(new byte[]{}, new byte[]{}));
                    ssb.append(cc);
                    DecodedAppender.append(decoder, new byte[]{}, new byte[]{}, ssb, timeout);
                    UiHelper.logInfo(decoder, new byte[]{12}, new byte[]{37, 42}, ssb);
                    return 1;
                }
            }

            mStater.waitEventTimeout(30);
        }

        // 在等待线程完全停止之前释放资源
        // 先移除所有任务
        LMLiveLog.i(decodeXor(new byte[]{}, new byte[]{2, 59}));

        // Set only after this call won the teardown, so an early return never leaves a stale
        // restart request.
        mIsNeedRestart.set(isNeedRestart);

        if (mSurfaceTextureHolder != null) {
            SurfaceTexture st = mSurfaceTextureHolder.mSurfaceTexture;
            if (st != null) {
                // The listener is detached first so the texture queues no new frame callbacks
                // during teardown.
                st.setOnFrameAvailableListener(null, null);
            }
        }

        if (mProcessHandler != null) {
            // Drops pending frame callbacks; quitSafely then lets messages already due finish
            // before the looper ends.
            mProcessHandler.removeCallbacksAndMessages(null);
            mProcessHandler = null;
        }
        if (mProcessThread != null) {
            mProcessThread.quitSafely();
            mProcessThread = null;
        }

        // 释放资源
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }

        if (mSurfaceTextureHolder != null) {
            // 释放纹理
            LMRenderTextureController textureController = getTextureController();
            if (textureController == null) {
                // Without the controller the texture cannot be destroyed, so this throws and state
                // stays at 4.
                throw new RuntimeException(decodeXor(new byte[]{}, new byte[]{-1, 77}));
            }
            textureController.destroySurfaceTexture(mSurfaceTextureHolder, true);
            mSurfaceTextureHolder = null;
        }

        // Moving 4 to 5 lets a start waiting in its 10 ms poll proceed.
        mStater.compareSet(4, 5, true);

        // Normally satisfied at once after the move to 5; waits in 30 ms steps otherwise.
        final int[] DONE_STATES = {0, 5, 6};
        while (true) {
            int ctxAlreadyStopedState = mStater.matchStates(DONE_STATES, -1);
            if (-1 != ctxAlreadyStopedState) {
                break;
            }
            if (timeout > 0) {
                long cc = SystemClock.elapsedRealtime() - sc;
                if (cc >= timeout) {
                    StringBuilder ssb = new StringBuilder();
                    StringDecoder decoder = DecoderHolder.decoder;
                    ssb.append(decoder.decode(new byte[]{}, new byte[]{}));
                    ssb.append(cc);
                    DecodedAppender.append(decoder, new byte[]{}, new byte[]{}, ssb, timeout);
                    UiHelper.logInfo(decoder, new byte[]{122}, new byte[]{}, ssb);
                    return 1;
                }
            }
            mStater.waitEventTimeout(30);
        }

        LMLiveLog.i(decodeXor(new byte[]{}, new byte[]{-107, 54}));
        return 0;
    }

}
