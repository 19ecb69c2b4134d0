/*
 * Feeds images written into an ImageReader surface into a video consumer as packed buffers, and
 * ties that pipeline to a state machine and to render-device lifecycle callbacks. The caller sets
 * a name, image size and format, and a consumer (plus render controller and consumer target, which
 * invalid() requires). start() then builds the ImageReader and a dedicated handler thread. Each
 * frame arrives in onImageAvailable on that thread, is copied into a pooled direct buffer and
 * passed to the consumer. pause/resume/stop move the shared LMStater between numbered states. In
 * managed mode, device destruction stops the pipeline and device creation restarts it if it was
 * running.
 */
package com.lorbenix.lmlivecorecomponent.video;

import app.text.UiHelper;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import com.app.appmultilibrary.graphics.APPFastBufferPool;
import com.app.appmultilibrary.graphics.APPYuvHelper;
import com.lorbenix.lmlivecorecomponent.LMLiveLog;
import com.lorbenix.lmlivecorecomponent.render.LMRenderController;
import com.lorbenix.lmlivecorecomponent.render.LMRenderTextureController;

import codec.DecoderHolder;

import app.bridge.ChatUtils;
import app.text.CommonHelper;
import app.text.ConvertHelper;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class LMVideoProducerImageReader implements LMVideoProducer, ImageReader.OnImageAvailableListener {
    /**
     * Shared default producer name, decoded once at class load by the XOR helper below.
     */
    public static final String DEFAULT_NAME = decrypt(new byte[] {}, new byte[] { -112, -112 });

    /**
     * Pool of reusable direct buffers that receives each frame copy; it is cleared after a
     * completed stop and on destroy.
     */
    private final APPFastBufferPool mFastBufferPool =
            new APPFastBufferPool(decrypt(new byte[] {}, new byte[] { 46, 27 }), false, 3);
    private final String mName;
    private final LMStater mStater = new LMStater(); //状态机
    /**
     * Held weakly so this producer never keeps the render controller alive; getRenderController
     * returns null once it is collected.
     */
    private WeakReference<LMRenderController> mRenderControllerRef; //渲染管理
    private WeakReference<LMVideoConsumer> mConsumer; //视频消费者
    private LMVideoConsumerTarget mConsumerTarget; //视频消费目标信息
    private HandlerThread mProcessThread; //数据处理线程
    private Handler mProcessHandler; //数据处理句柄
    private final AtomicBoolean mIsManagedMode = new AtomicBoolean(false); //是否托管模式
    /**
     * Set by the private stop and consumed by onDeviceCreated with a compare-and-set, so one
     * device destroy/create cycle causes at most one restart.
     */
    private final AtomicBoolean mIsNeedRestart = new AtomicBoolean(false); //是否需要重新启动(只对托管模式生效)
    private ImageReader mImageReader; //Image数据读取器
    /**
     * Volatile because setImageInfo may run on another thread than start and invalid, which read
     * these fields.
     */
    private volatile int mImageWidth; //图像数据宽
    private volatile int mImageHeight; //图像数据高
    private volatile int mImageFormat; //图像数据格式

    private LMVideoProducerImageReader() {
        this(null);
    }

    public LMVideoProducerImageReader(String name) {
        this.mName = name;
    }

    //异或解码字符串
    private static String decrypt(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private LMRenderController getRenderController() {
        WeakReference<LMRenderController> renderControllerRef = this.mRenderControllerRef;
        if(null == renderControllerRef) {
            return null;
        }
        return renderControllerRef.get();
    }

    private LMRenderTextureController getTextureController() {
        LMRenderController renderController = getRenderController();
        if(null == renderController) {
            return null;
        }
        return renderController.getRenderTextureController();
    }

    @Override
    public void onDeviceChanged() {

    }

    @Override
    public void onDeviceCreated() {
        // Managed mode only; otherwise device events leave the pipeline untouched.
        if(this.mIsManagedMode.get() == false) {
            return;
        }
        //需要重启时才重新启动
        if(this.mIsNeedRestart.compareAndSet(true, false) == false) {
            return;
        }
        // Zero timeout, so start does not wait for a pending stop (state 4).
        int ret = this.start(0);
        if(ret != 0) {
            UiHelper.logErrorText(new StringBuilder(decrypt(new byte[] {}, new byte[] { -56, 95 }))
                    .append(ret), decrypt(new byte[] { 95 }, new byte[] { 118, -1 }));
        } else {
            LMLiveLog.i(decrypt(new byte[] {}, new byte[] { -125, -92 }));
        }
    }

    @Override
    public void onDeviceDestroyed() {
        if(this.mIsManagedMode.get() == false) {
            return;
        }

        final int[] arrStates = { 1, 2, 3 };
        // Remember whether the producer was starting, running or paused (1, 2 or 3) so the next
        // onDeviceCreated can bring it back.
        int hasFindState = this.mStater.matchStates(arrStates, -1);
        boolean tempIsNeedRestart;
        if(-1 != hasFindState) {
            CommonHelper.logAppended(new StringBuilder(decrypt(new byte[] {}, new byte[] { 114, -42 }))
                    .append(hasFindState), decrypt(new byte[] { -8 }, new byte[] { -47, -21 }));
            tempIsNeedRestart = true;
        } else {
            tempIsNeedRestart = false;
        }
        this.stop(0, tempIsNeedRestart);
    }

    @Override
    public int invalid() {
        if(TextUtils.isEmpty(this.mName)) {
            return -1;
        }
        if(null == this.mRenderControllerRef) {
            return -2;
        }
        if (null == this.mConsumer) {
            return -3;
        }
        if(null == this.mConsumerTarget) {
            return -4;
        }
        if(TextUtils.isEmpty(this.mConsumerTarget.getTextureName())) {
            return -5;
        }
        if(this.mImageWidth <= 0 || this.mImageHeight <= 0) {
            return -6;
        }
        if(this.mImageFormat <= 0) {
            return -7;
        }
        if(this.mImageFormat >= 11) {
            return -8;
        }
        return 0;
    }

    @Override
    public int getState() {
        return this.mStater.getState();
    }

    @Override
    public void setManagedMode(boolean isManagedMode) {
        this.mIsManagedMode.set(isManagedMode);
    }

    @Override
    public String getName() {
        return this.mName;
    }

    @Override
    public void setConsumer(LMVideoConsumer consumer) {
        if(null == consumer) {
            this.mConsumer = null;
        } else {
            this.mConsumer = new WeakReference<>(consumer);
        }
    }

    @Override
    public LMVideoConsumer getConsumer() {
        WeakReference<LMVideoConsumer> consumerRef = this.mConsumer;
        if(null == consumerRef) {
            return null;
        }
        return consumerRef.get();
    }

    @Override
    public int start(int timeout) {
        // Any invalid() failure is collapsed to -1; call invalid() directly to learn which check
        // failed.
        if(0 != invalid()) {
            //无效
            return -1;
        }
        int consumerFormat;
        // Maps the internal format code to the ImageReader format, for example 5 becomes
        // YUV_420_888. Every other value returns -2 before any state changes.
        switch (this.mImageFormat) {
            case 1:
                consumerFormat = PixelFormat.RGBA_8888;
                break;
            case 5:
                consumerFormat = ImageFormat.YUV_420_888;
                break;
            case 8:
                consumerFormat = ImageFormat.NV21;
                break;
            default:
                //其他格式暂不支持
                return -2;
        }
        if(getTextureController() == null) {
            return -3;
        }

        //*******************************************************************
        //等待停止更新
        if(timeout > 0) {
            final long time = SystemClock.elapsedRealtime();
            while (this.mStater.isState(4)) {
                this.mStater.waitEventTimeout(10);
                long diffTime = Math.abs(SystemClock.elapsedRealtime() - time);
                if(diffTime >= timeout) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(DecoderHolder.prefs.decode(new byte[] {}, new byte[] {}));
                    builder.append(diffTime);
                    ChatUtils.appendDecodedValue(DecoderHolder.prefs, new byte[] {}, new byte[] {}, builder, timeout);
                    ConvertHelper.logError(DecoderHolder.prefs, new byte[] { -96 }, new byte[] { -119, -105 }, builder);
                    return 1;
                }
            }
        }

        // Only a stopped or fresh producer (state 0 or 5) may move to state 1. A second start
        // while running therefore fails with -10 instead of creating a second reader.
        if(false == this.mStater.compareMultiSet(new int[] { 0, 5 }, 1, true)) {
            UiHelper.logErrorText(new StringBuilder(decrypt(new byte[] {}, new byte[] { 77, 23 }))
                    .append(this.mStater.getState()), decrypt(new byte[] { 60 }, new byte[] { 21, -54 }));
            return -10;
        }
        // The reader is sized from the current image info, so a later setImageInfo takes effect
        // only on the next start.
        this.mImageReader = ImageReader.newInstance(this.mImageWidth, this.mImageHeight, consumerFormat, 2);
        String threadName = DecoderHolder.prefs.decode(new byte[] {}, new byte[] {}) +
                getName();
        this.mProcessThread = new HandlerThread(threadName);
        this.mProcessThread.start();
        this.mProcessHandler = new Handler(this.mProcessThread.getLooper());
        // Frame callbacks run on the dedicated process thread, not the caller's thread, so
        // onImageAvailable never blocks the producer of the surface.
        this.mImageReader.setOnImageAvailableListener(this, this.mProcessHandler);
        // State 1 normally becomes 2. If another thread has already moved it, for example pause()
        // changing 1 to 3, then 2 or 3 is accepted. Any other state returns -20 with the reader
        // and thread left in place.
        if(this.mStater.compareSet(1, 2, true)) {
            LMLiveLog.i(DecoderHolder.prefs.decode(new byte[] {}, new byte[] {}));
        } else {
            final int[] arrState = { 2, 3 };
            int hasFindState = this.mStater.matchStates(arrState, -1);
            if(-1 == hasFindState) {
                StringBuilder builder = new StringBuilder();
                ChatUtils.appendDecodedValue(DecoderHolder.prefs, new byte[] {}, new byte[] {}, builder, hasFindState);
                ConvertHelper.logError(DecoderHolder.prefs, new byte[] { 105 }, new byte[] {}, builder);
                return -20;
            }
            LMVideoConsumerTarget consumerTarget = this.mConsumerTarget;
            if(null != consumerTarget) {
                // Only in the branch where the state was changed concurrently, the target's effect
                // swap object is reset to its current object name.
                consumerTarget.chageEffectSwapObject(consumerTarget.getObjectName());
            }
        }
        return 0;
    }

    @Override
    public int pause() {
        // States where pausing is a no-op (already paused, stopping, stopped, and 0 and 6) return
        // success without change.
        final int[] arrOkStates = { 0, 3, 4, 5, 6 };
        int hasFindState = this.mStater.matchStates(arrOkStates, -1);
        if(-1 != hasFindState) {
            CommonHelper.logAppended(new StringBuilder(decrypt(new byte[] {}, new byte[] { 83, 17 }))
                    .append(hasFindState), decrypt(new byte[] { 19 }, new byte[] { 58, -83 }));
            return 0;
        }
        final int[] arrNeedStates = { 1, 2 };
        // Only state 1 or 2 becomes paused (3); a state changed concurrently between the two
        // checks yields -10.
        if(false == this.mStater.compareMultiSet(arrNeedStates, 3, true)) {
            UiHelper.logErrorText(new StringBuilder(decrypt(new byte[] {}, new byte[] { 5, -125 }))
                    .append(this.mStater.getState()), decrypt(new byte[] { -86 }, new byte[] { -125, 84 }));
            return -10;
        }
        LMLiveLog.i(decrypt(new byte[] {}, new byte[] { -56, 58 }));
        return 0;
    }

    @Override
    public int resume() {
        // Resume is a no-op success in states 0, 1, 4, 5 and 6. Only a paused producer (3) is
        // moved back to 2.
        final int[] arrOkStates = { 0, 1, 4, 5, 6 };
        int hasFindState = this.mStater.matchStates(arrOkStates, -1);
        if(-1 != hasFindState) {
            CommonHelper.logAppended(new StringBuilder(decrypt(new byte[] {}, new byte[] { 121, -58 }))
                    .append(hasFindState), decrypt(new byte[] { 83 }, new byte[] { 122, -52 }));
            return 0;
        }
        final int[] arrCurrentState = { 3 };
        final int[] arrDstState = { 2 };
        if(this.mStater.compareSet(arrCurrentState[0], arrDstState[0], true) == false) {
            UiHelper.logErrorText(new StringBuilder(decrypt(new byte[] {}, new byte[] { -34, 120 }))
                    .append(this.mStater.getState()), decrypt(new byte[] { 66 }, new byte[] { 107, -47 }));
            return -10;
        }
        LMLiveLog.i(decrypt(new byte[] {}, new byte[] { -99, -109 }));
        return 0;
    }

    @Override
    public int stop(int timeout) {
        return stop(0, false);
    }

    /**
     * Moves the state to 4, tears down the reader, handler and thread in that order, then marks 5.
     * It returns 0 if already stopped or stopping, and 1 if a positive timeout expires. With
     * timeout 0 the loops retry every 30 ms without a limit.
     */
    private int stop(int timeout, boolean isNeedRestart) {
        final long time = SystemClock.elapsedRealtime();
        while (true) {
            final int[] arrOkStates = { 0, 4, 5, 6 };
            int hasFindState = this.mStater.matchStates(arrOkStates, -1);
            if(-1 != hasFindState) {
                CommonHelper.logAppended(new StringBuilder(decrypt(new byte[] {}, new byte[] { 124, 61 }))
                        .append(hasFindState), decrypt(new byte[] { -61 }, new byte[] { -22, 31 }));
                return 0;
            }

            //将状态置为正在停止
            final int[] arrCurrentState = { 1, 2, 3 };
            final int newState = 4;
            // Only one caller can win this transition from 1, 2 or 3 to 4, so teardown below runs
            // once per start.
            if(this.mStater.compareMultiSet(arrCurrentState, newState, true)) {
                LMLiveLog.i(decrypt(new byte[] {}, new byte[] { -1, 97 }));
                break;
            }

            if(timeout > 0) {
                long diffTime = SystemClock.elapsedRealtime() - time;
                if(diffTime >= timeout) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(DecoderHolder.prefs.decode(new byte[] {}, new byte[] {}));
                    builder.append(diffTime);
                    ChatUtils.appendDecodedValue(DecoderHolder.prefs, new byte[] {}, new byte[] {}, builder, timeout);
                    ConvertHelper.logError(DecoderHolder.prefs, new byte[] { -26 }, new byte[] {}, builder);
                    return 1;
                }
            }
            this.mStater.waitEventTimeout(30);
        }
        // Recorded only after this call won the transition, so a no-op stop does not overwrite a
        // pending restart request.
        this.mIsNeedRestart.set(isNeedRestart); //设置是否需要重启以生效
        if(this.mImageReader != null) {
            // Detach the listener before dropping the handler so the reader posts no new frames to
            // a thread being shut down.
            this.mImageReader.setOnImageAvailableListener(null, null);
        }

        //清理掉消息循环里面的所有消息，避免停止后仍有数据回调
        if(null != this.mProcessHandler) {
            this.mProcessHandler.removeCallbacksAndMessages(null);
            this.mProcessHandler = null;
        }

        //结束图像数据处理线程
        if(null != this.mProcessThread) {
            // quitSafely lets messages already due run before the looper exits; the queue was
            // emptied just above.
            this.mProcessThread.quitSafely();
            this.mProcessThread = null;
        }

        //释放ImageReader
        if(this.mImageReader != null) {
            this.mImageReader.close();
            this.mImageReader = null;
        }

        //将状态置为已关闭
        final int newState = 5;
        // Only moves 4 to 5. If another thread changed the state meanwhile, the loop below waits
        // for 0, 5 or 6.
        this.mStater.compareSet(4, newState, true);

        //等待状态确实结束
        final int[] arrOkStates = { 0,
                newState,
                6 };
        while(-1 == this.mStater.matchStates(arrOkStates, -1)) {
            if(timeout > 0) {
                long diffTime = SystemClock.elapsedRealtime() - time;
                if(diffTime >= timeout) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(DecoderHolder.prefs.decode(new byte[] {}, new byte[] {}));
                    builder.append(diffTime);
                    ChatUtils.appendDecodedValue(DecoderHolder.prefs, new byte[] {}, new byte[] {}, builder, timeout);
                    ConvertHelper.logError(DecoderHolder.prefs, new byte[] { 98 }, new byte[] {}, builder);
                    return 1;
                }
            }
            this.mStater.waitEventTimeout(30);
        }
        LMLiveLog.i(decrypt(new byte[] {}, new byte[] { -19, -105 }));
        //缓存已经没有用了，清理掉避免内存泄漏
        this.mFastBufferPool.clear();
        return 0;
    }

    @Override
    public void destroy() {
        // Cleared first so a device-created callback during teardown does not restart the
        // producer.
        this.mIsNeedRestart.set(false); //停止后不再重启
        this.stop(0, false);
        // Dropping the controller reference makes invalid() return -2, so start() fails with -1
        // after destroy.
        this.mRenderControllerRef = null;
        this.mFastBufferPool.clear();
    }

    //****************************************************************************

    /**
     * 获取Surface表面元素
     */
    public Surface getSurface() {
        // Null before start and after stop; whoever renders into this surface must fetch it again
        // after each restart.
        ImageReader imageReader = this.mImageReader;
        if(null == imageReader) {
            return null;
        }
        return imageReader.getSurface();
    }

    /**
     * 设置图像信息
     *
     * @param width : 图像数据宽
     * @param height : 图像数据高
     * @param format : 图像数据格式
     *
     * @return
     *      0 : 操作成功
     */
    public int setImageInfo(int width, int height, int format) {
        this.mImageWidth = width;
        this.mImageHeight = height;
        this.mImageFormat = format;
        return 0;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image = null;
        try {
            // acquireLatestImage drops any older queued frames, so under load only the newest
            // frame is processed. Exceptions are treated as no frame.
            image = reader.acquireLatestImage();
        } catch (Exception ex) {
            ex.printStackTrace();
            image = null;
        }
        if(null == image) {
            return;
        }

        final LMVideoConsumer consumer = getConsumer();
        if(null == consumer) {
            // Every early exit closes the image, otherwise the reader's two image slots fill and
            // frame delivery stops.
            image.close();
            return;
        }
        final LMVideoConsumerTarget consumerTarget = this.mConsumerTarget;
        if(null == consumerTarget) {
            image.close();
            return;
        }

        //拷贝数据到直接内存
        final int imageWidth = image.getWidth();
        final int imageHeight = image.getHeight();
        // Fixed output format code 3 with row bytes 0 is passed both to the copy and to the
        // consumer params, so both sides agree on the layout.
        final int imageFormat = 3;
        final int imageRowBytes = 0;
        // Sized at 4 bytes per pixel, for example 1280 x 720 x 4 = 3,686,400 bytes. A null result
        // from the pool drops this frame.
        APPFastBufferPool.AppFastBufferRef fastBufferRef = this.mFastBufferPool.allocDirectBuffer(
                imageWidth * 4 * imageHeight);
        if(null == fastBufferRef) {
            image.close();
            return;
        }
        // On a failed copy the buffer is released back to the pool because no consumer will take
        // it.
        int ret = APPYuvHelper.imageToSingleBuffer(image, fastBufferRef.getByteBuffer(), imageFormat, imageRowBytes, 0);
        if(0 != ret) {
            image.close();
            fastBufferRef.release();
            return;
        }
        //数据已拷贝，释放图像以便读取下一帧
        image.close();

        //消费拷贝后的数据
        LMVideoConsumerParams consumerParams = new LMVideoConsumerParams(fastBufferRef, imageFormat,
                imageWidth, imageHeight, imageRowBytes, 0, 0L);
        consumerParams.setConsumerTarget(consumerTarget);
        consumerParams.setStateModifier(null);
        // The buffer ref travels inside the params and is not released here; the consumer receives
        // it along with the target captured at the start of this callback.
        consumer.consume(consumerParams);
    }

}
