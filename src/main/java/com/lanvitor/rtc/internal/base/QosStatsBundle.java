/*
 * Holds one sample's counters in an Android Bundle, with keys built from the stream type,
 * endpoint, action and unit, plus the start and end offsets that QosMonitor writes. A nonzero
 * startNanos marks the sample as open, and record adds values only while it is.
 */
package com.lanvitor.rtc.internal.base;

import android.os.Bundle;

import app.text.CommonHelper;
import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;

public class QosStatsBundle implements Processor.QosStats {
    public static final String intervalKey;
    public static final String elapsedKey;

    static {
        // Each byte is XORed with the mask byte at the same position, and the mask repeats from
        // its start when it runs out; both key constants are built this way.
        byte[] data = {};
        byte[] mask = {65, 1};
        for (int i = 0, j = 0; i < data.length; i++) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] = (byte) (data[i] ^ mask[j]);
            j++;
        }
        intervalKey = buildKey(new String(data, StandardCharsets.UTF_8));

        byte[] data2 = {};
        byte[] mask2 = {118, 48};
        for (int i = 0, j = 0; i < data2.length; i++) {
            if (j >= mask2.length) {
                j = 0;
            }
            data2[i] = (byte) (data2[i] ^ mask2[j]);
            j++;
        }
        elapsedKey = buildKey(new String(data2, StandardCharsets.UTF_8));
    }

    public long startNanos;
    public long accumulatedMs;

    public Bundle bundle = new Bundle();

    /**
     * Prepends the decoded key prefix to the given key.
     */
    public static String buildKey(String key) {
        StringBuilder buf = new StringBuilder();
        byte[] data = {37, -55};
        byte[] mask = {73, -106};
        for (int i = 0, j = 0; i < data.length; i++) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] = (byte) (data[i] ^ mask[j]);
            j++;
        }
        return CommonHelper.appendTwoStrings(buf, new String(data, StandardCharsets.UTF_8), key);
    }

    /**
     * Returns whether this sample was started.
     * If not, QosMonitor would ignore this sample.
     */
    public boolean isStarted() {
        // QosMonitor sets startNanos to zero when it closes a sample and to System.nanoTime() when
        // it opens one.
        return startNanos != 0;
    }

    public void record(Frame.StreamType streamType, Endpoint endpoint, Action action, Unit unit, long value) {
        String key = buildKey(String.valueOf(streamType) + DecoderHolder.decoder.decode(new byte[]{69}, new byte[]{}) + endpoint + DecoderHolder.decoder.decode(new byte[]{81}, new byte[]{}) + action + DecoderHolder.decoder.decode(new byte[]{29}, new byte[]{}) + unit);
        if (isStarted()) {
            // Bundle.getLong returns 0 for a missing key, so the first value is stored as it is:
            // recording 100 and then 50 gives 150.
            bundle.putLong(key, bundle.getLong(key) + value);
        }
    }

}
