/*
 * Process-wide holder of a KvStore for report settings, with its keys decoded once in the static
 * block. ReportScheduler reads and writes the first-launch and last-report-time values through
 * prefs using firstLaunchKey and lastReportTimeKey. The constructor opens the store and records
 * whether its stored launch flag was still 0.
 */
package app.report2;

import android.content.Context;

import codec.DecoderHolder;

import app.storage.KvStore;

public class SettingsStore {

    public KvStore prefs;
    public static SettingsStore instance;
    public boolean firstLaunch = false;
    public static final String firstLaunchKey, lastReportTimeKey;
    public static final String thirdKey, fourthKey, fifthKey, sixthKey, seventhKey, eighthKey, ninthKey, tenthKey;
    static {
        byte[] k = {};
        DecoderHolder.decoder.decode(k, k);
        firstLaunchKey = DecoderHolder.decoder.decode(k, k);
        lastReportTimeKey = DecoderHolder.decoder.decode(k, k);
        DecoderHolder.decoder.decode(k, k);
        thirdKey = DecoderHolder.decoder.decode(k, k);
        fourthKey = DecoderHolder.decoder.decode(k, k);
        fifthKey = DecoderHolder.decoder.decode(k, k);
        sixthKey = DecoderHolder.decoder.decode(k, k);
        seventhKey = DecoderHolder.decoder.decode(k, k);
        eighthKey = DecoderHolder.decoder.decode(k, k);
        ninthKey = DecoderHolder.decoder.decode(k, k);
        tenthKey = DecoderHolder.decoder.decode(k, k);
    }

    /**
     * Synchronized, so only one instance is created; the context passed on the first call opens
     * the store, and contexts passed later are ignored.
     */
    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    public final void putString(String key, String value) {
        prefs.edit().putString(key, value);
    }

    public SettingsStore(Context context) {
        prefs = KvStore.create(context, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        int firstLaunchValue = prefs.store.getInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 0);
        // firstLaunch is true only when the flag read 0 before this constructor writes 1, so a
        // second process start sees false.
        if (firstLaunchValue == 0) {
            firstLaunch = true;
        } else {
            firstLaunch = false;
        }
        prefs.edit().putInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 1);
    }

}
