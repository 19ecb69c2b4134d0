package app.report2;

import android.content.Context;

import core.AppConfig;

import app.storage.KvStore;

public class SettingsStore {

    public KvStore prefs;
    public static SettingsStore instance;
    public boolean firstLaunch = false;
    public static final String firstLaunchKey, lastReportTimeKey;
    public static final String thirdKey, fourthKey, fifthKey, sixthKey, seventhKey, eighthKey, ninthKey, tenthKey;
    static {
        byte[] k = {};
        AppConfig.decoder.decode(k, k);
        firstLaunchKey = AppConfig.decoder.decode(k, k);
        lastReportTimeKey = AppConfig.decoder.decode(k, k);
        AppConfig.decoder.decode(k, k);
        thirdKey = AppConfig.decoder.decode(k, k);
        fourthKey = AppConfig.decoder.decode(k, k);
        fifthKey = AppConfig.decoder.decode(k, k);
        sixthKey = AppConfig.decoder.decode(k, k);
        seventhKey = AppConfig.decoder.decode(k, k);
        eighthKey = AppConfig.decoder.decode(k, k);
        ninthKey = AppConfig.decoder.decode(k, k);
        tenthKey = AppConfig.decoder.decode(k, k);
    }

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
        prefs = KvStore.create(context, AppConfig.decoder.decode(new byte[]{}, new byte[]{}));
        int firstLaunchValue = prefs.store.getInt(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), 0);
        if (firstLaunchValue == 0) {
            firstLaunch = true;
        } else {
            firstLaunch = false;
        }
        prefs.edit().putInt(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), 1);
    }

}
