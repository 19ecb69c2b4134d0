/*
 * Records when a timed session began and ended, and when its first and last events happened, then
 * turns those times into one tracking event. The constructor stamps startTime, and start stamps
 * endTime once and, unless told to wait for a last event that has not been set, calls report.
 * report computes the total and active durations, fills a map under the class's static keys, and
 * copies each value into a builder created for the store name. The keys and store name are filled
 * once when the class loads, and firstEvent and lastEvent are public fields the caller sets
 * directly.
 */
package app.util3;

import android.text.TextUtils;

import app.content.ContentValuesBuilder;
import app.report3.TrackEvent;
import codec.StringDecoder;
import codec.DecoderHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TimingReporter {
    public static final String storeName;
    public static final String sessionIdKey;
    public static final String networkTypeKey;
    public static final String sourceKey;
    public static final String extraKey;
    public static final String startTimeKey;
    public static final String endTimeKey;
    public static final String firstEventKey;
    public static final String lastEventKey;
    public static final String durationKey;
    public static final String activeDurationKey;
    public static final String lastDurationKey;
    public String sessionId;
    public String source;
    public boolean isPrimary;
    /**
     * Taken when the object is built, so every duration below is measured from construction, not
     * from start.
     */
    public long startTime = System.currentTimeMillis();
    public long endTime;
    /**
     * firstEvent and lastEvent stay 0 until set from outside; start treats a lastEvent of 0 or
     * less as meaning no last event yet.
     */
    public long firstEvent;
    public long lastEvent;
    public boolean started;
    /**
     * Volatile so that a flag set by report on one thread is seen by start or report on another.
     */
    public volatile boolean reported;

    public TimingReporter(String sessionId, String source, boolean isPrimary) {
        this.sessionId = sessionId;
        this.source = source;
        this.isPrimary = isPrimary;
        // XOR-decoded text whose result is not used
        byte[] tagBytes = {50, 41};
        byte[] tagKey = {107, 104};
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < 2) {
            if (tagKeyIndex >= 2) {
                tagKeyIndex = 0;
            }
            tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(tagBytes, charset);
        byte[] messageBytes = {};
        byte[] messageKey = {-96, 13};
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageBytes.length) {
            if (messageKeyIndex >= 2) {
                messageKeyIndex = 0;
            }
            messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        new String(messageBytes, messageCharset);
    }

    public void start(boolean waitForLastEvent) {
        // Runs at most once per instance: started is never cleared and nothing happens once
        // reported is true, so endTime keeps the time of the first call.
        if (!this.reported && !this.started) {
            this.started = true;
            this.endTime = System.currentTimeMillis();
            // XOR-decoded text whose result is not used
            byte[] tagBytes = {-25, 75};
            byte[] tagKey = {-66, 10};
            int tagIndex = 0;
            int tagKeyIndex = 0;
            while (tagIndex < 2) {
                if (tagKeyIndex >= 2) {
                    tagKeyIndex = 0;
                }
                tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
                tagIndex++;
                tagKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(tagBytes, charset);
            byte[] messageBytes = {};
            byte[] messageKey = {-88, 44};
            int messageIndex = 0;
            int messageKeyIndex = 0;
            while (messageIndex < messageBytes.length) {
                if (messageKeyIndex >= 2) {
                    messageKeyIndex = 0;
                }
                messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
                messageIndex++;
                messageKeyIndex++;
            }
            Charset messageCharset = StandardCharsets.UTF_8;
            new String(messageBytes, messageCharset);
            // Reduces to waitForLastEvent and lastEvent <= 0. In that case it returns after
            // stamping endTime, and since started is now true a later start does nothing, so
            // report must then be called directly.
            if (waitForLastEvent && (!waitForLastEvent || this.lastEvent <= 0L)) {
                return;
            }

            this.report();
        }

    }

    public final void report() {
        // Only a sampled fraction of sessions is reported
        if (ChanceRoller.INSTANCE.rollChance(10, 1000)) {
            if (!this.reported) {
                // Set before any values are read, so a repeat call returns at once even if
                // building the event throws further down.
                this.reported = true;
                // Example: startTime 1000, endTime 1500, firstEvent 1100 and lastEvent 1800 give a
                // duration of 500 and an activeDuration of 700.
                long duration = this.endTime - this.startTime;
                long activeDuration = this.lastEvent - this.firstEvent;
                StringDecoder decoder = DecoderHolder.decoder;
                decoder.decode(new byte[]{-87, -41}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                HashMap map = new HashMap();
                map.put(sessionIdKey, this.sessionId);
                // Stored as an Integer of 1 or 2, so it goes through the putInt branch below.
                map.put(networkTypeKey, this.isPrimary ? 1 : 2);
                map.put(sourceKey, this.source);
                map.put(extraKey, "");
                map.put(startTimeKey, this.startTime);
                map.put(endTimeKey, this.endTime);
                map.put(firstEventKey, this.firstEvent);
                map.put(lastEventKey, this.lastEvent);
                map.put(durationKey, duration);
                map.put(activeDurationKey, activeDuration);
                // Uses the later of the two end marks. With the numbers above, lastEvent 1800 is
                // past endTime 1500, giving 1800 - 1000 = 800; with lastEvent 1400 it would stay
                // at the duration of 500.
                map.put(lastDurationKey, this.lastEvent > this.endTime ? this.lastEvent - this.startTime : duration);
                // With no store name no builder is made and the computed values go nowhere, even
                // though reported is already true.
                if (!map.isEmpty() && !TextUtils.isEmpty(storeName)) {
                    ContentValuesBuilder builder = TrackEvent.createEvent(storeName);
                    try {
                        // Each value is copied according to its boxed type; a value whose type
                        // matches no branch is skipped without error.
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            String key = (String) entry.getKey();
                            Object value = entry.getValue();
                            if (value instanceof String) {
                                builder.putValue(key, (String) value);
                                continue;
                            }
                            if (value instanceof Short) {
                                short shortValue = (Short) value;
                                builder.values.put(key, Short.valueOf(shortValue));
                                continue;
                            }
                            if (value instanceof Long) {
                                builder.putLong(key, (Long) value);
                                continue;
                            }
                            if (value instanceof Boolean) {
                                // Booleans are stored as 1 or 0
                                int booleanValue = ((Boolean) value).booleanValue() ? 1 : 0;
                                builder.values.put(key, Integer.valueOf(booleanValue));
                                continue;
                            }
                            if (value instanceof Integer) {
                                builder.putInt(key, (Integer) value);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while copying stops the loop and is only printed; entries
                        // copied before it stay in the builder.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    static {
        // Runs once when the class loads, so every instance shares the same key strings and store
        // name.
        StringDecoder decoder = DecoderHolder.decoder;
        storeName = decoder.decode(new byte[]{}, new byte[]{});
        sessionIdKey = decoder.decode(new byte[]{}, new byte[]{});
        networkTypeKey = decoder.decode(new byte[]{}, new byte[]{});
        sourceKey = decoder.decode(new byte[]{}, new byte[]{});
        extraKey = decoder.decode(new byte[]{}, new byte[]{});
        startTimeKey = decoder.decode(new byte[]{}, new byte[]{});
        endTimeKey = decoder.decode(new byte[]{}, new byte[]{});
        firstEventKey = decoder.decode(new byte[]{}, new byte[]{});
        lastEventKey = decoder.decode(new byte[]{}, new byte[]{});
        durationKey = decoder.decode(new byte[]{}, new byte[]{});
        activeDurationKey = decoder.decode(new byte[]{}, new byte[]{});
        lastDurationKey = decoder.decode(new byte[]{}, new byte[]{});
    }
}
