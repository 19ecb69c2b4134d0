package app.config4;

import app.analytics.EventTracker;
import codec.DecoderHolder;
import app.metrics2.MetricEntry;
import app.metrics2.MetricsRegistry;
import app.metrics2.TaskStats;

/**
 * Reports the RTC session's events (room login, stream errors, launch results) and its pull and push
 * quality to the app's event tracker. A "silent" event is queued with the next batch; the others are sent
 * at once.
 */
public class EventReporter {
    public static final String ROOM_EVENT = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String LAUNCH_EVENT = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String PULL_STATS = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String PUSH_STATS = DecoderHolder.decode(new byte[]{}, new byte[]{});
    /** Set once a viewer's pull report is sent, so that later ones go under the host flag. */
    public static boolean viewerReported;

    private static EventTracker roomEvent(boolean hostCall, String roomId, int event, int sdkType, boolean third,
                                          String detail) {
        EventTracker tracker = EventTracker.create(ROOM_EVENT);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), hostCall ? 1 : 0);
        tracker.putString(DecoderHolder.decode(new byte[]{}, new byte[]{}), roomId);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), event);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), sdkType);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), third ? 1 : 0);
        if (detail != null) {
            tracker.putString(DecoderHolder.decode(new byte[]{}, new byte[]{}), detail);
        }
        return tracker;
    }

    public static void reportEvent(boolean hostCall, String roomId, int event, int sdkType, boolean third) {
        reportEventWithDetail(hostCall, roomId, event, sdkType, third, null);
    }

    public static void reportEventWithDetail(boolean hostCall, String roomId, int event, int sdkType, boolean third,
                                             String detail) {
        EventTracker tracker = roomEvent(hostCall, roomId, event, sdkType, third, detail);
        tracker.flushImmediately = true;
        tracker.dispatch();
    }

    public static void reportSilentEvent(boolean hostCall, String roomId, int event, int sdkType, boolean third) {
        reportSilentEventWithDetail(hostCall, roomId, event, sdkType, third, null);
    }

    public static void reportSilentEventWithDetail(boolean hostCall, String roomId, int event, int sdkType,
                                                   boolean third, String detail) {
        roomEvent(hostCall, roomId, event, sdkType, third, detail).dispatch();
    }

    public static void reportLaunch(int type, String vid, String roomId, int sdkType, int code, String detail) {
        EventTracker tracker = EventTracker.create(LAUNCH_EVENT);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), type);
        tracker.putString(DecoderHolder.decode(new byte[]{}, new byte[]{}), vid);
        tracker.putString(DecoderHolder.decode(new byte[]{}, new byte[]{}), roomId);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), sdkType);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), code);
        tracker.putString(DecoderHolder.decode(new byte[]{}, new byte[]{}), detail);
        tracker.dispatch();
    }

    /**
     * Reports the play quality kept for one remote user (nothing when none is kept for that user).
     */
    public static void reportTaskState(String userId, MetricsRegistry registry, int sdkType) {
        MetricEntry entry = registry == null || userId == null ? null : registry.entries.get(userId);
        if (entry == null) {
            return;
        }
        EventTracker tracker = EventTracker.create(PULL_STATS);
        tracker.putString(DecoderHolder.decode(new byte[]{}, new byte[]{}), userId);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), sdkType);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), entry.sampleCount);
        tracker.putLong(DecoderHolder.decode(new byte[]{}, new byte[]{}), (long) entry.firstAudioBitrate);
        tracker.putLong(DecoderHolder.decode(new byte[]{}, new byte[]{}), (long) entry.maxAudioBitrate);
        tracker.putLong(DecoderHolder.decode(new byte[]{}, new byte[]{}), (long) entry.firstVideoBitrate);
        tracker.putLong(DecoderHolder.decode(new byte[]{}, new byte[]{}), (long) entry.maxVideoBitrate);
        if (entry.sampleCount > 0) {
            tracker.putLong(DecoderHolder.decode(new byte[]{}, new byte[]{}), (long) (entry.audioBitrateSum / entry.sampleCount));
            tracker.putLong(DecoderHolder.decode(new byte[]{}, new byte[]{}), (long) (entry.videoBitrateSum / entry.sampleCount));
        }
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), entry.lossLowCount);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), entry.lossMediumCount);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), entry.lossHighCount);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), entry.lossSevereCount);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), entry.fpsUpTo3);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), entry.fpsUpTo6);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), entry.fpsUpTo9);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), entry.fpsUpTo12);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), entry.fpsOver12);
        tracker.dispatch();
    }

    public static void reportPlayerStats(TaskStats stats) {
        if (stats == null) {
            return;
        }
        EventTracker tracker = EventTracker.create(PUSH_STATS);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), stats.sampleCount);
        tracker.putLong(DecoderHolder.decode(new byte[]{}, new byte[]{}), stats.startTime);
        tracker.putLong(DecoderHolder.decode(new byte[]{}, new byte[]{}), stats.endTime);
        tracker.putLong(DecoderHolder.decode(new byte[]{}, new byte[]{}), stats.totalTime);
        tracker.dispatch();
    }
}
