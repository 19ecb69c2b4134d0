/*
 * Sends analytics events through EventTracker. Each method creates a tracker for one event name,
 * fills it with the caller's values under field names decoded by the shared CrashPreferences (or,
 * in saveCounts, by a local XOR), and then calls dispatch. Event names come from the six keys
 * decoded once at class load, except in reportSysEntry, which decodes its own. reportError also
 * stores the code in CrashPreferences.stateCode, skips reporting when there is no session, marks
 * its event for immediate flushing and writes a log entry with a stack trace.
 */
package app.exposure;

import android.content.Context;
import android.util.Log;

import app.analytics.EventTracker;
import app.bridge.ChatUtils;
import app.bridge2.PermissionHelper;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import codec.CrashPreferences;
import app.logging.Logger2;
import app.session4.SessionManager;
import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;

public class EventReporter {
    public static final String keyA;
    public static final String keyB;
    public static final String keyC;
    public static final String keyD;
    public static final String keyE;
    public static final String keyF;

    static {
        // The six event names are decoded in a fixed order at class load; the first decode result
        // is discarded.
        CrashPreferences g = DecoderHolder.crashPrefs;
        byte[] buf0 = new byte[0];
        g.decode(buf0, new byte[]{});
        keyA = g.decode(new byte[]{}, new byte[]{});
        keyB = g.decode(new byte[]{}, new byte[]{});
        keyC = g.decode(new byte[]{}, new byte[]{});
        keyD = g.decode(new byte[]{}, new byte[]{});
        keyE = g.decode(new byte[]{}, new byte[]{});
        keyF = g.decode(new byte[]{}, new byte[]{});
    }

    public EventReporter() {
    }

    /**
     * Sends event keyA, with label and detail as strings and value1 to value3 as numbers, in the
     * caller's order.
     */
    public static void saveMixed(
        String label,
        int value1,
        int value2,
        String detail,
        int value3
    ) {
        EventTracker h = EventTracker.create(keyA);
        CrashPreferences g = DecoderHolder.crashPrefs;
        byte[] buf0 = new byte[0];
        // Strings go in through putString, while ints are put straight into values.
        h.putString(g.decode(buf0, new byte[]{}), label);
        byte[] buf1 = new byte[0];
        String key1 = g.decode(buf1, new byte[]{});
        h.values.put(key1, value1);
        byte[] buf2 = new byte[0];
        String key2 = g.decode(buf2, new byte[]{});
        h.values.put(key2, value2);
        byte[] buf3 = new byte[0];
        String key3 = g.decode(buf3, new byte[]{});
        h.putString(key3, detail);
        byte[] buf4 = new byte[0];
        String key4 = g.decode(buf4, new byte[]{});
        h.values.put(key4, value3);
        h.dispatch();
    }

    /**
     * Sends event keyF with three string fields.
     */
    public static void saveStrings(String msg1, String msg2, String msg3) {
        EventTracker h = EventTracker.create(keyF);
        CrashPreferences g = DecoderHolder.crashPrefs;
        byte[] buf0 = new byte[0];
        h.putString(g.decode(buf0, new byte[]{}), msg1);
        byte[] buf1 = new byte[0];
        h.putString(g.decode(buf1, new byte[]{}), msg2);
        byte[] buf2 = new byte[0];
        h.putString(g.decode(buf2, new byte[]{}), msg3);
        h.dispatch();
    }

    /** A follow click: whom, the action, where it came from and its kind (the one event that keyE names). */
    public static void reportFollow(String userId, int action, int source, int type) {
        EventTracker h = EventTracker.create(keyE);
        CrashPreferences g = DecoderHolder.crashPrefs;
        h.putString(g.decode(new byte[0], new byte[]{}), userId);
        h.values.put(g.decode(new byte[0], new byte[]{}), action);
        h.values.put(g.decode(new byte[0], new byte[]{}), source);
        h.values.put(g.decode(new byte[0], new byte[]{}), type);
        h.dispatch();
    }

    /** A tap on a system entry of the letters list: its tab, id, name, last message, status and the action. */
    public static void reportSysEntry(int tabType, String id, String name, String message, int status, int action) {
        // The event name is decoded here on each call instead of being taken from a static key.
        EventTracker h = EventTracker.create(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        CrashPreferences g = DecoderHolder.crashPrefs;
        h.values.put(g.decode(new byte[0], new byte[]{}), tabType);
        h.putString(g.decode(new byte[0], new byte[]{}), id);
        h.putString(g.decode(new byte[0], new byte[]{}), name);
        h.putString(g.decode(new byte[0], new byte[]{}), message);
        h.values.put(g.decode(new byte[0], new byte[]{}), status);
        h.values.put(g.decode(new byte[0], new byte[]{}), action);
        h.dispatch();
    }

    /**
     * Sends event keyB with two int fields whose names are decoded inline by repeating-key XOR
     * instead of by the shared decoder.
     */
    public static void saveCounts(int first, int second) {
        EventTracker h = EventTracker.create(keyB);
        byte[] buf0 = new byte[0];
        final byte[] key0 = new byte[]{-46, 64};
        final int bufLen0 = buf0.length;
        final int keyLen0 = key0.length;
        for (int i = 0, k = 0; i < bufLen0; i++, k++) {
            if (k >= keyLen0) k = 0;
            buf0[i] ^= key0[k];
        }
        h.values.put(new String(buf0, StandardCharsets.UTF_8), first);
        byte[] buf1 = new byte[0];
        final byte[] key1 = new byte[]{33, 36};
        final int bufLen1 = buf1.length;
        final int keyLen1 = key1.length;
        for (int i = 0, k = 0; i < bufLen1; i++, k++) {
            if (k >= keyLen1) k = 0;
            buf1[i] ^= key1[k];
        }
        h.values.put(new String(buf1, StandardCharsets.UTF_8), second);
        h.dispatch();
    }

    /**
     * Sets CrashPreferences.stateCode before anything else, so the code is recorded even when
     * there is no session and nothing is sent.
     */
    public static void reportError(int code) {
        String log_message;
        Exception ex;
        CrashPreferences.stateCode = code;
        if (SessionManager.instance.getSession() == null) {
            return;
        }
        Context context = AppGlobals.getContext();
        // The three preference reads are made and their results discarded; only the notification
        // permission feeds the event.
        PrefsStore.getInstance(context).isNotifiManagerSpNotifiOpened();
        PrefsStore.getInstance(context).isNotifiBlockTime();
        PrefsStore.getInstance(context).isNotifiBlockUser();
        boolean canNotify = PermissionHelper.isNotificationEnabled();
        EventTracker h = EventTracker.create(keyC);
        // Set before dispatch so that this event goes out flagged for immediate flushing.
        h.flushImmediately = true;
        CrashPreferences g = DecoderHolder.crashPrefs;
        byte[] buf0 = new byte[0];
        String key0 = g.decode(buf0, new byte[]{});
        h.values.put(key0, code);
        byte[] buf1 = new byte[0];
        String key1 = g.decode(buf1, new byte[]{});
        // Notification state stored as a byte: 1 when notifications are enabled, 2 when they are
        // not.
        int notifyState = !canNotify ? 2 : 1;
        h.values.put(key1, (byte) notifyState);
        h.dispatch();
        byte[] buf2 = new byte[0];
        log_message = g.decode(buf2, new byte[]{});
        StringBuilder builder = new StringBuilder();
        String message = ChatUtils.appendDecodedNumber(g, new byte[]{}, new byte[]{}, builder, code);
        // The Exception is built only so Log.getStackTraceString can capture the current call
        // stack under the message derived from code; it is never thrown.
        ex = new Exception(message);
        int level = Logger2.LEVEL_NONE;
        Logger2.log(log_message, Log.getStackTraceString(ex), true);
    }


    /**
     * Sends event keyD, with name as a string and three counts.
     */
    public static void saveMetricsA(String name, int count1, int count2, int count3) {
        EventTracker h = EventTracker.create(keyD);
        CrashPreferences g = DecoderHolder.crashPrefs;
        byte[] buf0 = new byte[0];
        h.putString(g.decode(buf0, new byte[]{}), name);
        byte[] buf1 = new byte[0];
        String k1 = g.decode(buf1, new byte[]{});
        h.values.put(k1, count1);
        byte[] buf2 = new byte[0];
        String k2 = g.decode(buf2, new byte[]{});
        h.values.put(k2, count2);
        byte[] buf3 = new byte[0];
        String k3 = g.decode(buf3, new byte[]{});
        h.values.put(k3, count3);
        h.dispatch();
    }

    /**
     * Sends the same keyD event with the same field layout as saveMetricsA.
     */
    public static void saveMetricsB(String name, int count1, int count2, int count3) {
        EventTracker h = EventTracker.create(keyD);
        CrashPreferences g = DecoderHolder.crashPrefs;
        byte[] buf0 = new byte[0];
        h.putString(g.decode(buf0, new byte[]{}), name);
        byte[] buf1 = new byte[0];
        String k1 = g.decode(buf1, new byte[]{});
        h.values.put(k1, count1);
        byte[] buf2 = new byte[0];
        String k2 = g.decode(buf2, new byte[]{});
        h.values.put(k2, count2);
        byte[] buf3 = new byte[0];
        String k3 = g.decode(buf3, new byte[]{});
        h.values.put(k3, count3);
        h.dispatch();
    }
}
