/*
 * Application subclass that first runs a Play Core split-install check in onCreate. When splits
 * are missing, or a previous check left components disabled, it can exit the process before the
 * rest of startup runs. Otherwise it sets up key-value storage, HTTP queues, global singletons,
 * process-role flags, caches and privacy-gated work. Its onActivity methods are called from
 * outside with an activity and launch flags. They keep activityStates (1 after resume, 2 after
 * pause, 3 after stop), an ordered startedActivities list and an activityRecords history, and
 * notify registered RoomCallback listeners when these states show the app entering or leaving the
 * foreground. The static instance is set by the constructor and read by readProcessName and
 * background tasks, so those need the application to exist first.
 */
package app.config8;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.app.localnotify.NotificationScheduler;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.google.android.play.core.missingsplits.PlayCoreMissingSplitsActivity;
import com.lorbenix.lmdialogcomponent.DialogManager;
import com.lorbenix.lmdialogcomponent.InitConfig;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.live.utils.ImageUtils;
import com.lorvavan.sdk.loginsdkjar.LoginManager2;
import com.opensource.svgaplayer.SVGACache;
import com.opensource.svgaplayer.SVGAParser;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import appstate.AppUtils;
import app.resource.AssetExtractor;
import app.http4.HttpDispatcher;
import app.bridge2.AppBridge;
import app.event.EventBus;
import app.callback4.RoomCallback;
import app.chat.dispatch.ChatMessageDispatcher;
import app.chat.dispatch.CountryCodeUtil;
import checks.Assert;
import app.live.config.Md5Utils;
import app.live.config.NamedHandlerThread;
import app.live.config.NtpClock;
import app.live.config.ThreadHandlers;
import config.AppConfig;
import app.util3.CacheManager;
import app.util3.DeviceLocale;
import app.util3.ReportStore;
import app.util3.ReportUploader;
import app.util3.ScrollHelper;
import app.util3.SessionTracker;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.dispatch.ListenerDispatcher;
import app.dns.DnsResolver;
import app.log3.ExceptionLogger;
import app.exec.ThreadPools;
import app.context.AppGlobals;
import app.net3.HttpMsgQueue;
import app.net3.MessageBatcher;
import app.storage.KvStore;
import app.storage.PassiveListener;
import application.listener.registry.ObserverList;
import app.analytics3.ChatLoader;
import app.log.FileLogger;
import app.bridge.ChatUtils;
import app.diagnostics.BBI;
import app.diagnostics.NetworkInfo2;
import app.crash.PrefsStore;
import network.okhttp.HttpEngine;
import app.reminder.ReminderCancelListener;
import app.logging.Logger2;
import app.risk.RiskLifecycleCallbacks;
import app.config6.RoomServiceHolder;
import app.rx2.RxPlugins;
import app.prefs.SecurePrefs;
import app.net.request.SessionManager;
import app.report2.SettingsStore;
import splits.ComponentManager;
import splits.SplitChecker;
import splits.SplitState;
import app.sync.CallHandler;
import app.sync.DeviceInfo;
import app.util5.AppInfo;
import app.util5.DensityUtil;
import app.text.ConvertHelper;
import app.report3.TrackEvent;
import app.ui7.SplashActivity;
import app.crypto.UiUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Implements LoginManager2.LoginListener so that onCreate can register this object as the login
 * manager's listener.
 */
public class MainApplication extends Application implements LoginManager2.LoginListener {

    public static long startTimeMillis;
    /**
     * Tag passed to FileLogger for every log line written by this class; filled once by the static
     * initializer.
     */
    public static final String logTag;
    /**
     * Set by the constructor; readProcessName's last fallback and the stop-time prefs task both
     * read it, so they need the application to be constructed first.
     */
    public static MainApplication instance;
    public static long pauseTimeMillis;
    /**
     * File name and key used by getSavedLong to read a long from a KvStore; both come from the
     * static initializer.
     */
    public static final String prefFileName;
    public static final String prefKeyName;
    /**
     * Compared in onActivityPaused with the time since lastActiveTime; 30 * 60 * 1000 = 1,800,000
     * ms, and onCreate assigns the same value again.
     */
    public static long sessionTimeoutMillis;
    /**
     * onTrimMemory iterates this list whenever trimEnabled is true and the level maps to a trim
     * type, so it must be filled before trimming is switched on; otherwise the exception is caught
     * and printed there.
     */
    public static ArrayList<MemoryTrimmable> memoryTrimmables;
    /**
     * Gates the image-pipeline clear in onLowMemory and all of onTrimMemory; starts false.
     */
    public static boolean trimEnabled;

    static {
        // Runs once at class load, before any instance exists, so the decoded tag and preference
        // names are ready for the constructor and for static callers.
        StringDecoder decoder = DecoderHolder.decoder;
        logTag = decoder.decode(new byte[]{}, new byte[]{});
        prefFileName = decoder.decode(new byte[]{}, new byte[]{});
        prefKeyName = decoder.decode(new byte[]{}, new byte[]{});
        // 30 minutes in milliseconds: 30 * 60 = 1,800 seconds, times 1,000 = 1,800,000.
        sessionTimeoutMillis = 30 * 60 * 1000;

        System.currentTimeMillis();
        decoder.decode(new byte[]{}, new byte[]{});

        memoryTrimmables = null;

        trimEnabled = false;
    }

    /**
     * isStateUnset reports true only when this equals -1; the int default is 0, so it reads as set
     * until something assigns -1.
     */
    public int pendingState;
    /**
     * Start of the current tracking period: set when the first activity resumes into an empty map,
     * and reset when a pause finds the session timeout elapsed.
     */
    public long lastActiveTime;
    public boolean isForeground = false;
    public String label = "";
    /**
     * Concurrent map so that countActivitiesInState can iterate it while lifecycle calls update
     * it; an entry is removed only in onActivityDestroyed.
     */
    public Map<Activity, Integer> activityStates = new ConcurrentHashMap<>();
    public long createTimeMillis = System.currentTimeMillis();
    /**
     * Latch for the privacy broadcast receiver: once set, later broadcasts return at once, so the
     * accept path runs a single time.
     */
    public boolean receiverRegistered = false;
    /**
     * Ordered by first start, not by latest resume; every access in this class synchronizes on the
     * list itself, and onCreate hands the same object to AppGlobals.activities.
     */
    public ArrayList<Activity> startedActivities = new ArrayList<>();
    /**
     * History of activity events: a resume adds a record, and a later destroy or state-3 event
     * updates the newest record with the same hash in place.
     */
    public LinkedList<ActivityRecord> activityRecords = new LinkedList<>();
    /**
     * Filled in onCreate from an MD5 of the build fingerprint plus System.nanoTime, so each
     * process start gets a different value.
     */
    public String sessionId;
    /**
     * Set to the current time only in the main process during onCreate.
     */
    public long lastCheckTime;

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * Android builds the Application once per process before attachBaseContext, so the static
     * instance is available from the earliest lifecycle call on.
     */
    public MainApplication() {
        instance = this;
    }

    /**
     * State codes as used by recordActivityEvent: 1 on resume, 2 on destroy, and a state-3 event
     * turns an existing 2 into 3 and any other value into 4; durationMs is filled by the destroy
     * event.
     */
    public static class ActivityRecord {
        public String activityName = "";
        public int activityHash;
        public int state;
        public int launchFlags;
        public long startTime = System.currentTimeMillis();
        public long durationMs = 0;
    }

    /**
     * Tries four sources in turn and returns the first non-empty one: a decoded file path,
     * Application.getProcessName on API 28+, the running-process entry whose pid matches, then
     * ApplicationInfo.processName. Any Throwable is rethrown unchecked through sneakyRethrow.
     */
    public static String readProcessName(Context context) {
        try {
            File nameFile = new File(decryptTag(new byte[]{}, new byte[]{62, -20}, 18));
            // Only an existing regular file is read, and only its first line is used.
            if (nameFile.exists() && !nameFile.isDirectory()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(nameFile)));
                    String line = reader.readLine();
                    // A null or empty first line falls through to the next source instead of
                    // returning.
                    if (!TextUtils.isEmpty(line)) {
                        FileLogger.logTagged(logTag, decryptTag(new byte[]{}, new byte[]{-47, -63}, 43) + line.trim());
                        String trimmed = line.trim();
                        return trimmed;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Application.getProcessName exists only from API 28 (P), hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    ChatUtils.appendAndLog(new StringBuilder(), decryptTag(new byte[]{}, new byte[]{-10, -17}, 47), processName, logTag);
                    return processName;
                }
            }

            ActivityManager activityManager = (ActivityManager) context.getSystemService(decryptTag(new byte[]{}, new byte[]{-39, -6}, 8));
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                if (processes != null) {
                    // Matches on this process's pid; null entries are skipped, and the name found
                    // is trimmed before it is returned.
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info != null && info.pid == android.os.Process.myPid()) {
                            ActivityManager.RunningAppProcessInfo appProcess = info;
                            ChatUtils.appendAndLog(new StringBuilder(), decryptTag(new byte[]{}, new byte[]{71, 67}, 51), appProcess.processName, logTag);
                            return appProcess.processName.trim();
                        }
                    }
                }
            }

            // Last resort uses the static instance, not the context argument, so it needs the
            // constructor to have run.
            String defaultProcessName = instance.getApplicationInfo().processName;
            ChatUtils.appendAndLog(new StringBuilder(), decryptTag(new byte[]{}, new byte[]{13, 7}, 54), defaultProcessName, logTag);
            return defaultProcessName;
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    /**
     * The map is empty only when no tracked activity exists, so the first resume after all are
     * destroyed starts a new tracking period and posts tracking setup to the IO thread.
     */
    public void onActivityResumed(Activity activity, int launchFlags) {
        if (activityStates.size() == 0) {
            lastActiveTime = System.currentTimeMillis();
            ThreadHandlers.postIo(new Runnable() {
                public void run() {
                    SessionTracker.initTracking();
                    Logger2.log(
                            decryptTag(new byte[]{}, new byte[]{-34, -42}),
                            decryptTag(new byte[]{}, new byte[]{-128, 93}),
                            true
                    );
                }
            });
        }

        // The logged size is read before this activity is added, so the first resume logs 0.
        Logger2.log(
                decryptTag(new byte[]{}, new byte[]{-32, -86}),
                new StringBuilder()
                        .append(decryptTag(new byte[]{}, new byte[]{49, -17}))
                        .append(activityStates.size())
                        .toString(),
                true
        );

        // A resume of an activity already in the list keeps its old position: resuming A, then B,
        // then A again leaves [A, B], and getTopActivity returns B.
        synchronized (startedActivities) {
            if (!startedActivities.contains(activity)) {
                startedActivities.add(activity);
            }
        }

        // Marks the activity as state 1 and adds a history record carrying the caller's launch
        // flags.
        activityStates.put(activity, 1);
        recordActivityEvent(activity, 1, launchFlags);
    }

    @Override
    public void attachBaseContext(Context context) {
        // Locale data is refreshed before super.attachBaseContext so device info is ready early;
        // failures are printed and do not block startup.
        boolean wasDefault = DeviceLocale.isDefaultLocale;

        try {
            DeviceLocale.refreshLocale();
            DeviceLocale.buildDeviceInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.attachBaseContext(context);
        // MultiDex.install needs the base context, so it must follow super.attachBaseContext.
        MultiDex.install(this);
    }

    public void onActivityPaused(Activity activity) {
        // Counts activities already in state 2 before this one is marked: pausing the only
        // activity gives 0, while pausing B while A is already in state 2 gives 1 and skips the
        // notification.
        int resumedCount = countActivitiesInState(2);
        if (resumedCount == 0) {
            System.currentTimeMillis();
        }

        activityStates.put(activity, 2);
        if (resumedCount == 0) {
            isForeground = true;
            ListenerRegistry listenerRegistry = ListenerRegistry.SingletonHolder.INSTANCE;
            ObserverList<RoomCallback> notifier = listenerRegistry.listeners;
            // The listener count is read once, before the loop, so each listener present at that
            // moment gets one onClose call.
            int count = notifier.items.size();

            for (int i = 0; i < count; i++) {
                ((RoomCallback) notifier.items.get(i)).onClose();
            }
        }

        // Starts a new tracking period after a long gap: lastActiveTime at 0 and a pause at
        // 1,900,000 ms gives 1,900,000 ≥ 1,800,000, so tracking is reinitialised and
        // lastActiveTime becomes now.
        long inactiveDuration = System.currentTimeMillis() - lastActiveTime;
        if (inactiveDuration >= sessionTimeoutMillis) {
            ThreadHandlers.postIo(new Runnable() {
                public void run() {
                    SessionTracker.initTracking();
                }
            });
            lastActiveTime = System.currentTimeMillis();
        }
    }

    public void onActivityStopped(Activity activity) {
        FileLogger.logTagged(logTag, decryptTag(new byte[]{}, new byte[]{-126, 111}) + activity.getClass().getSimpleName());
        // Marks the activity as state 3 before counting, so it no longer counts as state 2 below.
        activityStates.put(activity, 3);

        // On a pool thread, clears PrefsStore's in-memory cache under its lock and then commits
        // the editor, so the disk write stays off the calling thread.
        ThreadPools.execute2(new Runnable() {
            @Override
            public void run() {
                PrefsStore prefsStore = PrefsStore.getInstance(MainApplication.instance);
                synchronized (prefsStore.cache) {
                    if (!prefsStore.cache.isEmpty()) {
                        prefsStore.cache.clear();
                    }
                }
                prefsStore.editor.commit();
            }
        });

        // Zero here means no activity is left in state 2; then a report upload is posted,
        // isForeground is cleared and each listener gets onRefresh.
        int pausedCount = countActivitiesInState(2);

        if (pausedCount == 0) {
            ReportStore reportStore = new ReportStore();
            ThreadHandlers.postIo(new ReportUploader(reportStore, decryptTag(new byte[]{}, new byte[]{-15, 36})));

            isForeground = false;
            ListenerRegistry listenerRegistry = ListenerRegistry.SingletonHolder.INSTANCE;
            ObserverList<RoomCallback> notifier = listenerRegistry.listeners;
            int count = notifier.items.size();

            for (int i = 0; i < count; i++) {
                ((RoomCallback) notifier.items.get(i)).onRefresh();
            }
        }
    }

    public int getStartedActivityCount() {
        synchronized (startedActivities) {
            return startedActivities.size();
        }
    }

    /**
     * Removing the last started activity runs applyReflectiveSetting, unless that last activity is
     * the splash screen.
     */
    public void onActivityDestroyed(Activity activity, int launchFlags) {
        synchronized (startedActivities) {
            startedActivities.remove(activity);
            if (startedActivities.size() == 0 && (activity == null || !(activity instanceof SplashActivity))) {
                applyReflectiveSetting();
            }
        }

        activityStates.remove(activity);

        // Once no tracked activity remains, the event count is logged on the IO thread.
        if (activityStates.isEmpty()) {
            ThreadHandlers.postIo(new Runnable() {
                @Override
                public void run() {
                    TrackEvent.logEventCount();
                }
            });
        }

        recordActivityEvent(activity, 2, launchFlags);

        // Looks up a decoded field name on the ActivityManager class; it is cleared only when it
        // is static and currently holds this activity, so a destroyed activity is not kept by a
        // static reference. Lookup or access failures are printed and ignored.
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(decryptTag(new byte[]{}, new byte[]{-127, 41}, 8));

        try {
            Field staticField = activityManager.getClass().getDeclaredField(decryptTag(new byte[]{}, new byte[]{-82, 21}, 8));
            int modifiers = staticField.getModifiers();
            // OR-ing in STATIC leaves the modifiers unchanged only when the STATIC bit is already
            // set.
            if ((modifiers | Modifier.STATIC) == modifiers) {
                staticField.setAccessible(true);
                if (staticField.get(null) == activity) {
                    staticField.set(null, null);
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the history in activityRecords; a null activity is ignored. Records are matched by
     * hashCode, which is identity-based unless an activity overrides it.
     */
    public final void recordActivityEvent(Activity activity, int state, int launchFlags) {
        if (activity == null) {
            return;
        }

        ActivityRecord record = new ActivityRecord();
        record.activityName = activity.getClass().getSimpleName();
        record.state = state;
        record.activityHash = activity.hashCode();
        record.launchFlags = launchFlags;

        // Each resume appends a new record with a fresh start time, even when one with the same
        // hash exists.
        if (state == 1) {
            record.startTime = System.currentTimeMillis();
            activityRecords.add(record);
        } else if (state == 2) {
            int size = activityRecords.size();
            if (size > 0) {
                boolean found = false;

                // Searches newest to oldest so the latest record of this activity is updated: a
                // record started at 1,000 ms and destroyed at 6,000 ms gets durationMs 5,000.
                for (int i = size - 1; i >= 0; --i) {
                    ActivityRecord existing = activityRecords.get(i);
                    if (existing.activityHash == record.activityHash) {
                        found = true;
                        existing.state = record.state;
                        existing.durationMs = System.currentTimeMillis() - existing.startTime;
                        break;
                    }
                }

                // With no matching record, the event is appended as its own record with duration
                // 0.
                if (!found) {
                    activityRecords.add(record);
                }
            } else {
                activityRecords.add(record);
            }
        } else if (state == 3) {
            int size = activityRecords.size();
            if (size > 0) {
                boolean found = false;

                for (int i = size - 1; i >= 0; --i) {
                    ActivityRecord existing = activityRecords.get(i);
                    if (existing.activityHash == record.activityHash) {
                        found = true;
                        // A record already in state 2 becomes 3; any other state becomes 4. With
                        // no match, a new record with state 3 is appended.
                        if (existing.state == 2) {
                            existing.state = 3;
                        } else {
                            existing.state = 4;
                        }
                        break;
                    }
                }

                if (!found) {
                    activityRecords.add(record);
                }
            } else {
                activityRecords.add(record);
            }
        }
    }

    /**
     * Reads each key's value separately; an entry removed between the two reads returns null and
     * is skipped. An exception during iteration is printed and the partial count is returned.
     */
    public int countActivitiesInState(int state) {
        Set<Activity> activities = activityStates.keySet();
        int count = 0;

        if (activities != null) {
            try {
                if (activities.size() > 0) {
                    for (Activity activity : activities) {
                        Integer currentState = activityStates.get(activity);
                        if (currentState != null && currentState == state) {
                            ++count;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return count;
    }

    /**
     * Matches on the simple class name, so a null className throws; returns a new list, which the
     * caller may change without touching startedActivities.
     */
    public ArrayList<Activity> findActivitiesByClassName(String className) {
        ArrayList<Activity> result = new ArrayList<>();

        synchronized (startedActivities) {
            for (Activity activity : startedActivities) {
                if (className.equals(activity.getClass().getSimpleName())) {
                    result.add(activity);
                }
            }
            return result;
        }
    }

    /**
     * The last element is the most recently added activity, not the most recently resumed one;
     * returns null when the list is empty.
     */
    public Activity getTopActivity() {
        synchronized (startedActivities) {
            if (startedActivities.size() == 0) {
                return null;
            } else {
                return startedActivities.get(startedActivities.size() - 1);
            }
        }
    }

    /**
     * Returns -1 for an activity never resumed in this process or already destroyed.
     */
    public int getActivityState(Activity activity) {
        Integer state = activityStates.get(activity);
        return state == null ? -1 : state;
    }

    /**
     * Returns 0 when the key is absent.
     */
    public long getSavedLong() {
        return KvStore.create(this, prefFileName).getLong(prefKeyName, 0L);
    }

    public boolean isStateUnset() {
        return pendingState == -1;
    }

    /**
     * Calls a static no-argument method on one decoded class to get an instance, calls a
     * no-argument accessor on it to get a second object, then calls that object's int setter with
     * 80. Any failure, including a missing class, is swallowed by the catch below.
     */
    public void applyReflectiveSetting() {
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            byte[] targetClassBytes = new byte[]{};
            byte[] targetClassKeyBytes = new byte[]{-22, -41};
            Class<?> targetClass = Class.forName(decoder.decode(targetClassBytes, targetClassKeyBytes));

            Class<?> holderClass = Class.forName(decoder.decode(new byte[]{}, new byte[]{}));

            Method instanceMethod = targetClass.getMethod(decoder.decode(new byte[]{}, new byte[]{}));
            Method accessorMethod = targetClass.getMethod(decoder.decode(new byte[]{}, new byte[]{}));

            Method setterMethod = holderClass.getMethod(decoder.decode(new byte[]{}, new byte[]{}), Integer.TYPE);

            Object targetInstance = instanceMethod.invoke(null);
            Object holderInstance = accessorMethod.invoke(targetInstance);

            setterMethod.invoke(holderInstance, 80);

        } catch (Throwable t) {
            // Reflection failures are ignored.
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When the display cache is stale, the cached size, display and metrics are reset so they
        // are computed again, and the new configuration is posted on EventBus before super runs.
        if (DensityUtil.isCacheStale() || DensityUtil.isConfigStale()) {
            DensityUtil.cachedHeight = -1;
            DensityUtil.cachedWidth = -1;
            DensityUtil.cachedDisplay = null;
            DensityUtil.cachedMetrics = null;
            EventBus.getDefault().post(newConfig);
        }

        super.onConfigurationChanged(newConfig);
        FileLogger.logTagged(logTag, decryptTag(new byte[]{}, new byte[]{-44, 22}, 35) + newConfig + decryptTag(new byte[]{}, new byte[]{117, -16}, 16) + Build.MODEL);
        // The locale is refreshed after logging; a detected language change sets
        // CommonsSDK.debugMode to true.
        DeviceLocale.refreshLocale();

        if (DeviceLocale.languageChanged) {
            CommonsSDK.debugMode = true;
        }
    }

    @Override
    public void onCreate() {
        // The result is shared through SplitState.cache and computed at most once per process,
        // under the reference's own lock.
        AtomicReference<Boolean> splitsState = SplitState.cache;
        SplitChecker splitChecker = new SplitChecker(this, Runtime.getRuntime(), new ComponentManager(this, getPackageManager()), splitsState);

        boolean splitsMissing;
        synchronized (splitsState) {
            if (splitsState.get() == null) {
                PackageManager packageManager = getPackageManager();
                boolean splitsRequired = false;
                try {
                    // 128 is PackageManager.GET_META_DATA, without which metaData would not be
                    // filled.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 128);
                    if (applicationInfo != null) {
                        Bundle metaData = applicationInfo.metaData;
                        // Only a Boolean TRUE value marks splits as required; a missing key,
                        // string values and a missing package all leave it false.
                        splitsRequired = metaData != null
                                && Boolean.TRUE.equals(metaData.get("com.android.vending.splits.required"));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    SplitChecker.logger.log(5, "App '%s' is not found in the PackageManager",
                            new Object[]{splitChecker.context.getPackageName()});
                }

                boolean missing = false;
                if (splitsRequired) {
                    Set<String> installedSplits;
                    try {
                        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        installedSplits = new HashSet<>();
                        if (packageInfo != null) {
                            String[] splitNames = packageInfo.splitNames;
                            if (splitNames != null) {
                                Collections.addAll(installedSplits, splitNames);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        SplitChecker.logger.log(5, "App '%s' is not found in PackageManager",
                                new Object[]{splitChecker.context.getPackageName()});
                        installedSplits = Collections.emptySet();
                    }
                    // Splits count as missing when they are required and the installed split set
                    // is empty or holds just the empty name; a failed package lookup uses the
                    // empty set, so it also counts as missing.
                    missing = installedSplits.isEmpty() || installedSplits.size() == 1 && installedSplits.contains("");
                }
                splitsState.set(missing);
            }
            splitsMissing = splitChecker.installState.get().booleanValue();
        }

        boolean stopStartup;
        if (splitsMissing) {
            boolean missingSplitsActivityFound = false;
            // If a task already shows the missing-splits activity, startup stops here without
            // exiting, leaving that screen in place.
            Iterator<ActivityManager.AppTask> iterator = splitChecker.getAppTasks().iterator();

            while (iterator.hasNext()) {
                ActivityManager.AppTask appTask = iterator.next();
                if (appTask.getTaskInfo() != null
                        && appTask.getTaskInfo().baseIntent != null
                        && appTask.getTaskInfo().baseIntent.getComponent() != null) {
                    ComponentName componentName = appTask.getTaskInfo().baseIntent.getComponent();
                    if (PlayCoreMissingSplitsActivity.class.getName().equals(componentName.getClassName())) {
                        missingSplitsActivityFound = true;
                        break;
                    }
                }
            }

            if (!missingSplitsActivityFound) {
                boolean anyActivityFound = false;

                // Looks for any task whose base component is an Activity subclass, which decides
                // below whether the missing-splits screen is shown.
                for (ActivityManager.AppTask task : splitChecker.getAppTasks()) {
                    ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
                    if (taskInfo == null) {
                        continue;
                    }

                    Intent baseIntent = taskInfo.baseIntent;
                    if (baseIntent != null && baseIntent.getComponent() != null) {
                        ComponentName componentName = taskInfo.baseIntent.getComponent();
                        Class<?> current = null;
                        String className = componentName.getClassName();

                        try {
                            current = Class.forName(className);
                        } catch (ClassNotFoundException ignored) {
                            // If the class cannot be loaded, asks PackageManager whether the
                            // component is a registered activity; a lookup failure skips that
                            // task.
                            SplitChecker.logger.log(5, "ClassNotFoundException when scanning class hierarchy of '%s'", new Object[]{className});
                            try {
                                anyActivityFound = splitChecker.context.getPackageManager().getActivityInfo(componentName, 0) != null;
                            } catch (PackageManager.NameNotFoundException ignored2) {
                                continue;
                            }
                            if (anyActivityFound) {
                                break;
                            }
                        }

                        // Walks up the superclass chain; it stops with current non-null only when
                        // Activity is reached, and the identity check ends the loop if
                        // getSuperclass returns the same class.
                        while (current != null && !current.equals(Activity.class)) {
                            Class<?> superClass = current.getSuperclass();
                            current = superClass != current ? superClass : null;
                        }

                        if (current != null) {
                            anyActivityFound = true;
                            break;
                        }
                    }
                }

                ComponentManager componentManager = splitChecker.componentManager;
                ComponentManager.logger.log(4, "Disabling all non-activity components", new Object[0]);
                // Enabled state 2 is COMPONENT_ENABLED_STATE_DISABLED, so services, receivers and
                // providers stay off while the process is ended.
                componentManager.setComponentsEnabledState(componentManager.getNonActivityComponents(), 2);

                for (ActivityManager.AppTask task : splitChecker.getAppTasks()) {
                    task.finishAndRemoveTask();
                }

                if (anyActivityFound) {
                    PackageManager packageManager = splitChecker.context.getPackageManager();
                    Context childContext = splitChecker.context;
                    ComponentName missingSplitsComponent = new ComponentName(childContext, PlayCoreMissingSplitsActivity.class);
                    // Enables the missing-splits activity (state 1, with flag 1, DONT_KILL_APP)
                    // and starts it only when an activity task was found; the process then exits
                    // either way.
                    packageManager.setComponentEnabledSetting(missingSplitsComponent, 1, 1);

                    Context childContext2 = splitChecker.context;
                    Intent intent = new Intent(childContext2, PlayCoreMissingSplitsActivity.class).addFlags(884998144);
                    splitChecker.context.startActivity(intent);
                }

                splitChecker.runtime.exit(0);
            }
            stopStartup = true;
        } else {
            ComponentManager componentManager = splitChecker.componentManager;
            Iterator<ComponentInfo> iterator = componentManager.getNonActivityComponents().iterator();

            // Finds whether every non-activity component is still disabled, which means an earlier
            // missing-splits run turned them off.
            boolean allDisabled = true;
            while (iterator.hasNext()) {
                ComponentInfo componentInfo2 = iterator.next();
                if (componentManager.packageManager.getComponentEnabledSetting(new ComponentName(componentInfo2.packageName, componentInfo2.name)) != 2) {
                    ComponentManager.logger.log(3, "Not all non-activity components are disabled", new Object[0]);
                    allDisabled = false;
                    break;
                }
            }
            if (allDisabled) {
                ComponentManager.logger.log(3, "All non-activity components are disabled", new Object[0]);
            }

            if (allDisabled) {
                ComponentManager componentManager2 = splitChecker.componentManager;
                ComponentManager.logger.log(4, "Resetting enabled state of all non-activity components", new Object[0]);
                // Resets those components to state 0, the manifest default, and exits, so the next
                // launch starts with them enabled.
                componentManager2.setComponentsEnabledState(componentManager2.getNonActivityComponents(), 0);
                splitChecker.runtime.exit(0);
            }
            stopStartup = false;
        }

        // Returns before super.onCreate, so none of the setup below runs while splits are missing.
        if (stopStartup) {
            return;
        }

        super.onCreate();
        decryptTag(new byte[]{}, new byte[]{5, -60}, 11);
        Log.getStackTraceString(new Throwable());

        DeviceInfo.collect();

        AppUtils.enabled = false;
        AppUtils.flagSet = false;

        sessionTimeoutMillis = 30L * 60 * 1000;

        // sessionId is empty on a fresh instance, so each process start hashes the build
        // fingerprint with the current nanoTime.
        if (TextUtils.isEmpty(sessionId)) {
            StringBuilder sb = new StringBuilder();
            try {
                sb.append(Build.FINGERPRINT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sessionId = Md5Utils.md5(sb.append(System.nanoTime()).toString());
        }
        int storedFlag = KvStore.DEFAULT_FLAG;

        // MMKV has to be initialized before any MMKV instance is opened; warning level keeps its
        // log output down.
        MMKV.initialize(this);
        MMKV.setLogLevel(MMKVLogLevel.LevelWarning);

        MMKV.registerHandler(new PassiveListener());

        HttpManager.getInstance();
        MessageBatcher messageBatcher = new MessageBatcher();
        HttpDispatcher batchRegistry = HttpDispatcher.getInstance();
        // The batcher is installed as the dispatcher's queue under the dispatcher's lock.
        synchronized (batchRegistry.lock) {
            batchRegistry.queue = messageBatcher;
        }

        HttpManager.getInstance();
        HttpMsgQueue msgQueue = new HttpMsgQueue();
        HttpEngine queueDispatcher = HttpEngine.getInstance();
        HttpEngine.QueueWorkerThread currentWorker = queueDispatcher.queueWorker;
        // Starts a worker when none exists; when one runs with a queue that is not equal to the
        // new one, its running flag is cleared and a new worker is started in its place.
        if (currentWorker == null) {
            HttpEngine.QueueWorkerThread worker = new HttpEngine.QueueWorkerThread(msgQueue);
            worker.start();
            queueDispatcher.queueWorker = worker;
        } else if (!currentWorker.msgQueue.equals(msgQueue)) {
            currentWorker.running = false;
            HttpEngine.QueueWorkerThread worker = new HttpEngine.QueueWorkerThread(msgQueue);
            worker.start();
            queueDispatcher.queueWorker = worker;
        }

        // Registers this object as the login listener and publishes the application to shared
        // holders before later steps read them.
        LoginManager2.getInstance().listener = this;
        AppGlobals.application = this;
        UiUtils.appContext = this.getApplicationContext();
        AssetExtractor.app = this;

        String previousPackageName = NetworkInfo2.cachedNetworkName;
        PackageManager packageManager = this.getPackageManager();
        String packageName = this.getPackageName();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            String versionName = packageInfo.versionName;
            // Stores the package versionCode and package name into the NetworkInfo2 static fields;
            // a failed lookup is printed and leaves them unchanged.
            NetworkInfo2.retryCount = packageInfo.versionCode;
            NetworkInfo2.cachedNetworkName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        BBI bbi = BBI.getInstance();
        new IntentFilter();
        bbi.application = this;

        // Starts a named background thread and builds a CallHandler on its looper for
        // NetworkInfo2.
        NetworkInfo2.networkMonitor = new NamedHandlerThread(decryptTag(new byte[]{}, new byte[]{-124, 123}, 7));
        NetworkInfo2.networkMonitor.start();
        Looper threadLooper = NetworkInfo2.networkMonitor.getLooper();
        NetworkInfo2.mainHandler = new CallHandler(threadLooper);

        String countryCode = CountryCodeUtil.getCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            countryCode.contentEquals(decryptTag(new byte[]{73, -7}, new byte[]{8, -68}, 2));
        }

        ScrollHelper analytics;
        // Lazy singletons are created under their class locks, so concurrent callers get the same
        // instance, and each is then published to AppGlobals.
        synchronized (ScrollHelper.class) {
            if (ScrollHelper.instance == null) {
                ScrollHelper.instance = new ScrollHelper();
            }
            analytics = ScrollHelper.instance;
        }
        AppGlobals.analytics = analytics;

        app.util3.ChatUtils remoteConfig;
        synchronized (app.util3.ChatUtils.class) {
            if (app.util3.ChatUtils.sharedInstance == null) {
                app.util3.ChatUtils.sharedInstance = new app.util3.ChatUtils();
            }
            remoteConfig = app.util3.ChatUtils.sharedInstance;
        }
        AppGlobals.remoteConfig = remoteConfig;

        AppGlobals.settings = AppBridge.getInstance();
        Application application = AppGlobals.application;
        // AppGlobals.activities refers to the same list object, so its users see every change and
        // should lock on it as this class does.
        AppGlobals.activities = startedActivities;

        RoomServiceHolder.getInstance().service = new Assert(6);

        SessionManager.instance.delegate = new app.common.utils.AppUtils();

        ChatLoader.getInstance().payload = new ChatMessageDispatcher();

        RxPlugins.errorHandler = new ExceptionLogger();

        // With privacy authorized, first_to_open is set false both in the editor and in
        // PrefsStore's cache.
        if (AppInfoHelper.isPrivacyAuthorized()) {
            PrefsStore prefsStore = PrefsStore.getInstance(this);
            prefsStore.editor.putBoolean("first_to_open", false);
            Boolean cachedValue = false;
            prefsStore.cacheValue("first_to_open", cachedValue);
        }

        String processName = readProcessName(this);
        FileLogger.logTagged("RuntimeCheck",
                ConvertHelper.newBuilderJoin("process_name = ", processName, ", pid = ").append(android.os.Process.myPid()).toString());

        AppConfig.mainThread = Thread.currentThread();
        // Checks run in order and the first match sets one role flag; names containing ":leak" or
        // ":pushservice" leave all flags unchanged, and any other name is the main process only
        // when it equals AppInfo.getProcessName().
        if (processName.contains(":crash.feedback")) {
            AppConfig.isCrashProcess = true;
        } else if (processName.contains("com.lorvavan.live:QALSERVICE")) {
            AppConfig.isQalProcess = true;
        } else if (processName.contains(":watch")) {
            AppConfig.isWatchProcess = true;
        } else if (!processName.contains(":leak") && !processName.contains(":pushservice")) {
            if (!TextUtils.equals(processName, AppInfo.getProcessName())) {
                AppConfig.isMainProcess = false;
            } else {
                AppConfig.isMainProcess = true;
            }
        }

        // The file-backed SVGA cache is set up first, then the parser gets the application context
        // and the cache is set up again with the default type.
        SVGACache.INSTANCE.onCreate(this, SVGACache.Type.FILE);

        SVGAParser svgaHelper = SVGAParser.shareParser;
        decryptTag(new byte[]{}, new byte[]{-111, -85}, 7);
        Context appContext = svgaHelper.context = getApplicationContext();
        SVGACache.INSTANCE.onCreate(appContext, SVGACache.Type.DEFAULT);
        ImageUtils.startPipeline();

        String cacheDir = this.getCacheDir().getAbsolutePath();
        File cacheFile = new File(cacheDir);
        try {
            // 134,217,728 bytes = 128 MiB of HTTP response cache in the cache directory; an
            // IOException is printed and startup goes on.
            HttpResponseCache.install(cacheFile, 134217728L);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each non-main process gets its own WebView data directory suffix, which Android P
        // requires before WebView is used in more than one process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !AppConfig.isMainProcess) {
            WebView.setDataDirectorySuffix(processName);
        }

        int versionCode = 15150000;

        SecurePrefs securePrefs = SecurePrefs.getInstance();
        String versionKey = decryptTag(new byte[]{}, new byte[]{-115, 60}, 19);
        // savedVersion is -1 when nothing was stored.
        int savedVersion = ScrollHelper.readInt(securePrefs.store, versionKey, -1);

        if (AppInfoHelper.isPrivacyAuthorized()) {
            String migrationKey = decryptTag(new byte[]{}, new byte[]{15, -114}, 19);
            // One-time migration for upgrades: saved 15140000 with the flag unset clears the cache
            // and files directories, sets the flag and marks privacy_authorized as 1, while -1 or
            // 15150000 skip it.
            if (savedVersion < versionCode && savedVersion > 0 && !KvStore.createDefault().store.decodeBool(migrationKey, false)) {
                try {
                    CacheManager cacheManager = new CacheManager();
                    cacheManager.clearCacheDir();
                    cacheManager.clearFilesDir();
                    KvStore.createDefault().store.encode(migrationKey, true);
                    PrefsStore prefsStore = PrefsStore.getInstance(MainApplication.instance);
                    prefsStore.editor.putInt("privacy_authorized", 1);
                    Integer cachedValue = 1;
                    prefsStore.cacheValue("privacy_authorized", cachedValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The version clause fails only for negatives other than -1, so -1 and 0 both give true
        // while -5 gives false.
        boolean needsPrivacySetup = !app.session4.SessionManager.instance.isCustomized()
                && !AppInfoHelper.isPrivacyAuthorized()
                && (savedVersion == -1 || savedVersion >= 0);

        String dispatcherTag = ListenerDispatcher.TAG;
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});

        if (AppConfig.isMainProcess) {
            decoder.decode(new byte[]{}, new byte[]{});
            AppInfoHelper.getCpuAbis();
            decoder.decode(new byte[]{}, new byte[]{});

            // The installer package name is looked up once and kept in
            // AppInfoHelper.cachedDeviceId; lookup failures are printed.
            if (!TextUtils.isEmpty(AppInfoHelper.cachedDeviceId)) {
                String installerPackage = AppInfoHelper.cachedDeviceId;
            } else {
                try {
                    AppInfoHelper.cachedDeviceId = MainApplication.instance.getPackageManager().getInstallerPackageName(CommonsSDK.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(AppInfoHelper.cachedDeviceId)) {
                    String installerPackage = AppInfoHelper.cachedDeviceId;
                }
            }

            FileLogger.logTagged(logTag, decryptTag(new byte[]{}, new byte[]{97, -30}, 6) + AppInfo.getProcessName());
            lastCheckTime = System.currentTimeMillis();
            InitConfig initConfig = new InitConfig(this, false, null);
            DialogManager.init(initConfig);
        }

        int processFlag = 3;
        // Startup dispatches with flag 1 while privacy consent is pending and 3 otherwise; the
        // receiver below dispatches 2 once consent arrives.
        int dispatchFlag = needsPrivacySetup ? 1 : processFlag;

        ListenerDispatcher listenerDispatcher = new ListenerDispatcher();
        listenerDispatcher.dispatch(processName, dispatchFlag);

        if (needsPrivacySetup) {
            IntentFilter filter = new IntentFilter();
            String actionKey = decryptTag(new byte[]{}, new byte[]{33, -49}, 19);

            filter.addAction(actionKey);
            // Not exported, so only this app can deliver the action; the receiverRegistered latch
            // makes the accept path run once, even though the receiver stays registered.
            ContextCompat.registerReceiver(this, new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    if (MainApplication.this.receiverRegistered) {
                        return;
                    }

                    MainApplication.this.receiverRegistered = true;
                    AppInfoHelper.acceptPrivacy();

                    listenerDispatcher.dispatch(processName, 2);

                    if (AppConfig.isMainProcess) {
                        ThreadHandlers.postIo(new Runnable() {
                            public void run() {
                                SessionTracker.initTracking();
                            }
                        });
                    }

                }
            }, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        } else {
            // With consent not pending, privacy is accepted immediately instead of waiting for the
            // broadcast.
            AppInfoHelper.acceptPrivacy();
        }

        this.registerActivityLifecycleCallbacks(new RiskLifecycleCallbacks());

        if (AppConfig.isMainProcess) {
            String schedulerTag = NotificationScheduler.TAG;
            // On a first launch without customization, the time is recorded; before consent, a
            // ReminderCancelListener joins the same registry that foreground changes notify, and
            // after consent a notification is scheduled at once.
            if (!app.session4.SessionManager.instance.isCustomized() && SettingsStore.getInstance(AppGlobals.getContext()).firstLaunch) {
                NotificationScheduler.lastScheduledAt = System.currentTimeMillis();
                if (!AppInfoHelper.isPrivacyAuthorized()) {
                    ListenerRegistry listenerRegistry = ListenerRegistry.SingletonHolder.INSTANCE;
                    ReminderCancelListener reminderListener = new ReminderCancelListener();
                    listenerRegistry.listeners.addListener(reminderListener);
                } else {
                    NotificationScheduler.scheduleNotification();
                }
            }
        }

        String initCompleteMsg = decryptTag(new byte[]{}, new byte[]{-19, -60}, 12);
        FileLogger.logTagged(logTag, initCompleteMsg);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // With trimming enabled, the image pipeline's memory caches are cleared; exceptions are
        // printed.
        if (trimEnabled) {
            try {
                String memInfo = AppInfoHelper.osRelease;
                String logCat = CommonsSDK.tag;
                ImagePipeline pipeline = ImageUtils.getPipeline();
                if (pipeline != null) {
                    pipeline.clearMemoryCaches();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String memInfo = AppInfoHelper.osRelease;
        String logCat = CommonsSDK.tag;
        // Runs on every low-memory call, whatever trimEnabled is, trimming the image cache to a
        // target of -1, below any size.
        ImageUtils.cache.trimToSize(-1);
    }

    @Override
    public void onTerminate() {
        NtpClock ntpClock = NtpClock.getInstance();
        // Removes the pending sync task only if a sync is running, then clears the flag.
        if (ntpClock.synced) {
            ntpClock.handler.removeCallbacks(ntpClock.syncTask);
            ntpClock.synced = false;
        }

        DnsResolver dnsResolver = DnsResolver.getInstance();
        // Shuts down the DNS executor and drops resolved entries; Android does not call
        // onTerminate on production devices, so this cleanup is not something to rely on.
        dnsResolver.executor.shutdown();
        dnsResolver.resolved.clear();

        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        try {
            // Only levels 60 and 80 produce a trim type; any other level of 60 or more does
            // nothing.
            if (trimEnabled && level >= 60) {
                MemoryTrimType trimType = null;
                if (level == 60) {
                    trimType = MemoryTrimType.OnSystemLowMemoryWhileAppInForeground;
                } else if (level == 80) {
                    trimType = MemoryTrimType.OnSystemLowMemoryWhileAppInBackground;
                }

                if (trimType != null) {
                    for (MemoryTrimmable trimmable : memoryTrimmables) {
                        trimmable.trim(trimType);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * XOR-decodes the first {@code count} bytes of {@code data} (at most all of them) in place with
     * the repeating key and returns them as a UTF-8 string.
     */
    private static String decryptTag(byte[] data, byte[] key, int count) {
        int keyIndex = 0;
        // The key wraps around: with a 2-byte key and count 5, the key indices used are 0, 1, 0,
        // 1, 0. Bytes change in place, so decoding the same array twice restores the input.
        for (int i = 0; i < count && i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Decodes the whole array by passing its length as the count.
     */
    private static String decryptTag(byte[] data, byte[] key) {
        return decryptTag(data, key, data.length);
    }

    /**
     * The cast to T is erased, so the original Throwable is thrown unwrapped; the RuntimeException
     * return type only lets callers write throw sneakyRethrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
        throw (T) t;
    }
}
