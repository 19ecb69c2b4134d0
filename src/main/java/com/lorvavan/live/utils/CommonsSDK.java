package com.lorvavan.live.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.context.AppGlobals;
import codec.DecoderHolder;

/**
 * The app's common helpers: click debouncing, device and app facts, common request parameters,
 * image shortcuts onto ImageUtils, and starting other apps and pages.
 */
public class CommonsSDK {

    public static final String TAG = "CommonsSDK";
    public static final String tag = TAG;
    public static final String label = TAG;

    /** Clicks closer together than this are repeats. */
    public static final long FAST_CLICK_INTERVAL = 500L;

    /** The distribution channel of this build. */
    public static String channel = "";

    public static boolean debugMode;
    public static boolean debugEnabled;

    /** The device's total memory in bytes, once initMemoryInfo has run. */
    public static long totalMemory;

    public static long lastClickTime;

    public static String fallbackDeviceId;

    /** The kinds of gift a gift message can carry, with the key the message names them by. */
    public enum GiftType {
        COMMON(DecoderHolder.decode(new byte[]{}, new byte[]{})),
        PKGAME(DecoderHolder.decode(new byte[]{}, new byte[]{})),
        VCALL(DecoderHolder.decode(new byte[]{}, new byte[]{}));

        public final String key;

        GiftType(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    // ---- clicks

    /** True for a click that comes too soon after the last accepted one; accepted clicks are stamped. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= 0 && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** True when now is within the fast-click interval after the given time of the last click. */
    public static boolean isFastClick(long lastTime) {
        long elapsed = System.currentTimeMillis() - lastTime;
        return elapsed >= 0 && elapsed < FAST_CLICK_INTERVAL;
    }

    public static boolean isFastDoubleClick(long lastTime) {
        return isFastClick(lastTime);
    }

    public static boolean isRepeatClick(long lastTime) {
        return isFastClick(lastTime);
    }

    public static boolean isDebounced(long lastTime) {
        return isFastClick(lastTime);
    }

    public static boolean isClickBlocked() {
        return isFastClick();
    }

    public static boolean shouldIgnoreClick() {
        return isFastClick();
    }

    public static boolean isBlocked() {
        return isFastClick();
    }

    public static boolean p() {
        return isFastClick();
    }

    /** A click on a user: stamped as the last click, so that quick repeats are ignored. */
    public static synchronized void handleUserClick(long uid) {
        lastClickTime = System.currentTimeMillis();
    }

    public static void onUserAvatarClick(long uid) {
        handleUserClick(uid);
    }

    public static synchronized void onViewClicked() {
        lastClickTime = System.currentTimeMillis();
    }

    // ---- state

    /** True once the application is there to serve the helpers. */
    public static boolean isReady() {
        return AppGlobals.getContext() != null;
    }

    public static boolean isAvailable() {
        return isReady();
    }

    public static boolean isBatchEnabled() {
        return isReady();
    }

    public static boolean isTagEnabled() {
        return true;
    }

    public static boolean isExtraTagEnabled() {
        return true;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static void checkThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must run on the main thread");
        }
    }

    public static void post(Handler handler, Runnable runnable) {
        if (handler != null && runnable != null) {
            handler.post(runnable);
        }
    }

    /** Runs at once when already on the handler's thread, else posts. */
    public static void runOnHandler(Handler handler, Runnable runnable) {
        if (handler == null || runnable == null) {
            return;
        }
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    // ---- device and app

    public static Context context() {
        return AppGlobals.getContext();
    }

    public static ViewConfiguration getViewConfiguration() {
        Context context = context();
        return context == null ? null : ViewConfiguration.get(context);
    }

    public static Vibrator getVibrator(Context context) {
        if (context == null) {
            return null;
        }
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /** The device's Android id, or one id made up for this run when the device has none. */
    public static synchronized String getDeviceId(Context context) {
        String id = null;
        if (context != null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            if (fallbackDeviceId == null) {
                fallbackDeviceId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            }
            id = fallbackDeviceId;
        }
        return id;
    }

    public static String getDeviceId() {
        return getDeviceId(context());
    }

    public static String getXaid(Context context) {
        return getDeviceId(context);
    }

    public static String getClientId(Context context) {
        return getDeviceId(context);
    }

    public static String getId(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceKey(Context context) {
        return getDeviceId(context);
    }

    public static String getGaId() {
        return getDeviceId();
    }

    /** The device id as a positive hexadecimal number. */
    public static String getEvent(Context context) {
        return Integer.toHexString(getDeviceId(context).hashCode() & 0x7fffffff);
    }

    public static String getUserId(Context context) {
        return app.session4.SessionManager.instance.getSessionId();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDisplayId() {
        return Build.DISPLAY;
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getPackageName() {
        Context context = context();
        return context == null ? "" : context.getPackageName();
    }

    public static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo(context());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The app's version code. */
    public static int getValue(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static int getValue() {
        return getValue(context());
    }

    /** Model, system version and app version, as the client describes itself. */
    public static String getClientInfo(Context context) {
        PackageInfo info = packageInfo(context);
        String version = info == null || info.versionName == null ? "" : info.versionName;
        return Build.MODEL + ";Android " + Build.VERSION.RELEASE + ";" + version;
    }

    public static String getClientInfo() {
        return getClientInfo(context());
    }

    public static String getSdkInfo() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getSdkData() {
        return getSdkInfo();
    }

    /** The SDK's key is one of the hidden strings: empty here. */
    public static String getSdkKey() {
        return "";
    }

    /** The part of a request signature that names this install. */
    public static String l() {
        return getDeviceId();
    }

    public static long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    public static long getMemoryUsage() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }

    public static void initMemoryInfo() {
        Context context = context();
        if (context == null) {
            return;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            totalMemory = info.totalMem;
        }
    }

    /** The parameters every request carries. */
    public static HashMap<String, String> getCommonParams() {
        Map<String, String> params = app.net.request.SessionManager.getInstance().buildCommonParams();
        return params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }

    public static HashMap<String, String> commonParams() {
        return getCommonParams();
    }

    // ---- numbers

    /** Counts of ten thousand and more as "1.2w", of a thousand and more as "1.2k". */
    public static String formatCount(long count) {
        if (count >= 10000) {
            return String.format(Locale.US, "%.1fw", count / 10000.0);
        }
        if (count >= 1000) {
            return String.format(Locale.US, "%.1fk", count / 1000.0);
        }
        return String.valueOf(count);
    }

    public static String formatNumber(long number) {
        return formatCount(number);
    }

    // ---- images

    public static void loadImage(String url, ImageUtils.ImageLoadListener listener) {
        ImageUtils.loadBitmap(url, -1, -1, listener);
    }

    /** Loads an image and saves it to the cache folder, telling the callback the file. */
    public static void loadImage(String url, ImageUtils.LoadCallback callback) {
        ImageUtils.downloadBitmap(url, -1, -1, callback);
    }

    public static void loadBitmap(String url, ImageUtils.ImageLoadListener listener) {
        ImageUtils.loadBitmap(url, -1, -1, listener);
    }

    public static void downloadBitmap(String url, ImageUtils.ImageLoadListener listener) {
        ImageUtils.loadBitmap(url, -1, -1, listener);
    }

    public static void downloadImage(String url, ImageUtils.ImageSaveListener listener) {
        ImageUtils.downloadBitmap(url, -1, -1, listener);
    }

    public static void fetchImage(String url, ImageUtils.ImageSaveListener listener) {
        ImageUtils.downloadBitmap(url, -1, -1, listener);
    }

    public static void preloadImage(String url, ImageUtils.ImageLoadListener listener) {
        ImageUtils.loadBitmap(url, -1, -1, listener);
    }

    public static void t(String url, ImageUtils.ImageLoadListener listener) {
        preloadImage(url, listener);
    }

    // ---- other apps and pages

    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean w(Context context, Intent intent) {
        return startActivity(context, intent);
    }

    public static boolean openPage(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean openStore(Application application, String url) {
        return openPage(application, url);
    }

    /** Opens the store page of a package. */
    public static boolean openAppStore(Application application, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return startActivity(application,
                new Intent(Intent.ACTION_VIEW, Uri.parse(DecoderHolder.decode(new byte[]{}, new byte[]{}) + packageName)));
    }

    /** Sends the user to this app's store page to update it. */
    public static boolean showUpdateDialog(Context context, String versionName) {
        if (context == null) {
            return false;
        }
        return startActivity(context,
                new Intent(Intent.ACTION_VIEW, Uri.parse(DecoderHolder.decode(new byte[]{}, new byte[]{}) + context.getPackageName())));
    }

    /** Shares text through the system chooser. */
    public static boolean share(Context context, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        Intent chooser = Intent.createChooser(intent, null);
        return startActivity(context, chooser);
    }
}
