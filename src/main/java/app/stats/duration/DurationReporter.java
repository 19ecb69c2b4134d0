package app.stats.duration;

import codec.DecoderHolder;
import app.analytics.EventTracker;

/**
 * Reports how long a match call lasted: the whole chat, and the part with video.
 */
public class DurationReporter {
    public static final String CHAT_DURATION = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String VIDEO_DURATION = DecoderHolder.decode(new byte[]{}, new byte[]{});

    public static void reportChatDuration(String token, String roomId, boolean timedMatch, long durationMillis,
                                          int matchType, String channel, int source) {
        report(CHAT_DURATION, token, roomId, timedMatch, durationMillis, matchType, channel, source);
    }

    public static void reportVideoDuration(String token, String roomId, boolean timedMatch, long durationMillis,
                                           int matchType, String channel, int source) {
        report(VIDEO_DURATION, token, roomId, timedMatch, durationMillis, matchType, channel, source);
    }

    private static void report(String event, String token, String roomId, boolean timedMatch, long durationMillis,
                               int matchType, String channel, int source) {
        EventTracker tracker = EventTracker.create(event);
        tracker.putString(DecoderHolder.decode(new byte[]{}, new byte[]{}), token);
        tracker.putString(DecoderHolder.decode(new byte[]{}, new byte[]{}), roomId);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), timedMatch ? 1 : 0);
        tracker.putLong(DecoderHolder.decode(new byte[]{}, new byte[]{}), durationMillis);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), matchType);
        tracker.putString(DecoderHolder.decode(new byte[]{}, new byte[]{}), channel);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), source);
        tracker.dispatch();
    }
}
