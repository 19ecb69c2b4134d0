/*
 * Carries frame rate and filter settings into LMRenderController.create, which rejects a config
 * when invalid() reports a frame rate outside 1 to 30 (so 0 or 31 fails).
 */
package com.lorbenix.lmlivecorecomponent.render;

import java.util.Map;

public class LMRenderConfig {
    public int mFps;
    public Map<String, String> mFilterSettings;

    public boolean invalid() {
        if (mFps < 1 || mFps > 30) {
            return true;
        }

        return false;
    }
}
