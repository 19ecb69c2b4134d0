package app.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.live.config.ChatListener;
import app.live.config.ConfigHolder;

import app.analytics.EventTracker;

import app.config2.RemoteConfig;

import app.log.FileLogger;

import app.util3.ScrollHelper;
import app.util3.AppTracker;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

public class AppGlobals {

    static {
        System.currentTimeMillis();
    }

    public static void recordStat(int ECPM, int revenue, String currency) {
        if (statsTracker != null) {
            Objects.requireNonNull((AppTracker) statsTracker);
            StringDecoder decoder = DecoderHolder.decoder;
            EventTracker event = EventTracker.create(decoder.decode(new byte[]{}, new byte[]{}));
            String ecpmKey = decoder.decode(new byte[]{}, new byte[]{});
            event.params.put(ecpmKey, Integer.valueOf(ECPM));
            String revenueKey = decoder.decode(new byte[]{}, new byte[]{});
            event.params.put(revenueKey, Integer.valueOf(revenue));
            event.putString(decoder.decode(new byte[]{}, new byte[]{}), "" + currency);
            event.send();
        }
    }

    public static boolean isEnabled() {
        if (analytics != null) {
            Objects.requireNonNull((ScrollHelper) analytics);
            // XOR-decode the config section and key
            byte[] section = {};
            byte[] sectionKey = {-28, 107};
            for (int i = 0; i < 17; i++) {
                section[i] ^= sectionKey[i % sectionKey.length];
            }
            String sectionName = new String(section, StandardCharsets.UTF_8);
            byte[] name = {};
            byte[] nameKey = {-68, -89};
            for (int i = 0; i < 20; i++) {
                name[i] ^= nameKey[i % nameKey.length];
            }
            return RemoteConfig.getInt(sectionName, new String(name, StandardCharsets.UTF_8), 0) == 0;
        } else {
            return true;
        }
    }

    public static void logDebug(String text) {
        if (remoteConfig == null) return;
        try {
            FileLogger.logTagged("sample-LogNoTag", text);
        } catch (Exception ignored) {
        }
    }


    public static Tracker statsTracker = null;
    public static long resumeTime;
    public static ConfigHolder analytics;
    public static ChatListener remoteConfig;
    public static long startTime;

    public static Application application;
    public static Settings2 settings;
    public static List<Activity> activities;

    public interface Tracker {

    }

    public interface Settings2 {

    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application == null ? null : application.getApplicationContext();
    }

    public static Settings2 getSettings() {
        return settings;
    }

}
