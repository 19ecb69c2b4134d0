package com.galvatix.video.chat.stats;

import java.util.HashMap;
import java.util.Map;

/**
 * Times of the IM steps of a room visit (init, login, join...), kept by IM type, id and step
 * until the next reset.
 */
public class IMStats {
    private static final IMStats instance = new IMStats();

    public enum IMType {
        Unknown, Room, Private
    }

    public enum StatsItem {
        Init, Login, Join, Leave
    }

    public final Map<String, Long> times = new HashMap<>();

    public static IMStats getInstance() {
        return instance;
    }

    public synchronized void reset() {
        times.clear();
    }

    public synchronized void recordTime(IMType type, String id, StatsItem item, long time) {
        times.put(type + "/" + id + "/" + item, time);
    }

    public synchronized Long getTime(IMType type, String id, StatsItem item) {
        return times.get(type + "/" + id + "/" + item);
    }
}
