/*
 * Owns and wires the parts of a live session. create() validates and copies a config, then builds
 * a render controller, an entity manager over it, a stream room controller that also uses it, and
 * a video adapter. When the config asks for it, create() also makes a filter-dump producer, a
 * render consumer and a pull-stream producer, and starts the pull stream. Each failing step maps
 * to its own negative code. The onDevice* methods pass surface lifecycle events to the render
 * controller and the video adapter, and destroy() releases the parts in reverse build order, after
 * which invalid() reports true again.
 */
package com.lorbenix.lmlivecorecomponent;

import app.text.CommonHelper;
import app.text.ConvertHelper;
import app.text.UiHelper;

import app.bridge.ChatUtils;

import android.view.Surface;

import com.lorbenix.lmlivecorecomponent.render.LMRenderController;
import com.lorbenix.lmlivecorecomponent.render.LMRenderEffectController;
import com.lorbenix.lmlivecorecomponent.render.LMRenderEntityManager;
import com.lorbenix.lmlivecorecomponent.render.LMRenderObjectController;
import com.lorbenix.lmlivecorecomponent.render.LMRenderTextureController;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoom;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomController;
import com.lorbenix.lmlivecorecomponent.user.LMStreamUserManager;
import com.lorbenix.lmlivecorecomponent.video.LMVideoAdapter;
import com.lorbenix.lmlivecorecomponent.video.LMVideoConsumerRender;
import com.lorbenix.lmlivecorecomponent.video.LMVideoProducerFilterDump;
import com.lorbenix.lmlivecorecomponent.video.LMVideoProducerPullStream;

import codec.StringDecoder;
import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;

public final class LMLiveCore {
    /**
     * Log prefix for this instance. It embeds this object's identity hash so that log lines from
     * separate cores can be told apart; it is built once at construction and starts each log
     * message in this class.
     */
    private final String LOG_THIS_PREFIX = xorDecode(new byte[]{}, new byte[]{107, 103}) + System.identityHashCode(this) + xorDecode(new byte[]{-59}, new byte[]{-20, 54});
    /**
     * Private copy of the config given to create(). It is null before create() and after
     * destroy().
     */
    private LMLiveCoreConfig mLiveCoreConfig;
    private LMRenderController mRenderController;
    private LMRenderEntityManager mRenderEntityManager;
    private LMStreamRoomController mStreamRoomController;
    private LMVideoAdapter mVideoAdapter;

    public LMLiveCore() {
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // The key index k resets to 0 when it reaches the key length, so a key shorter than the
        // data repeats: with 3 data bytes and a 2-byte key, key indices 0, 1, 0 are used. Because
        // the caller's array is changed in place, each call site passes a fresh array literal.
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
     * Returns null when the room controller has not been built or destroy() has cleared it;
     * otherwise the controller is asked for its current room.
     */
    private LMStreamRoom getCurrentStreamRoom() {
        return mStreamRoomController != null ? mStreamRoomController.getCurrentStreamRoom() : null;
    }

    /**
     * 创建
     *
     * @param liveCoreConfig LMLiveCoreConfig
     * @return 返回0代表成功，带负号代表失败
     */
    public int create(LMLiveCoreConfig liveCoreConfig) {
        // Preconditions are checked first. A null config gives -1 and an invalid one gives -2. The
        // result is -3 when this instance already holds a complete set of parts, so a second
        // create() without destroy() is refused.
        if (liveCoreConfig == null) {
            return -1;
        }
        if (liveCoreConfig.invalid()) {
            return -2;
        }
        if (!invalid()) {
            return -3;
        }

        StringDecoder decoder = DecoderHolder.DECODER;
        LMLiveLog.i(LOG_THIS_PREFIX + decoder.decode(new byte[]{}, new byte[]{}));

        int code = 0;
        // Stores a copy, so later edits to the caller's object do not change the stored user id or
        // flag. The copy is shallow, so the render config object is still shared with the caller.
        mLiveCoreConfig = liveCoreConfig.clone();
        if (mLiveCoreConfig.invalid()) {
            StringBuilder builder = new StringBuilder().append(LOG_THIS_PREFIX);
            ConvertHelper.logError(decoder, new byte[]{}, new byte[]{}, builder);
            // This evaluates to -11.
            return -10 - 1;
        }

        mRenderController = new LMRenderController();
        code = mRenderController.create(mLiveCoreConfig.mRenderConfig);
        // Render controller errors are shifted by -2000; for example, a result of -5 comes back as
        // -2005. Parts built before a failing step stay assigned, and destroy() releases whichever
        // ones are non-null.
        if (code != 0) {
            StringBuilder builder = new StringBuilder().append(LOG_THIS_PREFIX);
            ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, builder, code);
            LMLiveLog.e(builder.append(decoder.decode(new byte[]{}, new byte[]{})).toString());
            return code - 2000;
        }
        // The entity manager wraps the render controller, so it can only be built after that
        // controller has been created successfully.
        mRenderEntityManager = new LMRenderEntityManager(mRenderController);

        mStreamRoomController = new LMStreamRoomController();
        code = mStreamRoomController.initialize(LMLiveSDK.getApplication(), mRenderController, mLiveCoreConfig.mUserId);
        // The room controller gets the application, the render controller and the configured user
        // id. Its errors are shifted by -3000, so -3 becomes -3003.
        if (code != 0) {
            StringBuilder builder = new StringBuilder().append(LOG_THIS_PREFIX);
            ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, builder, code);
            LMLiveLog.e(builder.append(decoder.decode(new byte[]{}, new byte[]{})).toString());
            return code - 3000;
        }

        // The adapter is created whether or not default producers and consumers are requested,
        // because invalid() requires it to be non-null.
        mVideoAdapter = new LMVideoAdapter();
        // The flag is read from the caller's config; it matches the stored copy because clone()
        // copies it.
        if (liveCoreConfig.mInitDefaultProducerAndConsumer) {
            LMVideoProducerFilterDump producerFilterDump = (LMVideoProducerFilterDump) mVideoAdapter.createFilterDumpProducer(mRenderController);
            if (producerFilterDump == null) {
                LMLiveLog.e(LOG_THIS_PREFIX + decoder.decode(new byte[]{}, new byte[]{}));
                // code is still 0 at this point, since the room controller step succeeded, so
                // these three creation failures return exactly -4000, -5000 and -6000.
                return code - 4000;
            }

            LMVideoConsumerRender consumerRender = (LMVideoConsumerRender) mVideoAdapter.createRenderConsumer(mRenderController);
            if (consumerRender == null) {
                LMLiveLog.e(LOG_THIS_PREFIX + decoder.decode(new byte[]{}, new byte[]{}));
                return code - 5000;
            }

            LMVideoProducerPullStream producerPullStream = (LMVideoProducerPullStream) mVideoAdapter.createPullStreamProducer(mStreamRoomController, mRenderEntityManager);
            if (producerPullStream == null) {
                LMLiveLog.e(LOG_THIS_PREFIX + decoder.decode(new byte[]{}, new byte[]{}));
                return code - 6000;
            }
            // The render consumer is set as the pull-stream producer's target before start(0) is
            // called. Start errors are then shifted by -7000, so -1 becomes -7001.
            producerPullStream.setConsumer(consumerRender);

            code = producerPullStream.start(0);
            if (code != 0) {
                StringBuilder builder = new StringBuilder().append(LOG_THIS_PREFIX);
                ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, builder, code);
                LMLiveLog.e(builder.append(decoder.decode(new byte[]{}, new byte[]{})).toString());
                return code - 7000;
            }
        }

        StringBuilder builder = new StringBuilder().append(LOG_THIS_PREFIX);
        UiHelper.logInfo(decoder, new byte[]{}, new byte[]{}, builder);

        // Reached only when every step succeeded; invalid() now reports false.
        return 0;
    }

    public void destroy() {
        CommonHelper.logAppended(new StringBuilder().append(LOG_THIS_PREFIX), xorDecode(new byte[]{}, new byte[]{101, -18}));

        // Teardown runs in reverse of build order. The adapter first unlinks producers from
        // consumers and then destroys both, before the room controller, entity manager and render
        // controller they were created from are released. Each part is null-checked, so parts that
        // are missing after an early or partial create() are skipped.
        if (mVideoAdapter != null) {
            mVideoAdapter.unlinkAll();
            mVideoAdapter.destroyAllProducer();
            mVideoAdapter.destroyAllConsumer();
            mVideoAdapter = null;
        }

        if (mStreamRoomController != null) {
            mStreamRoomController.destroy();
            mStreamRoomController = null;
        }

        if (mRenderEntityManager != null) {
            mRenderEntityManager.destroyRenderResourceAll(true, true, true);
            mRenderEntityManager = null;
        }

        // The render controller goes last because the entity manager and room controller were both
        // given it when they were built.
        if (mRenderController != null) {
            mRenderController.destroy();
            mRenderController = null;
        }

        // Clearing the config makes invalid() return true, so create() may be called again.
        mLiveCoreConfig = null;

        CommonHelper.logAppended(new StringBuilder().append(LOG_THIS_PREFIX), xorDecode(new byte[]{}, new byte[]{-105, 13}));
    }

    public LMRenderController getRenderController() {
        return mRenderController;
    }

    /**
     * These derived getters return null instead of throwing when the render or room controller has
     * not been created yet or has been destroyed.
     */
    public LMRenderEffectController getRenderEffectController() {
        return mRenderController != null ? mRenderController.getRenderEffectController() : null;
    }

    public LMRenderEntityManager getRenderEntityManager() {
        return mRenderEntityManager;
    }

    public LMRenderObjectController getRenderObjectController() {
        return mRenderController != null ? mRenderController.getRenderObjectController() : null;
    }

    public LMRenderTextureController getRenderTextureController() {
        return mRenderController != null ? mRenderController.getRenderTextureController() : null;
    }

    public LMStreamRoomController getStreamRoomController() {
        return mStreamRoomController;
    }

    public LMStreamUserManager getStreamUserManager() {
        return mStreamRoomController != null ? mStreamRoomController.getStreamUserManager() : null;
    }

    public LMVideoAdapter getVideoAdapter() {
        return mVideoAdapter;
    }

    public boolean invalid() {
        // Reports true unless the stored config is valid and all four parts exist. create() uses
        // this to refuse re-creation, and it turns true again after destroy().
        if (mLiveCoreConfig == null || mLiveCoreConfig.invalid()) {
            return true;
        }

        if (mRenderController == null) {
            return true;
        }

        if (mRenderEntityManager == null) {
            return true;
        }

        if (mStreamRoomController == null) {
            return true;
        }

        return mVideoAdapter == null;
    }

    /**
     * 设备发生改变
     *
     * @param surface 发生改变的 {@link Surface}
     * @return 错误码
     */
    public int onDeviceChanged(Surface surface) {
        StringDecoder decoder = DecoderHolder.DECODER;
        StringBuilder builder = new StringBuilder().append(LOG_THIS_PREFIX)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(System.identityHashCode(surface));
        UiHelper.logInfo(decoder, new byte[]{}, new byte[]{}, builder);

        // A surface change goes to the render controller first and then to the video adapter. A
        // non-zero render result is only logged, and the method still returns 0.
        if (mRenderController != null) {
            int code = mRenderController.onDeviceChanged(surface);
            if (code != 0) {
                StringBuilder errorBuilder = new StringBuilder().append(LOG_THIS_PREFIX)
                        .append(decoder.decode(new byte[]{}, new byte[]{})).append(System.identityHashCode(surface));
                ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, errorBuilder, code);
                ConvertHelper.logError(decoder, new byte[]{}, new byte[]{}, errorBuilder);
            }
        }

        if (mVideoAdapter != null) {
            mVideoAdapter.onDeviceChanged();
        }

        StringBuilder endBuilder = new StringBuilder().append(LOG_THIS_PREFIX)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(System.identityHashCode(surface));
        UiHelper.logInfo(decoder, new byte[]{}, new byte[]{}, endBuilder);
        return 0;
    }

    /**
     * 设备创建
     *
     * @param surface 创建的 {@link Surface}
     * @return 错误码
     */
    public int onDeviceCreated(Surface surface) {
        // Unlike the other device callbacks, this one fails: it returns -1 when create() has not
        // built the render controller, and -2 when the controller rejects the surface. In that
        // second case the video adapter is not notified.
        if (mRenderController == null) {
            StringBuilder builder = new StringBuilder().append(LOG_THIS_PREFIX)
                    .append(xorDecode(new byte[]{}, new byte[]{100, 86})).append(System.identityHashCode(surface));
            UiHelper.logErrorText(builder, xorDecode(new byte[]{}, new byte[]{-99, -92}));
            return -1;
        }

        StringDecoder decoder = DecoderHolder.DECODER;
        StringBuilder builder = new StringBuilder().append(LOG_THIS_PREFIX)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(System.identityHashCode(surface));
        UiHelper.logInfo(decoder, new byte[]{}, new byte[]{}, builder);

        int code = mRenderController.onDeviceCreated(surface);
        if (code != 0) {
            StringBuilder errorBuilder = new StringBuilder().append(LOG_THIS_PREFIX)
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(System.identityHashCode(surface));
            ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, errorBuilder, code);
            ConvertHelper.logError(decoder, new byte[]{}, new byte[]{}, errorBuilder);
            return -2;
        }

        // The adapter is notified only after the render controller has accepted the new surface.
        if (mVideoAdapter != null) {
            mVideoAdapter.onDeviceCreated();
        }

        StringBuilder endBuilder = new StringBuilder().append(LOG_THIS_PREFIX)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(System.identityHashCode(surface));
        UiHelper.logInfo(decoder, new byte[]{}, new byte[]{}, endBuilder);
        return 0;
    }

    /**
     * 设备销毁
     *
     * @param surface 销毁的 {@link Surface}
     * @return 错误码
     */
    public int onDeviceDestroyed(Surface surface) {
        StringDecoder decoder = DecoderHolder.DECODER;
        StringBuilder builder = new StringBuilder().append(LOG_THIS_PREFIX)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(System.identityHashCode(surface));
        UiHelper.logInfo(decoder, new byte[]{}, new byte[]{}, builder);

        // The adapter is notified before the render controller handles the destruction, which
        // reverses the order used in onDeviceCreated.
        if (mVideoAdapter != null) {
            mVideoAdapter.onDeviceDestroyed();
        }

        if (mRenderController != null) {
            int code = mRenderController.onDeviceDestroyed(surface);
            // Render errors here are logged at info level, and the method returns 0 regardless.
            if (code != 0) {
                StringBuilder errorBuilder = new StringBuilder().append(LOG_THIS_PREFIX)
                        .append(decoder.decode(new byte[]{}, new byte[]{})).append(System.identityHashCode(surface));
                ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, errorBuilder, code);
                UiHelper.logInfo(decoder, new byte[]{}, new byte[]{}, errorBuilder);
            }
        }

        StringBuilder endBuilder = new StringBuilder().append(LOG_THIS_PREFIX)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(System.identityHashCode(surface));
        UiHelper.logInfo(decoder, new byte[]{}, new byte[]{}, endBuilder);
        return 0;
    }
}
