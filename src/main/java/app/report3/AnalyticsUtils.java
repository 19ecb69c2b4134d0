/*
 * Configures the SensorsDataAPI tracker and builds analytics events through static helpers.
 * initSensorsAnalytics picks the server URL and debug mode, identifies the device by xaid and,
 * when a session exists, registers super properties drawn from the session, device configuration
 * and stored preferences; loginSensors later logs the user in and registers a smaller set.
 * EventProperties.debugMode is shared static state that this class overwrites. The report methods
 * fill EventTracker or TrackEvent payloads, and mapErrorCode turns error codes into a byte.
 */
package app.report3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.appsflyer.AppsFlyerLib;
import com.lorvavan.flavor.HertzCommonFlavor;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import app.analytics.EventTracker;
import app.config8.MainApplication;
import app.bridge2.PermissionHelper;
import codec.DecoderHolder;
import device.Keys;
import app.context.AppGlobals;
import app.util3.ScrollHelper;
import app.chat.dispatch.LocaleProvider;
import app.log.FileLogger;
import logging.ErrorLogger;
import auth.Preferences;
import app.report2.AppMetaData;
import app.prefs.SecurePrefs;
import app.session4.ErrorCodeMapper;
import app.session4.LiveRoomInfo;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.crash.PrefsStore;
import app.util5.AppInfo;
import app.sync.DeviceInfo;
import util.AppUtils;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.TimeZone;

import org.json.JSONException;

public class AnalyticsUtils {
    /**
     * Maps null and the empty string to the empty string and returns any other input unchanged, so
     * the result can go into payloads without a null check.
     */
    public static String nonEmpty(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s;
    }

    /**
     * A null context returns at once, so neither the SDK instance, the identity nor any super
     * property is set.
     */
    public static void initSensorsAnalytics(Context context) {
        if (context == null) {
            return;
        }
        ErrorLogger.log("mainActiveTracker", "Sensors Analytics SDK ", false);

        SensorsDataAPI.DebugMode mode = EventProperties.debugMode;

        String SENSORS_URL;
        // AppUtils.enabled chooses between the production project with debugging off and the
        // default project with DEBUG_AND_TRACK; both URLs start with DeviceInfo.getBaseUrl().
        if (!AppUtils.enabled) {
            EventProperties.debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;
            SENSORS_URL = DeviceInfo.getBaseUrl() + "/sa?project=production";
        } else {
            EventProperties.debugMode = SensorsDataAPI.DebugMode.DEBUG_AND_TRACK;
            SENSORS_URL = DeviceInfo.getBaseUrl() + "/sa?project=default";
        }
        // Only when the branch above turned debugging on can the stored sensor_debug_switch
        // preference turn it off again; when the key was never written it reads true and
        // DEBUG_AND_TRACK stays.
        if (EventProperties.debugMode != SensorsDataAPI.DebugMode.DEBUG_OFF) {
            boolean value = PrefsStore.getInstance(AppGlobals.application).getBoolean("sensor_debug_switch", true);
            if (!value) {
                EventProperties.debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;
                EventProperties.debugMode.name();
            }
        }
        SensorsDataAPI.sharedInstance(context, SENSORS_URL, EventProperties.debugMode);
        //identify
        String xaid = CommonsSDK.getXaid(AppGlobals.application);
        // Identification is skipped when no xaid is available.
        if (!TextUtils.isEmpty(xaid)) {
            SensorsDataAPI.sharedInstance().identify(xaid);
        }

        RoomBean session = SessionManager.instance.getSession();
        // Super properties are registered only while a session exists; without one the method ends
        // after identification.
        if (session != null) {
            Configuration config = MainApplication.instance.getResources().getConfiguration();
            DisplayMetrics dm = MainApplication.instance.getResources().getDisplayMetrics();
            int MCC = config.mcc;
            int MNC = config.mnc;
            // getRawOffset is an int in milliseconds and the division is integer division before
            // widening, so hours are truncated toward zero and daylight saving is ignored: a
            // UTC+5:30 zone gives 19800000 / 3600000 = 5.
            long tmzone = TimeZone.getDefault().getRawOffset() / 3600000;

            // The stored install time falls back to -1 when absent; it is multiplied by 1000
            // below, so it is read as seconds and sent as milliseconds, and a missing value
            // arrives as -1000.
            int install = ScrollHelper.readInt(SecurePrefs.getInstance().store, "app_install_time", -1);

            int pkg = HertzCommonFlavor.getFlavorType();

            PrefsStore sharedPreferences = PrefsStore.getInstance(AppGlobals.getContext());
            // first_to_open reads true when never written; it is sent below as is_first, 1 for
            // true and 0 for false.
            boolean is_first = sharedPreferences.getBoolean("first_to_open", true);
            FileLogger.logTagged("registerSuperProperties", "firstToOpen === " + is_first);

            EventProperties eventProperty = new EventProperties("super");
            eventProperty.putInt("level", session.level);
            eventProperty.putInt("bverify", session.roomType);
            eventProperty.putInt("islogin", ErrorCodeMapper.mapCode(session.statusCode.mode));
            String xaid1 = CommonsSDK.getXaid(MainApplication.instance);
            eventProperty.putString("xaid", xaid1);
            eventProperty.putInt("platform", 1);
            String versionName = AppInfo.getVersionName();
            eventProperty.putString("vercode", "");
            eventProperty.putString("language", LocaleProvider.getLocale().getLanguage());
            try {
                // tmzone, installday and is_first go straight into properties because
                // EventProperties only offers int and string helpers, and tmzone and installday
                // are long values.
                eventProperty.properties.put("tmzone", tmzone);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            eventProperty.putString("channel", AppMetaData.getChannel());
            // Width and height are joined with no separator, so a 1080 by 2340 screen is sent as
            // "10802340".
            eventProperty.putString("display", dm.widthPixels + "" + dm.heightPixels);
            // Every ampersand is removed from the serial before it is sent.
            String serial = Keys.getSerial().replaceAll("&", "");
            eventProperty.putString("serial", serial);
            eventProperty.putString("apilevel", Build.VERSION.SDK_INT + "");
            eventProperty.putInt("", MCC);
            eventProperty.putInt("", MNC);
            try {
                // The 1000L literal widens the product to long before multiplying, so a seconds
                // value near the int limit does not overflow.
                eventProperty.properties.put("installday", install * 1000L);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String afid = AppsFlyerLib.getInstance().getAppsFlyerUID(MainApplication.instance);
            eventProperty.putString("afid", afid);
            eventProperty.putInt("pkg", pkg);
            eventProperty.putString("oneshotid", MainApplication.instance.sessionId);

            String xaidSuffix;
            // The suffix is cached in AppInfoHelper.cachedProcessName, so once set, later calls
            // reuse it without reading the xaid. Only an xaid longer than three characters is cut
            // to its last three and cached, as "abcdef" becomes "def"; a shorter or empty xaid is
            // sent whole and not cached, so it is read again on the next call.
            if (!TextUtils.isEmpty(AppInfoHelper.cachedProcessName)) {
                xaidSuffix = AppInfoHelper.cachedProcessName;
            } else {
                xaidSuffix = CommonsSDK.getXaid(MainApplication.instance);
                if (!TextUtils.isEmpty(xaidSuffix) && xaidSuffix.length() > 3) {
                    xaidSuffix = xaidSuffix.substring(xaidSuffix.length() - 3);
                    AppInfoHelper.cachedProcessName = xaidSuffix;
                }
            }
            eventProperty.putString("xaid_suffix", xaidSuffix);
            LiveRoomInfo liveRoomInfo = session.roomExtraInfo;
            // pverify falls back to 0 when the session has no roomExtraInfo.
            eventProperty.putInt("pverify", liveRoomInfo != null ? liveRoomInfo.count : 0);
            eventProperty.putInt("vip", session.getRoomLevel());
            eventProperty.putString("short_id", session.rankIcon);
            eventProperty.putString("country0", session.country);
            try {
                eventProperty.properties.put("is_first", is_first ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (eventProperty.properties != null)
                /*try to set super properties */
                SensorsDataAPI.sharedInstance().registerSuperProperties(eventProperty.properties);
        }
    }

    /**
     * Logs the SDK in with the session's userId, then registers level, room type and the mapped
     * status code as super properties under names from DecoderHolder.decoder; a null session does
     * nothing.
     */
    public static void loginSensors(RoomBean session) {
        if (session == null) {
            return;
        }
        String userId = session.userId;
        SensorsDataAPI.DebugMode mode = EventProperties.debugMode;
        SensorsDataAPI sa = SensorsDataAPI.sharedInstance();
        sa.login(userId);

        EventProperties eventProperty = new EventProperties(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        eventProperty.putInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), session.level);
        eventProperty.putInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), session.roomType);
        eventProperty.putInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), ErrorCodeMapper.mapCode(session.statusCode.mode));

        if (eventProperty.properties != null)
            /*try to set super properties */
            SensorsDataAPI.sharedInstance().registerSuperProperties(eventProperty.properties);
    }

    /**
     * Sends crush_active_length with immediate flushing, carrying scene, length, notification
     * status (1 when enabled, 2 otherwise), is_vip as 1 or 0 from hasGift, and is_paid fixed at 2;
     * nothing is reported without a session.
     */
    public static void reportCrushActive(int scene, long length) {
        if (SessionManager.instance.getSession() == null) {
            return;
        }

        Context context = AppGlobals.getContext();
        PrefsStore.getInstance(context).isNotifiBlockCrush();
        PrefsStore.getInstance(context).isNotifiBlockTime();
        PrefsStore.getInstance(context).isNotifiBlockUser();
        boolean isAppSettingsOpen = PermissionHelper.isNotificationEnabled();

        EventTracker eventTracker = EventTracker.create("crush_active_length");
        eventTracker.flushImmediately = true;
        eventTracker.params.put("scene", scene);
        eventTracker.params.put("status", (byte) (isAppSettingsOpen ? 1 : 2));
        eventTracker.params.put("is_paid", 2);
        eventTracker.params.put("is_vip", SessionManager.instance.getSession().hasGift() ? 1 : 0);
        eventTracker.params.put("length", length);
        eventTracker.dispatch();
    }

    /**
     * Every field except uid, inapp, code and reason is a constant string run through nonEmpty; a
     * null uid or reason is put as the empty string.
     */
    public static void reportPushIllegal(int code, String reason) {
        String object = nonEmpty("non action");
        String notifyid = nonEmpty("123456789abc");
        String pushType = nonEmpty(Integer.toString(12));
        String picurl = nonEmpty("");
        String text = nonEmpty("");
        String b_uid = nonEmpty("12345678");
        String uid = SessionManager.instance.getSessionId();

        int inapp = AppUtils.getScreenOrientationFlag();

        String versionNumber = nonEmpty("12345678");
        String pform = "";

        TrackEvent trackEvent = TrackEvent.createEventForPush("lm_push_illegal");
        trackEvent.putValue("object", object);
        trackEvent.putValue("notifyid", notifyid);
        trackEvent.putValue("pushtype", pushType);
        trackEvent.putValue("picurl", picurl);
        trackEvent.putValue("text", text);
        trackEvent.putValue("b_uid", b_uid);
        trackEvent.putValue("uid", uid == null ? "" : uid);
        trackEvent.values.put("inapp", inapp);
        trackEvent.putValue("", versionNumber);
        trackEvent.putValue("pform", pform);
        trackEvent.values.put("code", code);
        trackEvent.putValue("reason", reason == null ? "" : reason);
    }

    /**
     * Passes 0, 5, 8, 9 and 10 through; maps 101, 103 and 102 to 2, 3 and 4, 108 and 109 to 5,
     * 104, 106 and 107 to 6, 105 to 7 and 110 to 11; every other code, negatives included, gives
     * 1. For example 106 gives 6 and 42 gives 1.
     */
    public static byte mapErrorCode(int errorCode) {
        switch (errorCode) {
            case 0:
                return 0;
            case 5:
                return 5;
            case 8:
                return 8;
            case 9:
                return 9;
            case 10:
                return 10;
            case 102:
                return 4;
            case 103:
                return 3;
            case 101:
                return 2;
            case 110:
                return 11;
            case 109:
            case 108:
                return 5;
            case 107:
            case 106:
            case 104:
                return 6;
            case 105:
                return 7;
            default:
                return 1;
        }
    }

    /**
     * Puts source, token (null as empty) and result, then two package version codes. Each is
     * looked up once through PackageManager and cached as a string on the shared
     * Preferences.ChannelRegistry.INSTANCE, so later calls skip the lookup; with no context, no
     * package manager or no such package the field stays empty and the lookup runs again on the
     * next call.
     */
    public static void reportPushToken(int source, String token, int statusCode) {
        TrackEvent trackEvent = TrackEvent.createEventForPush("lm_push_token");
        trackEvent.values.put("source", source);
        String empty = "";
        trackEvent.putValue("token", token == null ? "" : token);
        trackEvent.values.put("result", statusCode);

        String tag = Preferences.TAG;
        Preferences gmsPreferences = Preferences.ChannelRegistry.INSTANCE;
        if (TextUtils.isEmpty(gmsPreferences.gmsVersion)) {
            Context appContext = gmsPreferences.context;
            if (appContext != null) {
                PackageManager packageManager = appContext.getPackageManager();
                if (packageManager != null) {
                    try {
                        byte[] encoded = {};
                        byte[] xorKey = {-11, 3};
                        int index = 0;
                        int keyIndex = 0;
                        // XORs the bytes in place with the two-byte key, the key index cycling 0,
                        // 1, 0, 1 across the array, before they are read as a UTF-8 package name.
                        while (index < encoded.length) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            encoded[index] ^= xorKey[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        PackageInfo packageInfo = packageManager.getPackageInfo(new String(encoded, charset), 8256);
                        if (packageInfo != null) {
                            gmsPreferences.gmsVersion = "" + packageInfo.versionCode;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }
        }
        // A NameNotFoundException is swallowed and leaves gmsVersion unset, so gms_version is sent
        // as the empty string.
        String gmsVersion = gmsPreferences.gmsVersion;
        trackEvent.putValue("gms_version", gmsVersion == null ? "" : gmsVersion);

        Preferences playPreferences = Preferences.ChannelRegistry.INSTANCE;
        // Same lookup and cache as above for the second package, kept in playServiceCode and sent
        // as google_play_service_code.
        if (TextUtils.isEmpty(playPreferences.playServiceCode)) {
            Context appContext = playPreferences.context;
            if (appContext != null) {
                PackageManager packageManager = appContext.getPackageManager();
                if (packageManager != null) {
                    try {
                        byte[] encoded = {};
                        byte[] xorKey = {-16, -90};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < encoded.length) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            encoded[index] ^= xorKey[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        PackageInfo packageInfo = packageManager.getPackageInfo(new String(encoded, charset), 64);
                        if (packageInfo != null) {
                            playPreferences.playServiceCode = "" + packageInfo.versionCode;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }
        }
        String playServiceCode = playPreferences.playServiceCode;
        trackEvent.putValue("google_play_service_code", playServiceCode != null ? playServiceCode : empty);
    }
}
