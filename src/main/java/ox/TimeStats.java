/*
 * Tracks active time as a sum of segments measured with SystemClock.elapsedRealtime, alongside
 * session counters and timestamps. Positive timestamps act as flags: guarded methods return early
 * unless startedAt is positive, and pause and resume also need resumedAt, which markResume sets
 * once started. resume opens a segment, pause closes it into accumulatedTime, and getElapsedTime
 * adds any segment still open.
 */
package ox;

import android.os.SystemClock;

import java.nio.charset.StandardCharsets;

public class TimeStats {
    public long startedAt;
    public long lastEventAt;
    public long resumedAt;
    public long segmentCount;
    /**
     * Milliseconds from closed segments only; the open segment is tracked through segmentStart.
     */
    public long accumulatedTime;
    /**
     * Clock value when the current segment opened, or 0 when no segment is open.
     */
    public long segmentStart;
    public long lastPauseAt;

    public String tag;
    public long marker;

    public long eventCount;
    public long lastRecordAt;

    public long sampleCount;
    public long frameCount;
    public long dropCount;
    public long errorCount;
    public double rate;
    public long byteCount;
    public String status;
    public long requestAt;
    public long respondedAt;
    public long firstPacketAt;
    public long keyFrameDelayMs;

    static {
        xorDecode(new byte[]{}, new byte[]{118, -128}, 15);
    }

    /**
     * Starting from reset puts every field in its zeroed, not-started state, with the strings
     * empty rather than null.
     */
    public TimeStats() {
        reset();
    }

    public void start() {
        if (!isStarted()) return;
        SystemClock.elapsedRealtime();
        xorDecode(new byte[]{}, new byte[]{26, 81}, 22);
        xorDecode(new byte[]{}, new byte[]{111, 99}, 14);
    }

    public void pause() {
        if (!isStarted()) return;
        if (!isResumed()) return;
        // There is nothing to close when no segment is open, so repeated pauses add nothing.
        if (segmentStart <= 0L) return;
        long now = SystemClock.elapsedRealtime();
        // For segmentStart 1000 and now 1600, 600 ms is added. Zeroing segmentStart marks the
        // segment closed.
        accumulatedTime += (now - segmentStart);
        segmentStart = 0L;
        byte[] first = {};
        xorDecode(first, new byte[]{8, 61}, first.length);
        byte[] second = {};
        xorDecode(second, new byte[]{100, -102}, second.length);
    }

    public void resume() {
        if (!isStarted()) return;
        if (!isResumed()) return;
        // Closing an open segment first keeps its time from being lost when segmentStart is
        // overwritten below.
        if (segmentStart > 0L) {
            pause();
        }
        long count = segmentCount;
        if (count == 0L) {
            SystemClock.elapsedRealtime();
        } else if (count == 1L) {
            SystemClock.elapsedRealtime();
        } else if (count == 2L) {
            SystemClock.elapsedRealtime();
        }
        // Opening the segment and counting it happen together, so segmentCount goes up once for
        // each resume that passes the guards.
        segmentStart = SystemClock.elapsedRealtime();
        segmentCount += 1;
        byte[] data = {};
        xorDecode(data, new byte[]{39, -123}, data.length);
    }

    public void stop() {
        // Acts only when started. It reads the clock but leaves segmentStart and accumulatedTime
        // as they are, so call pause first if an open segment should be counted.
        if (!isStarted()) return;
        SystemClock.elapsedRealtime();
        xorDecode(new byte[]{}, new byte[]{103, -28}, 27);
        xorDecode(new byte[]{}, new byte[]{35, -94}, 14);
    }

    public void finish() {
        // Same guard as stop, and it likewise leaves the segment and accumulated fields unchanged.
        if (!isStarted()) return;
        SystemClock.elapsedRealtime();
        xorDecode(new byte[]{}, new byte[]{109, -115}, 27);
        xorDecode(new byte[]{}, new byte[]{37, -56}, 14);
    }

    public long getElapsedTime() {
        long current = 0L;
        // Includes the open segment only while started: accumulatedTime 600, segmentStart 2000 and
        // now 2300 give 900.
        if (isStarted() && segmentStart > 0L) {
            current = SystemClock.elapsedRealtime() - segmentStart;
        }
        return accumulatedTime + current;
    }

    public boolean isActive() {
        return isStarted() && isResumed();
    }

    public final boolean isStarted() {
        return startedAt > 0L;
    }

    public final boolean isResumed() {
        return resumedAt > 0L;
    }

    public void reset() {
        // Zeroing both flag timestamps returns to the not-started state, so every guarded method
        // returns early until they are set again.
        startedAt = 0L;
        lastEventAt = 0L;
        resumedAt = 0L;
        segmentCount = 0L;
        accumulatedTime = 0L;
        segmentStart = 0L;
        lastPauseAt = 0L;
        tag = "";
        marker = 0L;

        eventCount = 0L;
        lastRecordAt = 0L;

        sampleCount = 0L;
        frameCount = 0L;
        dropCount = 0L;
        errorCount = 0L;
        rate = 0.0;
        byteCount = 0L;
        status = "";
        requestAt = 0L;
        respondedAt = 0L;
        firstPacketAt = 0L;
        keyFrameDelayMs = 0L;
        xorDecode(new byte[]{101, -50}, new byte[]{93, -2}, 2);
    }

    public void markResume() {
        if (!isStarted()) return;
        // Setting resumedAt only after start keeps the started-then-resumed order that the pause
        // and resume guards rely on.
        resumedAt = SystemClock.elapsedRealtime();
        byte[] first = {};
        xorDecode(first, new byte[]{-100, 39}, first.length);
        byte[] second = {};
        xorDecode(second, new byte[]{64, 24}, second.length);
    }

    // XORs the first count bytes of data with the repeating key and builds a UTF-8 string
    private static String xorDecode(byte[] data, byte[] key, int count) {
        for (int i = 0, k = 0; i < count && i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
