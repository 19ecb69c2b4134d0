package com.app.appmultilibrary.audio;

import java.nio.ByteBuffer;

/**
 * PCM resampler of the same native library as APPSoundTouch: sample format, rate and channel
 * count conversion through a native handle.
 */
public class APPPcmResample {

    static {
        System.loadLibrary("a6");
    }

    private APPPcmResample() {
    }

    /** Returns the native handle, 0 on failure. */
    public static native long native_create(int src_format, int src_sample_rate, int src_channel_count,
                                            int dst_format, int dst_sample_rate, int dst_channel_count,
                                            long time_base);

    public static native void native_destroy(long handle);

    /** Converts one input buffer; null when nothing is output. */
    public static native ByteBuffer native_convert(long handle, ByteBuffer input, long pts);

    /** The time stamp of the last output buffer. */
    public static native long native_output_pts(long handle);
}
