package app.imageload2;

import app.analytics.EventTracker;
import codec.DecoderHolder;

/**
 * Usage metrics of the letter (private chat) pages: which page or control was used (type), the action or the
 * page it came from, and any further values, each sent as an EventTracker event.
 */
public class Metrics {

    private static void send(String name, int type, int action, Object... extras) {
        EventTracker event = EventTracker.create(name);
        event.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), type);
        event.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), action);
        for (int i = 0; i < extras.length; i++) {
            event.putString(DecoderHolder.decode(new byte[]{}, new byte[]{}) + (i + 1), String.valueOf(extras[i]));
        }
        event.dispatch();
    }

    public static void track(int type, int from) {
        send(DecoderHolder.decode(new byte[]{}, new byte[]{}), type, from);
    }

    public static void report(int type, int from, Object... extras) {
        send(DecoderHolder.decode(new byte[]{}, new byte[]{}), type, from, extras);
    }

    public static void record(int type, int value) {
        send(DecoderHolder.decode(new byte[]{}, new byte[]{}), type, value);
    }

    public static void reportEvent(int type, int value) {
        send(DecoderHolder.decode(new byte[]{}, new byte[]{}), type, value);
    }

    public static void reportMessage(int type, int mediaType, Object... extras) {
        send(DecoderHolder.decode(new byte[]{}, new byte[]{}), type, mediaType, extras);
    }

    public static void trackItem(int type, Object... extras) {
        send(DecoderHolder.decode(new byte[]{}, new byte[]{}), type, 0, extras);
    }

    public static void trackEvent(int type, int action) {
        send(DecoderHolder.decode(new byte[]{}, new byte[]{}), type, action);
    }
}
