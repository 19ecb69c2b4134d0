package com.lorvavan.audio.room.video.msg;

import app.analytics.AbstractTrackEvent;
import app.analytics.EventTracker;
import app.feed2.LiveBulletin;
import codec.DecoderHolder;
import codec.StringDecoder;

/**
 * The video room's network statistics: the stat request's type, its answer (the room's card and a
 * code), the caller that waits for it, and the report event of one stat.
 */
public class NetVideoStatUtils {
    /** The stat kind that the room's stat request asks for. */
    public static int statType = 1;

    /** Waits for the answer of a video room's stat request. */
    public interface Listener {
    }

    /** The same caller under the name the room's call context uses. */
    public interface StatCallback extends Listener {
    }

    /** A stat request's answer: the server's code and the room it names. */
    public static class StatResult {
        public final int code;
        public final LiveBulletin bulletin;

        public StatResult(int code, LiveBulletin bulletin) {
            this.code = code;
            this.bulletin = bulletin;
        }
    }

    public static void report(String eventName, String pageName, int type, int code, long duration,
                              boolean flagA, boolean flagB, boolean flagC, String extra, int count,
                              int extraCode, String extraTwo, String tag) {
        StringDecoder decoder = DecoderHolder.decoder;
        AbstractTrackEvent event = EventTracker.create(decoder.decode(new byte[]{}, new byte[]{}));
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), eventName);
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), pageName);
        event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(type));
        event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(code));
        event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(duration));
        event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(flagA ? 1 : 0));
        event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(flagB ? 1 : 0));
        event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(flagC ? 1 : 0));
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), extra);
        event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(count));
        event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(extraCode));
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), extraTwo);
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), tag);
        event.dispatch();
    }
}
