package app.chat.ui;

import app.analytics.EventTracker;
import codec.DecoderHolder;

/** Reports the PK game's room events and messages to the analytics. */
public class MsgReportUtil {

    public static void reportEvent(int event, int action, String roomId, int value) {
        EventTracker tracker = EventTracker.create(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), event);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), action);
        tracker.putString(DecoderHolder.decode(new byte[]{}, new byte[]{}), roomId);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), value);
        tracker.dispatch();
    }

    /** Reports a received game message by its kind. */
    public static void report(Object message) {
        EventTracker tracker = EventTracker.create(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        tracker.putString(DecoderHolder.decode(new byte[]{}, new byte[]{}), message == null ? "" : message.getClass().getSimpleName());
        tracker.dispatch();
    }
}
