package app.report3;

import app.content.DefaultContentValuesBuilder;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Deprecated
public class TrackEvent extends DefaultContentValuesBuilder {
    public static List<Map<String, Object>> events = new LinkedList<>();
    /** The lock of the event list, which the feedback report reads before it builds its event. */
    public static final Object lock = new Object();

    // Flag bits: 2 = realtime, 4 = persistent.
    public int flags = 6;

    public TrackEvent(String name) {
        super(name);
        setRealtime(true);
        setPersistent(false);
    }

    public TrackEvent(String name, boolean isRealtime, boolean isPersistent) {
        super(name);
        setRealtime(isRealtime);
        setPersistent(isPersistent);
    }

    public static TrackEvent createEvent(String name) {
        return new TrackEvent(name, false, true);
    }

    public static TrackEvent createEventForPush(String name) {
        return new TrackEvent(name, false, true);
    }

    public static void logEventCount() {
        events.size();
    }

    /**
     * Mark the event as persistent.
     *
     * @param isPersistent true if it should be so.
     */
    public TrackEvent setPersistent(boolean isPersistent) {
        if (!isPersistent) {
            flags &= ~4;
        } else {
            flags |= 4;
        }
        return this;
    }

    /**
     * Mark the event as realtime.
     *
     * @param isRealtime true if it should be so.
     */
    public TrackEvent setRealtime(boolean isRealtime) {
        if (!isRealtime) {
            flags &= ~2;
        } else {
            flags |= 2;
        }
        return this;
    }
}
