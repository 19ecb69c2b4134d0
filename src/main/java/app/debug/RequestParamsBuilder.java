/*
 * Builds a tracking event that carries the session id and nine integer values. The shared
 * DecoderHolder.decoder produces the event name and every value key from byte arrays. The values
 * are written into the builder that TrackEvent.createEventForPush returns, and the method returns
 * nothing and makes no further call on that builder.
 */
package app.debug;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.content.ContentValuesBuilder;
import app.report3.TrackEvent;
import app.session4.SessionManager;

public class RequestParamsBuilder {
    /**
     * Arguments i through i9 are stored in order under the nine decoded keys, each boxed as an
     * Integer.
     */
    public static void fillParams(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9) {
        byte[] eventBytes = {};
        StringDecoder decoder = DecoderHolder.decoder;
        ContentValuesBuilder createEventForPush = TrackEvent.createEventForPush(decoder.decode(eventBytes, new byte[]{}));
        String sessionKey = decoder.decode(new byte[]{}, new byte[]{});
        String sessionId = SessionManager.instance.getSessionId();
        // A null session id is stored as an empty string, so the session key always gets a value.
        createEventForPush.putValue(sessionKey, sessionId == null ? "" : sessionId);
        String key1 = decoder.decode(new byte[]{}, new byte[]{});
        // The integers go straight into the values map, not through putValue as the session id
        // does.
        createEventForPush.values.put(key1, Integer.valueOf(i));
        String key2 = decoder.decode(new byte[]{}, new byte[]{});
        createEventForPush.values.put(key2, Integer.valueOf(i2));
        String key3 = decoder.decode(new byte[]{}, new byte[]{});
        createEventForPush.values.put(key3, Integer.valueOf(i3));
        String key4 = decoder.decode(new byte[]{}, new byte[]{});
        createEventForPush.values.put(key4, Integer.valueOf(i4));
        String key5 = decoder.decode(new byte[]{}, new byte[]{});
        createEventForPush.values.put(key5, Integer.valueOf(i5));
        String key6 = decoder.decode(new byte[]{}, new byte[]{});
        createEventForPush.values.put(key6, Integer.valueOf(i6));
        String key7 = decoder.decode(new byte[]{}, new byte[]{});
        createEventForPush.values.put(key7, Integer.valueOf(i7));
        String key8 = decoder.decode(new byte[]{}, new byte[]{});
        createEventForPush.values.put(key8, Integer.valueOf(i8));
        String key9 = decoder.decode(new byte[]{}, new byte[]{});
        createEventForPush.values.put(key9, Integer.valueOf(i9));
    }
}
