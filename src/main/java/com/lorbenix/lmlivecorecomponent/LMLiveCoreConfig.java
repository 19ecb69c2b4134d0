/*
 * Holds the settings that LMLiveCore.create() needs: a user id, a render config, and a flag that
 * builds the default producers and consumer.
 */
package com.lorbenix.lmlivecorecomponent;

import android.text.TextUtils;

import com.lorbenix.lmlivecorecomponent.render.LMRenderConfig;

public class LMLiveCoreConfig implements Cloneable {
    public LMRenderConfig mRenderConfig;
    public boolean mInitDefaultProducerAndConsumer = true;
    public String mUserId;

    public boolean invalid() {
        // The config is invalid when the user id is null or empty, or when the render config is
        // missing or itself invalid.
        if (TextUtils.isEmpty(mUserId)) {
            return true;
        }

        if (mRenderConfig == null || mRenderConfig.invalid()) {
            return true;
        }

        return false;
    }

    @Override
    public LMLiveCoreConfig clone() {
        // Shallow copy: the render config reference is shared with the original. Returns null if
        // cloning throws.
        LMLiveCoreConfig liveRoomConfig = null;
        try {
            liveRoomConfig = (LMLiveCoreConfig) super.clone();
            liveRoomConfig.mUserId = mUserId;
            liveRoomConfig.mRenderConfig = mRenderConfig;
            liveRoomConfig.mInitDefaultProducerAndConsumer = mInitDefaultProducerAndConsumer;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return liveRoomConfig;
    }
}
