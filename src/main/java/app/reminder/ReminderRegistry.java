/*
 * Holds state shared by the reminder classes: three strings decoded once at class load, an id
 * counter starting at zero, a list of pending ids, and an AlarmManager that ReminderCancelListener
 * fills in on first use.
 */
package app.reminder;

import android.app.AlarmManager;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ReminderRegistry {
    public static final String logTag;
    public static final String keyPrefix;
    public static final String keySuffix;
    public static final AtomicInteger pendingIdCounter = new AtomicInteger(0);
    public static final List<Integer> pendingIds = new ArrayList<>();
    public static AlarmManager alarmManager;

    static {
        StringDecoder decoder = DecoderHolder.decoder;
        logTag = decoder.decode(new byte[]{}, new byte[]{});
        keyPrefix = decoder.decode(new byte[]{}, new byte[]{});
        keySuffix = decoder.decode(new byte[]{}, new byte[]{});
    }
}
