/*
 * Turns video frames pulled from a stream room into render work. Once start() registers this
 * object as the room controller's video data listener, each frame delivered to
 * onLMStreamRoomVideoData is copied into a pooled direct buffer, tagged with the texture and group
 * ids of the user's render entity, and handed to the consumer synchronously. A shared LMStater
 * guards the lifecycle: start, pause, resume and stop move it between numbered states with
 * compare-and-set calls, and frames are dropped unless it is in the running state 2. The room
 * controller, render entity manager and consumer are held only through weak references, so each
 * use re-reads them and fails with a negative code once they are gone. In managed mode, device
 * destroy and create callbacks stop a pull that was active and later restart it.
 */
package com.lorbenix.lmlivecorecomponent.video;

import app.text.UiHelper;
import app.text.CommonHelper;
import app.text.ConvertHelper;
import app.bridge.ChatUtils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.app.appmultilibrary.graphics.APPFastBufferPool;
import com.lorbenix.lmlivecorecomponent.LMLiveLog;
import com.lorbenix.lmlivecorecomponent.render.LMRenderEntity;
import com.lorbenix.lmlivecorecomponent.render.LMRenderEntityManager;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomController;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomVideoDataListener;
import com.lorbenix.lmlivecorecomponent.user.LMStreamUserManager;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 拉流数据生成帧数据
 */
public class LMVideoProducerPullStream implements LMVideoProducer, LMStreamRoomVideoDataListener {
    /**
     * Decoded once at class load through xorDecode.
     */
    public final static String DEFAULT_NAME = xorDecode(new byte[]{}, new byte[]{117, -19});
    private final APPFastBufferPool mFastBufferPool;
    private final String mName;
    private final LMStater mStater = new LMStater();

    /**
     * Frame callbacks on another thread see updates to these volatile weak references, and the
     * producer does not keep the targets alive; a collected target reads as null.
     */
    private volatile WeakReference<LMRenderEntityManager> mEntityManagerRef;
    private volatile WeakReference<LMStreamRoomController> mRoomControllerRef;
    private WeakReference<LMVideoConsumer> mConsumer;
    /**
     * The device callbacks onDeviceCreated and onDeviceDestroyed act only when this is true; it is
     * set through setManagedMode.
     */
    private final AtomicBoolean mIsManagedMode = new AtomicBoolean(false);

    private volatile WeakReference<LMStreamRoomVideoDataListener> mCustomVideoDataCallbackRef;

    /**
     * 设备销毁后，是否需要在设备创建时重新启动
     */
    private final AtomicBoolean mIsNeedRestart = new AtomicBoolean(false);

    /**
     * Leaves mName null, so invalid() returns -1 and start() fails with -1 for an instance built
     * this way.
     */
    private LMVideoProducerPullStream() {
        mFastBufferPool = new APPFastBufferPool(xorDecode(new byte[]{}, new byte[]{-98, -77}), true, 4);
        this.mName = null;
    }

    /**
     * invalid() requires this name to be non-empty before start() proceeds.
     */
    public LMVideoProducerPullStream(String name) {
        mFastBufferPool = new APPFastBufferPool(xorDecode(new byte[]{}, new byte[]{-53, 93}), true, 4);
        this.mName = name;
    }

    // 用循环密钥逐字节异或还原字符串
    private static String xorDecode(byte[] data, byte[] key) {
        // The data array is overwritten in place. Byte i is XORed with key[k], and k wraps back to
        // 0 when it reaches the key length, so 3 data bytes with a 2-byte key use key bytes 0, 1,
        // 0. The result is then read as UTF-8.
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 获得对应的渲染实例管理器
     */
    private LMRenderEntityManager getRenderEntityManager() {
        // The volatile field is copied into a local so the null check and get() act on the same
        // reference even if a setter runs in between; the two getters below follow the same
        // pattern.
        final WeakReference<LMRenderEntityManager> ref = mEntityManagerRef;
        return null == ref ? null : ref.get();
    }

    private LMStreamRoomController getStreamRoomController() {
        final WeakReference<LMStreamRoomController> ref = mRoomControllerRef;
        return null == ref ? null : ref.get();
    }

    private LMStreamRoomVideoDataListener getCustomVideoDataListener() {
        final WeakReference<LMStreamRoomVideoDataListener> ref = mCustomVideoDataCallbackRef;
        return null == ref ? null : ref.get();
    }

    @Override
    public void destroy() {
        // The restart flag is cleared first, so a later onDeviceCreated does not restart a
        // destroyed producer even when stop finds nothing to stop. The pool is cleared after stop
        // has removed the listener.
        mIsNeedRestart.set(false);
        stop(0, false);
        mFastBufferPool.clear();
    }

    @Override
    public LMVideoConsumer getConsumer() {
        final WeakReference<LMVideoConsumer> ref = mConsumer;
        return null == ref ? null : ref.get();
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int getState() {
        return mStater.getState();
    }

    @Override
    public int invalid() {
        // Returns -1 for a missing name and -2 when the room controller was never set or has been
        // collected; start() treats any non-zero result as failure.
        if (TextUtils.isEmpty(mName))
            return -1;
        if (null == getStreamRoomController())
            return -2;
        return 0;
    }

    @Override
    public void onDeviceChanged() {

    }

    @Override
    public void onDeviceCreated() {
        // compareAndSet reads and clears the restart flag in one step, so a flag set by one
        // onDeviceDestroyed triggers at most one start. start(0) does not wait for a stopping
        // state to end.
        if (mIsManagedMode.get()
                && mIsNeedRestart.compareAndSet(true, false)) {
            final int ret = start(0);
            if (0 != ret) {
                final StringBuilder builder = new StringBuilder()
                        .append(xorDecode(new byte[]{}, new byte[]{55, -59}))
                        .append(ret);
                UiHelper.logErrorText(builder, xorDecode(new byte[]{-13}, new byte[]{-38, 3}));
            } else {
                LMLiveLog.i(
                        xorDecode(new byte[]{}, new byte[]{117, 43})
                );
            }
        }
    }

    @Override
    public void onDeviceDestroyed() {
        if (mIsManagedMode.get()) {
            int matchedState;
            boolean needRestart;
            // If the state is 1, 2 or 3 when the device goes away, stop is asked to remember a
            // restart; from any other state false is passed. stop stores the flag only when it
            // moves the state to 4 itself.
            if (-1 != (matchedState = mStater.matchStates(
                    new int[]{1, 2, 3}
                    , -1
            ))) {
                final StringBuilder builder = new StringBuilder()
                        .append(xorDecode(new byte[]{}, new byte[]{-122, 71}))
                        .append(matchedState);
                CommonHelper.logAppended(builder, xorDecode(new byte[]{127}, new byte[]{86, -14}));

                needRestart = true;
            } else {
                needRestart = false;
            }

            stop(0, needRestart);
        }
    }

    @Override
    public int onLMStreamRoomVideoData(int type, String fromUserId, String user, String subUserId, ByteBuffer data, final int width, final int height, int action, int rtt, String fileName) {
        // Each early exit has its own code: -1 for null data, -2 when not running, -3 when there
        // is no consumer, -4 when there is no entity manager, -5 when there is no entity for the
        // user, and -6 for an entity without a texture name. 0 means the frame went to the
        // consumer.
        if (data == null) {
            return -1;
        }
        // 仅运行否则不处理帧数据
        if (2 != mStater.getState())
            return -2;

        final LMVideoConsumer consumer;
        if (null == (consumer = getConsumer()))
            return -3;

        final LMRenderEntityManager entityManager;
        if (null == (entityManager = getRenderEntityManager()))
            return -4;

        final LMRenderEntity entity;
        // The entity is looked up by the user argument, not by fromUserId or subUserId.
        if (null == (entity = entityManager.findEntity(user, null)))
            return -5;

        final String textureName;
        if (TextUtils.isEmpty(textureName = entity.getTextureName()))
            return -6;

        final int taskGroupId = entity.getTaskGroupId();
        final int mergeGroupId = entity.getMergeGroupId();

        // 检查缓存预留量
        final LMStreamRoomController roomController = getStreamRoomController();
        // Grows the pool to the room's user count plus a 30% reserve, truncated and at least 1.
        // For example, 10 users give 10 + 3 = 13, and 2 users give 2 + 1 = 3 because 0.6 truncates
        // to 0. The pool is resized only when its maximum is smaller, so it never shrinks here.
        if (null != roomController) {
            final LMStreamUserManager streamUserManager = roomController.getStreamUserManager();
            if (null != streamUserManager) {
                final int streamUserSize;
                // 预流用户量
                if ((streamUserSize = streamUserManager.size()) > 0) {
                    // 预留30%的接流容量
                    int reverved;
                    if ((reverved = (int) (streamUserSize * 0.3F)) <= 0)
                        reverved = 1;
                    // 总预流量
                    final int requestCount = streamUserSize + reverved;
                    // 最大容量检查
                    if (mFastBufferPool.getMaxBufferCount() < requestCount) {
                        mFastBufferPool.resize(requestCount);
                    }
                }
            }
        }

        // 仅支持直接缓存

        final int bufferSize = data.capacity();
        // The pool is asked for a buffer of data's capacity, not its remaining bytes; put() then
        // copies from data's current position to its limit and leaves data's position at the
        // limit.
        APPFastBufferPool.AppFastBufferRef ref;
        ByteBuffer buffer;
        // When the pool yields no ref, a direct buffer is allocated outside the pool.
        if (null != (ref = mFastBufferPool.allocDirectBuffer(bufferSize))) {
            // 复用
            buffer = ref.getByteBuffer();
        } else {
            // 新增
            buffer = ByteBuffer.allocateDirect(bufferSize);
        }

        buffer.put(data);
        // rewind() resets the position to 0 after put(), so the consumer reads the frame from its
        // start.
        buffer.rewind();

        final LMVideoConsumerTarget consumeTarget = new LMVideoConsumerTarget(
                textureName,
                taskGroupId,
                mergeGroupId
        );
        // Only the render path is enabled for pulled frames; the AI consumer and its result path
        // stay off.
        consumeTarget.setAIConsumerEnable(false);
        consumeTarget.setAIConsumerResultEnable(false);
        consumeTarget.setRenderConsumerEnable(true);

        // The params carry the pool ref rather than the local buffer; action and rtt from the
        // callback pass through unchanged.
        final LMVideoConsumerParams consumeParams = new LMVideoConsumerParams(
                ref,
                width,
                height,
                action,
                rtt,
                0,
                0L
        );
        consumeParams.setConsumerTarget(consumeTarget);
        consumeParams.setStateModifier(null);

        // 必须同步等待处理返回
        consumer.consume(consumeParams);
        // Release runs right after consume returns and hands the pooled buffer back for the next
        // frame, which is why consume must be finished with the data before it returns.
        consumeParams.getDataBuffer().release();
        return 0;
    }

    @Override
    public int pause() {
        int matchedState;
        // States 0, 3, 4, 5 and 6 leave nothing to pause: the state is logged and 0 is returned,
        // so pausing twice is harmless.
        if (-1 != (matchedState = mStater.matchStates(
                new int[]{0, 3, 4, 5, 6}
                , -1
        ))) {
            final StringBuilder builder = new StringBuilder()
                    .append(xorDecode(new byte[]{}, new byte[]{-120, -34}))
                    .append(matchedState);
            CommonHelper.logAppended(builder, xorDecode(new byte[]{-9}, new byte[]{-34, -83}));
            return 0;
        }

        // Only state 1 or 2 moves to 3. Failure means the state was no longer 1 or 2 when the set
        // ran, and -10 is returned.
        if (!mStater.compareMultiSet(
                new int[]{1, 2}
                , 3
                , true
        )) {
            UiHelper.logErrorText(new StringBuilder()
                    .append(xorDecode(new byte[]{}, new byte[]{-24, 119}))
                    .append(mStater.getState())
                    , xorDecode(new byte[]{-104}, new byte[]{-79, -89}));
            return -10;
        } else {
            LMLiveLog.i(
                    xorDecode(new byte[]{}, new byte[]{-10, -123})
            );
            return 0;
        }
    }

    @Override
    public int resume() {
        int matchedState;
        // States 0, 1, 4, 5 and 6 return 0 without change. Only state 3, the one pause sets, goes
        // back to running 2, so frames flow again.
        if (-1 != (matchedState = mStater.matchStates(
                new int[]{0, 1, 4, 5, 6}
                , -1
        ))) {
            CommonHelper.logAppended(new StringBuilder()
                    .append(xorDecode(new byte[]{}, new byte[]{29, 116}))
                    .append(matchedState)
                    , xorDecode(new byte[]{82}, new byte[]{123, 56}));
            return 0;
        }

        // Fails with -10 if the state left 3 after the check above.
        if (!mStater.compareSet(
                3
                , 2
                , true
        )) {
            UiHelper.logErrorText(new StringBuilder()
                    .append(xorDecode(new byte[]{}, new byte[]{67, 79}))
                    .append(mStater.getState())
                    , xorDecode(new byte[]{8}, new byte[]{33, -33}));
            return -10;
        } else {
            LMLiveLog.i(
                    xorDecode(new byte[]{}, new byte[]{-110, -55})
            );
            return 0;
        }
    }

    @Override
    public void setConsumer(LMVideoConsumer consumer) {
        if (null == consumer) {
            mConsumer = null;
        } else {
            mConsumer = new WeakReference<>(consumer);
        }
    }

    @Override
    public void setManagedMode(boolean managedMode) {
        mIsManagedMode.set(managedMode);
    }

    /**
     * 设置渲染实例管理器
     */
    public void setRenderEntityManager(LMRenderEntityManager entityManager) {
        if (null == entityManager) {
            mEntityManagerRef = null;
        } else {
            mEntityManagerRef = new WeakReference<>(entityManager);
        }
    }

    /**
     * 设置房间控制器
     */
    public void setStreamRoomController(LMStreamRoomController roomController) {
        if (null == roomController) {
            mRoomControllerRef = null;
        } else {
            mRoomControllerRef = new WeakReference<>(roomController);
        }
    }

    /**
     * 设置帧数据回调
     */
    public void setCustomVideoDataCallback(LMStreamRoomVideoDataListener callback) {
        if (null == callback) {
            mCustomVideoDataCallbackRef = null;
        } else {
            mCustomVideoDataCallbackRef = new WeakReference<>(callback);
        }
    }

    @Override
    public int start(int timeoutInMs) {
        // A -1 from invalid covers both a missing name and a missing controller. The controller is
        // fetched again because the weak reference may have cleared since.
        if (0 != invalid())
            return -1;

        final LMStreamRoomController streamRoomController;
        if (null == (streamRoomController = getStreamRoomController()))
            return -2;

        // 等待停止中状态结束
        if (timeoutInMs > 0) {
            // With a positive timeout, the loop waits while the state is 4 (stopping), re-checks
            // after each waitEventTimeout(10), and returns 1 at the first check where elapsed time
            // has reached the timeout. With 0 there is no wait, and the compare-and-set below
            // returns -10 if a stop is still in progress.
            long startClock = SystemClock.elapsedRealtime();
            do {
                if (!mStater.isState(4))
                    break;
                // 仍在停止中，等待
                mStater.waitEventTimeout(10);

                final long elapsedInMs;
                // 计算已经等待的时间
                if ((elapsedInMs = Math.abs(SystemClock.elapsedRealtime() - startClock)) >= timeoutInMs) {
                    final StringBuilder builder = new StringBuilder();
                    final StringDecoder decoder = DecoderHolder.INSTANCE;
                    builder.append(decoder.decode(new byte[]{}, new byte[]{-64, -46}));
                    builder.append(elapsedInMs);
                    ChatUtils.appendDecodedValue(decoder, new byte[]{73}, new byte[]{}, builder, timeoutInMs);
                    ConvertHelper.logError(decoder, new byte[]{104}, new byte[]{}, builder);
                    return 1;
                }
            } while (true);
        }

        // Only state 0 or 5 may start. State 1 is held while the listener is registered, so frames
        // arriving in that window still return -2.
        if (!mStater.compareMultiSet(
                new int[]{0, 5}
                , 1
                , true
        )) {
            UiHelper.logErrorText(new StringBuilder()
                    .append(xorDecode(new byte[]{}, new byte[]{51, -55}))
                    .append(mStater.getState())
                    , xorDecode(new byte[]{68}, new byte[]{109, 80}));
            return -10;
        }

        // 设置监听
        streamRoomController.setVideoDataListener(this);
        // The listener is registered before the move to 2, so every frame seen in the running
        // state already reaches this object.
        if (mStater.compareSet(
                1
                , 2
                , true
        )) {
            LMLiveLog.i(
                    xorDecode(new byte[]{}, new byte[]{-58, 82})
            );
            return 0;
        }

        // 以下是一些异常处理

        // 状态校验
        int matchedState;
        // If the move from 1 to 2 failed, the start still returns 0 when the state has since
        // become 2 or 3, as after a pause run in between; any other state returns -20.
        if (-1 == (matchedState = mStater.matchStates(
                new int[]{2, 3}
                , -1
        ))) {
            UiHelper.logErrorText(new StringBuilder()
                    .append(xorDecode(new byte[]{}, new byte[]{54, 43}))
                    .append(matchedState)
                    , xorDecode(new byte[]{-14}, new byte[]{-37, 98}));
            return -20;
        }

        return 0;
    }

    @Override
    public int stop(int timeoutInMs) {
        // Delegates to stop(0, false). The timeout argument is not forwarded, so this call waits
        // without a time limit, and a successful stop clears the restart flag.
        return stop(0, false);
    }

    /**
     * @param needRestart 是否需要重启
     */
    private int stop(int timeoutInMs, boolean needRestart) {
        // One start time serves both wait loops, so a positive timeout bounds the whole call.
        final long startClock = SystemClock.elapsedRealtime();

        final int[] EXCEPT_STATES = new int[]{0, 4, 5, 6};

        final int[] STOP_PRECONDITION_STATES = new int[]{1, 2, 3};

        while (true) {
            int matchedState;
            // States 0, 4, 5 and 6 need no stop, including 4 when another caller is already
            // stopping; 0 is returned without waiting for that other stop to finish.
            if (-1 != (matchedState = mStater.matchStates(EXCEPT_STATES, -1))) {
                CommonHelper.logAppended(new StringBuilder()
                        .append(xorDecode(new byte[]{}, new byte[]{-9, -106}))
                        .append(matchedState)
                        , xorDecode(new byte[]{13}, new byte[]{36, 40}));
                return 0;
            }
            // 更新为停止中状态
            if (mStater.compareMultiSet(
                    STOP_PRECONDITION_STATES
                    , 4
                    , true
            )) {
                LMLiveLog.i(
                        xorDecode(new byte[]{}, new byte[]{33, 47})
                );
                // The restart flag is written only by the caller that won the move to 4, so
                // concurrent stops cannot overwrite each other's choice.
                mIsNeedRestart.set(needRestart);

                // 取消监听
                final LMStreamRoomController streamRoomController;
                // Unregistering stops new frame callbacks. Frames already inside
                // onLMStreamRoomVideoData return -2 only if they read the state after the move to
                // 4.
                if (null != (streamRoomController = getStreamRoomController())) {
                    streamRoomController.setVideoDataListener(null);
                }

                // 直接设置为停止，不检查结果
                mStater.compareSet(4, 5, true);

                final int[] STOPPED_STATES = new int[]{0, 5, 6};

                // 状态检查
                while (-1 == mStater.matchStates(STOPPED_STATES, -1)) {
                    // 等待状态变更
                    if (timeoutInMs > 0) {
                        // This wait runs only if the state is not 0, 5 or 6 after the direct set
                        // to 5. With timeoutInMs 0 it keeps waiting in waitEventTimeout(30) steps
                        // with no limit.
                        final long elapsedInMs;
                        if ((elapsedInMs = SystemClock.elapsedRealtime() - startClock) >= timeoutInMs) {
                            final StringBuilder builder = new StringBuilder();
                            final StringDecoder decoder = DecoderHolder.INSTANCE;
                            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
                            builder.append(elapsedInMs);
                            ChatUtils.appendDecodedValue(decoder, new byte[]{-22}, new byte[]{-59, 9}, builder, timeoutInMs);
                            ConvertHelper.logError(decoder, new byte[]{107}, new byte[]{66, 101}, builder);
                            return 1;
                        }
                    }
                    mStater.waitEventTimeout(30);
                }
                LMLiveLog.i(
                        xorDecode(new byte[]{}, new byte[]{53, -122})
                );
                // The pool is cleared only once the state reads 0, 5 or 6, then 0 is returned.
                mFastBufferPool.clear();
                return 0;
            }

            // Reached when the move to 4 failed because the state changed between the two checks.
            // The loop retries after waitEventTimeout(30), and a positive timeout, measured from
            // the first attempt, returns 1.
            if (timeoutInMs > 0) {
                final long elapsedInMs;
                if ((elapsedInMs = SystemClock.elapsedRealtime() - startClock) >= timeoutInMs) {
                    final StringBuilder builder = new StringBuilder();
                    final StringDecoder decoder = DecoderHolder.INSTANCE;
                    builder.append(decoder.decode(new byte[]{}, new byte[]{}));
                    builder.append(elapsedInMs);
                    ChatUtils.appendDecodedValue(decoder, new byte[]{-35}, new byte[]{-14, 69}, builder, timeoutInMs);
                    ConvertHelper.logError(decoder, new byte[]{62}, new byte[]{23, 89}, builder);
                    return 1;
                }
            }
            mStater.waitEventTimeout(30);
        }
    }
}
