package com.im.imlogic;

import codec.DecoderHolder;

/** What differs between the IM apps sharing this SDK: URL paths and the debug host of an app id. */
public final class LVIMDiffHelper {

    private LVIMDiffHelper() {
    }

    /** The path an app uses for an IM endpoint: the common path, as no app here overrides it. */
    public static String getDiffUrlPath(String appId, String path) {
        return path;
    }

    /** The debug host of an app (a hidden string). */
    public static String getDiffDebugHost(String appId) {
        return DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    }
}
