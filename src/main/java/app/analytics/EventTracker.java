/*
 * Concrete event whose dispatch routes it by bit flags. Bit 2 queues a BatchUploadTask on the CPU
 * handler for batched upload, and bit 4 posts a SensorsTrackTask to the IO thread. Both tasks
 * receive this same object and read it later on their own threads, so properties put after
 * dispatch may or may not be seen. The static pendingEvents list is the batch buffer that
 * BatchUploadTask fills and empties.
 */
package app.analytics;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.live.config.ThreadHandlers;

public class EventTracker extends AbstractTrackEvent {
    /**
     * Shared by all instances; LinkedList does no synchronisation of its own.
     */
    public static List<Map<String, Object>> pendingEvents;

    static {
        byte[] bytes = {};
        byte[] keyBytes = {110, 74};
        int length = bytes.length;
        int keyLength = keyBytes.length;
        int i = 0, j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ keyBytes[j]);
            i++;
            j++;
        }
        new String(bytes, StandardCharsets.UTF_8);
        pendingEvents = new LinkedList<>();
    }

    // Bit 2 sends the event to the batch upload, bit 4 to Sensors.
    public int flags = 6;
    /**
     * Neither constructor assigns this field, so it stays false unless a caller sets it;
     * SensorsTrackTask reads it to decide whether to flush.
     */
    public boolean flushImmediately;

    public EventTracker(String name) {
        // Gives flags 4: Sensors only, no batch upload.
        this(name, false, true);
    }

    /**
     * The flushImmediately argument only picks the starting flags, false giving 4 and true giving
     * 6, and reporting then clears or sets bit 4. For example, (false, true) gives 4, (true,
     * false) gives 2 so only batch upload, and (false, false) gives 0 so dispatch does nothing.
     */
    public EventTracker(String name, boolean flushImmediately, boolean reporting) {
        super(name);
        if (!flushImmediately) {
            this.flags = 4;
        } else {
            this.flags = 6;
        }
        if (!reporting) {
            this.flags &= ~4;
        } else {
            this.flags |= 4;
        }
    }

    /**
     * Same as the one-argument constructor, so flags is 4.
     */
    public static EventTracker create(String name) {
        return new EventTracker(name, false, true);
    }

    @Override
    public void dispatch() {
        // Batch path, taken only when bit 2 is set.
        if ((flags & 2) != 0) {
            byte[] bytes = {};
            byte[] keyBytes = {45, -56};
            int i = 0, j = 0;
            while (i < bytes.length) {
                if (j >= 2) {
                    j = 0;
                }
                bytes[i] = (byte) (bytes[i] ^ keyBytes[j]);
                i++;
                j++;
            }
            new String(bytes, StandardCharsets.UTF_8);
            bytes = new byte[]{};
            keyBytes = new byte[]{4, 63};
            i = 0;
            j = 0;
            while (i < bytes.length) {
                if (j >= 2) {
                    j = 0;
                }
                bytes[i] = (byte) (bytes[i] ^ keyBytes[j]);
                i++;
                j++;
            }
            new String(bytes, StandardCharsets.UTF_8);

            // Passes this event itself, not a copy.
            ThreadHandlers.getCpuHandler().post(new BatchUploadTask(EventTracker.this));
        }
        // Sensors path; independent of bit 2, so both paths can run for one event.
        if ((flags & 4) != 0) {
            byte[] bytes = {};
            byte[] keyBytes = {51, -79};
            int i = 0, j = 0;
            while (i < bytes.length) {
                if (j >= 2) {
                    j = 0;
                }
                bytes[i] = (byte) (bytes[i] ^ keyBytes[j]);
                i++;
                j++;
            }
            new String(bytes, StandardCharsets.UTF_8);
            bytes = new byte[]{};
            keyBytes = new byte[]{109, 71};
            i = 0;
            j = 0;
            while (i < bytes.length) {
                if (j >= 2) {
                    j = 0;
                }
                bytes[i] = (byte) (bytes[i] ^ keyBytes[j]);
                i++;
                j++;
            }
            new String(bytes, StandardCharsets.UTF_8);

            ThreadHandlers.postIo(new SensorsTrackTask(EventTracker.this));
        }
    }


}
