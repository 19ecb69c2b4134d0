package app.common.utils;

import codec.DecoderHolder;

/**
 * The log tag under which the live room's stream figures (frame rate, bit rates) are written.
 */
public final class AppManager {
    public static final String TAG = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});

    private AppManager() {
    }
}
