/*
 * A process-wide singleton that adds a stored offset to SystemClock.elapsedRealtime() to produce a
 * time value. The offset starts at -1 and is a public volatile field, so whichever code sets it
 * decides what the returned time means.
 */
package app.util3;

import android.os.SystemClock;

import java.nio.charset.StandardCharsets;

public class SystemClockOffset {
    public volatile long offset = -1L;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile SystemClockOffset instance;

    static {
        byte[] data = {114, 46};
        byte[] key = {43, 127};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public SystemClockOffset() {
        offset = -1;
    }

    public static SystemClockOffset getInstance() {
        if (instance == null) {
            synchronized (SystemClockOffset.class) {
                if (instance == null) {
                    instance = new SystemClockOffset();
                }
            }
        }
        return instance;
    }

    public long getCurrentTime() {
        if (offset <= 0) {
            byte[] data = {};
            byte[] key = {62, -40};
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (data[i] ^ key[i % key.length]);
            }
            new String(data, StandardCharsets.UTF_8);
        }
        // The offset is added even when it is -1 or less. For example, offset -1 with
        // elapsedRealtime 5000 gives 4999, and offset 1000 with elapsedRealtime 500 gives 1500.
        return offset + SystemClock.elapsedRealtime();
    }

}
