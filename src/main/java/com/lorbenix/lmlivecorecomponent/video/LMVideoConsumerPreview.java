/*
 * Acts as a fan-out consumer that forwards each frame to up to two downstream consumers held by
 * weak reference. The frame's consumer target decides which of them get it. The AI consumer
 * receives only buffer-mode frames, while the effect consumer receives frames in either mode. A
 * name is required for invalid() to pass. The device lifecycle callbacks delegate to
 * VideoConsumerCallbacks.
 */
package com.lorbenix.lmlivecorecomponent.video;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

public class LMVideoConsumerPreview
        implements LMVideoConsumer {

    public final static String DEFAULT_NAME;
    private final String mName;
    /**
     * Weak references do not keep the downstream consumers alive. Once one is collected, get()
     * returns null and frames for it are skipped.
     */
    private WeakReference<LMVideoConsumer> mAIConsumer;
    private WeakReference<LMVideoConsumer> mEffectConsumer;

    // XOR-decoded at class load
    static {
        byte[] data = {-108, -98, -103, -126, -126, -100, -110, -125, -6, -127, -123, -108, -127, -104, -110, -122};
        byte[] key = {-41, -47};
        // k wraps to 0 at the key length so the key repeats over the data, which is modified in
        // place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        DEFAULT_NAME = new String(data, StandardCharsets.UTF_8);
    }

    public LMVideoConsumerPreview() {
        mName = null;
    }

    public LMVideoConsumerPreview(String name) {
        super();
        mName = name;
    }

    public LMVideoConsumer getAIConsumer() {
        if (mAIConsumer != null) {
            return mAIConsumer.get();
        }
        return null;
    }

    public void setAIConsumer(LMVideoConsumer consumer) {
        if (consumer == null) {
            mAIConsumer = null;
        } else {
            mAIConsumer = new WeakReference<>(consumer);
        }
    }

    public LMVideoConsumer getEffectConsumer() {
        if (mEffectConsumer != null) {
            return mEffectConsumer.get();
        }
        return null;
    }

    public void setEffectConsumer(LMVideoConsumer consumer) {
        if (consumer == null) {
            mEffectConsumer = null;
        } else {
            mEffectConsumer = new WeakReference<>(consumer);
        }
    }

    /*
     * 消费者实现逻辑
     * */
    @Override
    public int consume(LMVideoConsumerParams params) {
        // Returns -1 for null or invalid params and -2 when no target is set. Otherwise it returns
        // 0, whatever the downstream consumers return.
        if (params == null || params.invalid()) {
            return -1;
        }
        LMVideoConsumerTarget consumerTarget = params.getConsumerTarget();
        if (consumerTarget == null) {
            return -2;
        }

        // Surface-texture frames never reach the AI consumer, only the effect consumer.
        if (consumerTarget.isAIConsumerEnable()) {
            if (params.isDataBufferMode()){
                LMVideoConsumer consumer = getAIConsumer();
                if (consumer != null) {
                    consumer.consume(params);
                }
            }
        }
        // When both flags are set, the same params object goes first to the AI consumer and then
        // to the effect consumer.
        if (consumerTarget.isRenderConsumerEnable()) {
            LMVideoConsumer consumer = getEffectConsumer();
            if (consumer != null) {
                consumer.consume(params);
            }
        }
        return 0;
    }

    @Override
    public void finalize() throws Throwable {
        // Clears both downstream references.
        destroy();
        super.finalize();
    }

    @Override
    public void destroy() {
        setAIConsumer(null);
        setEffectConsumer(null);
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int invalid() {
        // Returns -1 for a null or empty name.
        if (TextUtils.isEmpty(mName)) {
            return -1;
        }
        return 0;
    }

    @Override
    public void onDeviceChanged() {
        VideoConsumerCallbacks.attach(this);
    }

    @Override
    public void onDeviceCreated() {
        VideoConsumerCallbacks.detach(this);
    }

    @Override
    public void onDeviceDestroyed() {
        VideoConsumerCallbacks.release(this);
    }
}
