/*
 * Holds process-wide static state: the Application, the Settings2 bridge, app config, an activity
 * list and optional hooks, plus helpers gated on those hooks. recordStat sends an event only when
 * statsTracker is set, isEnabled reads RemoteConfig only when analytics is set, and logDebug
 * writes only when remoteConfig is set. Every field starts as null or zero except appConfig. So
 * getApplication, getContext and getSettings return null if called before startup assigns the
 * fields.
 */
package app.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorvavan.common.router.RouterFrom;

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
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AppGlobals {

    static {
        System.currentTimeMillis();
    }

    /**
     * Sends one event whose name and three parameter keys come from DecoderHolder.decoder. ECPM
     * and revenue are stored as boxed Integers. Currency goes through putString after being joined
     * to an empty string, so a null currency is sent as the text null. A non-null statsTracker
     * must also be an AppTracker, or the cast throws ClassCastException.
     */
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
            event.dispatch();
        }
    }

    public static boolean isEnabled() {
        // With no analytics object the feature counts as enabled. Otherwise analytics must be a
        // ScrollHelper, or the cast throws. The result is then true only when RemoteConfig.getInt,
        // given 0 as its third argument, returns 0 for the decoded section and name.
        if (analytics != null) {
            Objects.requireNonNull((ScrollHelper) analytics);
            // XOR-decode the config section and key
            byte[] section = {};
            byte[] sectionKey = {-28, 107};
            for (int i = 0; i < section.length; i++) {
                section[i] ^= sectionKey[i % sectionKey.length];
            }
            String sectionName = new String(section, StandardCharsets.UTF_8);
            byte[] name = {};
            byte[] nameKey = {-68, -89};
            for (int i = 0; i < name.length; i++) {
                name[i] ^= nameKey[i % nameKey.length];
            }
            return RemoteConfig.getInt(sectionName, new String(name, StandardCharsets.UTF_8), 0) == 0;
        } else {
            return true;
        }
    }

    public static void logDebug(String text) {
        if (remoteConfig == null) return;
        // Any exception from FileLogger is swallowed, so a logging failure never reaches the
        // caller.
        try {
            FileLogger.logTagged("sample-LogNoTag", text);
        } catch (Exception ignored) {
        }
    }


    /**
     * recordStat checks this for null and casts it; while it is null, recordStat does nothing.
     */
    public static Tracker statsTracker = null;
    public static long resumeTime;
    /**
     * Gates isEnabled: while this is null, isEnabled returns true without reading remote config.
     */
    public static ConfigHolder analytics;
    /**
     * Gates logDebug: while this is null, debug lines are dropped.
     */
    public static ChatListener remoteConfig;
    public static long startTime;

    public static Application application;
    public static Settings2 settings;
    /** The process-wide settings object (its FileProvider authority, for the crop and picker paths). */
    public static config.AppConfig appConfig = new config.AppConfig();
    /**
     * Has no initializer, so it stays null until something assigns it.
     */
    public static List<Activity> activities;
    // The app-wide module that the message code casts to modules.AppModule.
    public static Object appModule;

    /**
     * Declares no methods; recordStat casts an instance to AppTracker before use.
     */
    public interface Tracker {

    }

    /** What the app's bridge (AppBridge) offers to the modules that only know AppGlobals. */
    public interface Settings2 {
        boolean routeUri(Context context, String uri, RouterFrom from);

        void showPromptDialog(FragmentManager manager, Consumer callback, int type, int value);

        String signRequest(Bundle bundle, HttpURLConnection connection);

        String getAddress(double latitude, double longitude);

        String getStringRes(String res);

        void trackRequest(String eventName, Map<String, String> map, boolean attachLevel, boolean dispatchNow, boolean isInApp);

        /**
         * logThrowable and logError take the same parameters: url, a success flag, start time,
         * timings for DNS, connect, SSL, request and response, a throwable, extra text and a
         * source code. logException adds HTTP and error codes, host, ip, retry count, byte counts
         * and total time.
         */
        void logThrowable(String url, boolean success, long startTime, long dnsTime, long connectTime, long sslTime, long requestTime, long responseTime, Throwable throwable, String extra, int source);

        void logError(String url, boolean success, long startTime, long dnsTime, long connectTime, long sslTime, long requestTime, long responseTime, Throwable throwable, String extra, int source);

        void logException(String url, boolean success, long startTime, long dnsTime, long connectTime, long sslTime, long requestTime, long responseTime, Exception exception, int httpCode, int errorCode, String host, String ip, int retryCount, long sendBytes, long receiveBytes, long totalTime, int source);

        int getStatusHeight(int state);

        void saveWindowStatusHeight(int height);

        boolean isLowMemoryDevice();

        String getTmxSessionId();

        void showPaymentDialog(FragmentActivity activity, String argument, String extraData, Object listener, int scene);

        void openLivePanel(Activity activity, int mode, int source, int position, Object item);

        void openImageBrowser(Activity activity, Object images, int position, View anchor);

        void showMessageNotification(int type, String title, String summary, String content, Object task, int unreadCount, int source, String extraJson);

        Object showHalfScreenPage(String sourcePage, int sourceType, String sourceId, FragmentManager manager, Consumer<Boolean> consumer);

        void openChatPage(Activity activity, int requestCode, Object data, int source);

        void clearRemindDialogInfo(String str);

        Activity getCurrentActivity();

        String getDeviceId();

        String getBlackBox();

        String getTrackId();

        Location getLocation();

        String getTokenKey();

        int getVersionCode();

        String getVersionName();

        boolean isRestrictedActivity(Activity activity);

        void reportPushStatus(boolean z, boolean z2);

        int mapCode(int code);

        void saveLocalPrefs(String str, String str2, int i, int i2);
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        // Returns the application context, or null before application is assigned.
        return application == null ? null : application.getApplicationContext();
    }

    public static Settings2 getSettings() {
        return settings;
    }

}
