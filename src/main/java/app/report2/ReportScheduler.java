/*
 * Periodically gathers device and session state into a map and keeps the next pass scheduled on a
 * java.util.Timer. run() posts sendReport to the IO handler after 15 seconds. sendReport compares
 * the stored last-report time with reportInterval. It then either re-arms ReportTimer for the
 * remaining wait, or stamps the current time, builds the map and re-arms for a full interval.
 * ReportTask calls sendReport again when it fires, so the cycle goes on while each pass reaches a
 * schedule call, and every pass ends by maintaining the first_service_active timestamp in
 * PrefsStore.
 */
package app.report2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import codec.DecoderHolder;
import codec.StringDecoder;

import com.lorvavan.live.utils.CommonsSDK;

import app.live.config.DefaultStrings;
import app.live.config.ThreadHandlers;

import app.report3.TrackEvent;

import config.AppConfig;

import app.context.AppGlobals;

import app.config8.MainApplication;

import app.log.NetworkMonitor;

import app.bridge2.PermissionHelper;

import app.crash.PrefsStore;

import com.google.android.gms.common.GoogleApiAvailability;

import app.session4.SessionManager;

import app.text.UiHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ReportScheduler implements Runnable {

    /** Minimum age of the first-active timestamp before it is renewed: 3 hours with AppConfig.debug, else 1 day. */
    public static final long firstActiveWindow;
    /** Time between two reports: 1 minute with AppConfig.debug, else 6 hours. */
    public static final long reportInterval;

    /**
     * Owned by this scheduler; its schedule method swaps javaTimer and timerTask, which stay null
     * until the first schedule with a positive delay.
     */
    public ReportTimer timer = new ReportTimer();
    public Timer javaTimer = null;
    public TimerTask timerTask = null;

    static {
        boolean debug = AppConfig.debug;
        firstActiveWindow = debug ? 10800000L : 86400000L;
        reportInterval = debug ? 60000L : 21600000L;
    }

    public class ReportTimer {

        private ReportTimer() {
        }

        /** Replaces any pending report with one that runs after the given delay. */
        public void schedule(long delay) {
            // A zero or negative delay leaves any pending task and timer untouched.
            if (delay > 0) {
                ReportScheduler reportScheduler = ReportScheduler.this;
                if (reportScheduler.timerTask != null) {
                    reportScheduler.timerTask.cancel();
                    reportScheduler.timerTask = null;
                }
                if (reportScheduler.javaTimer != null) {
                    // Each call throws away the old Timer and its thread and builds a fresh one,
                    // so a new schedule replaces the pending report rather than adding a second
                    // one.
                    reportScheduler.javaTimer.purge();
                    reportScheduler.javaTimer.cancel();
                    reportScheduler.javaTimer = null;
                }

                reportScheduler.javaTimer = new Timer();
                reportScheduler.timerTask = new ReportTask(reportScheduler);
                // Timer.schedule throws IllegalArgumentException for a negative delay and
                // IllegalStateException for a cancelled timer or task; both are only printed,
                // which leaves no report pending.
                try {
                    reportScheduler.javaTimer.schedule(reportScheduler.timerTask, delay);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs one report pass. Example without debug: the last report is stored at 1,000,000 ms and
     * now is 10,000,000 ms, so delay is 1,000,000 + 21,600,000 − 10,000,000 = 12,600,000 ms and
     * the timer is only re-armed for that wait. Once delay reaches zero or below, the current time
     * is written as the new last-report time before the map is built.
     */
    public static void sendReport(ReportScheduler reportScheduler) {
        ReportTimer timer = reportScheduler.timer;
        // Every break out of this block skips the map building and lands on the
        // first_service_active upkeep, so that upkeep runs on every pass.
        report:
        {
            long delay;
            try {
                SettingsStore settingsStore = SettingsStore.getInstance(MainApplication.instance);
                String lastReportTimeKey = SettingsStore.lastReportTimeKey;
                long nextReportTime = settingsStore.prefs.store.getLong(lastReportTimeKey, 0L) + reportInterval;
                long currentTimeMillis = System.currentTimeMillis();
                delay = nextReportTime - currentTimeMillis;
                if (delay <= 0) {
                    SettingsStore.getInstance(MainApplication.instance).prefs.edit().putLong(lastReportTimeKey, currentTimeMillis);
                }
            } catch (NullPointerException e) {
                // A NullPointerException while reading the stored time ends the block without
                // re-arming the timer, so this pass queues no later report.
                e.printStackTrace();
                break report;
            }
            if (delay > 0) {
                if (timer != null) {
                    timer.schedule(delay);
                }
                break report;
            }
            byte[] k = {};
            StringDecoder decoder = DecoderHolder.decoder;
            decoder.decode(k, k);
            HashMap hashMap = new HashMap();
            SettingsStore settingsStore = SettingsStore.getInstance(MainApplication.instance);
            String firstLaunchKey = SettingsStore.firstLaunchKey;
            // The first-launch flag reads as 0 until the next line stores 1, so only the first
            // pass that gets here records the first-report value.
            boolean firstReport = settingsStore.prefs.store.getInt(firstLaunchKey, 0) == 0;
            SettingsStore.getInstance(MainApplication.instance).prefs.edit().putInt(firstLaunchKey, 1);
            hashMap.put(decoder.decode(k, k), firstReport ? decoder.decode(k, k) : decoder.decode(k, k));
            String networkKey = decoder.decode(k, k);
            StringBuilder sb = new StringBuilder();
            // Network code: 1 on Wi-Fi, 4 on high-speed mobile, 5 on other mobile, and 3 when
            // neither Wi-Fi nor mobile is reported.
            int networkType = 1;
            if (!NetworkMonitor.isWifi()) {
                if (!NetworkMonitor.isMobile()) {
                    networkType = 3;
                } else if (!NetworkMonitor.highSpeedMobile) {
                    networkType = 5;
                } else {
                    networkType = 4;
                }
            }
            UiHelper.putIntoMap(sb, networkType, "", hashMap, networkKey);
            hashMap.put(decoder.decode(k, k), "" + System.currentTimeMillis());
            // Session fields come from three cases. A customized session with a current session
            // object stores its own values. A customized one without a session object stores empty
            // and fixed values. A non-customized one stores the CommonsSDK id with the same
            // placeholders.
            if (SessionManager.instance.isCustomized()) {
                hashMap.put(decoder.decode(k, k), decoder.decode(k, k));
                hashMap.put(decoder.decode(k, k), SessionManager.instance.getSessionId());
                if (SessionManager.instance.getSession() != null) {
                    // A state outside the three matched cases adds no state entry, but the label
                    // and both codes are still stored.
                    String state = SessionManager.instance.getSession().state;
                    // the hash code filters the state before it is compared with a decoded value
                    int hashCode = state.hashCode();
                    if (hashCode == 48 && state.equals(decoder.decode(k, k))) {
                        hashMap.put(decoder.decode(k, k), decoder.decode(k, k));
                    } else if (hashCode == 49 && state.equals(decoder.decode(k, k))) {
                        hashMap.put(decoder.decode(k, k), decoder.decode(k, k));
                    } else if (hashCode == 1444 && state.equals(decoder.decode(k, k))) {
                        hashMap.put(decoder.decode(k, k), decoder.decode(k, k));
                    }
                    hashMap.put(decoder.decode(k, k), SessionManager.instance.getSession().label);
                    String primaryKey = decoder.decode(k, k);
                    UiHelper.putIntoMap(new StringBuilder(), SessionManager.instance.getSession().primaryCode, "", hashMap, primaryKey);
                    String secondaryKey = decoder.decode(k, k);
                    UiHelper.putIntoMap(new StringBuilder(), SessionManager.instance.getSession().secondaryCode, "", hashMap, secondaryKey);
                } else {
                    hashMap.put(decoder.decode(k, k), "");
                    hashMap.put(decoder.decode(k, k), "");
                    hashMap.put(decoder.decode(k, k), decoder.decode(k, k));
                    hashMap.put(decoder.decode(k, k), decoder.decode(k, k));
                }
            } else {
                hashMap.put(decoder.decode(k, k), decoder.decode(k, k));
                hashMap.put(decoder.decode(k, k), CommonsSDK.getId(MainApplication.instance));
                hashMap.put(decoder.decode(k, k), "");
                hashMap.put(decoder.decode(k, k), "");
                hashMap.put(decoder.decode(k, k), decoder.decode(k, k));
                hashMap.put(decoder.decode(k, k), decoder.decode(k, k));
            }
            String cameraKey = decoder.decode(k, k);
            // Double-checked lazy creation of the shared ProcessFlags under its class lock, so
            // passes running at once do not each build one.
            if (ProcessFlags.instance == null) {
                synchronized (ProcessFlags.class) {
                    if (ProcessFlags.instance == null) {
                        ProcessFlags.instance = new ProcessFlags();
                    }
                }
            }
            hashMap.put(cameraKey, String.valueOf(ProcessFlags.instance.getProcessFlags()));
            String firstFlagValue;
            String secondFlagValue;
            String thirdFlagValue;
            String permissionValue;
            // Each of the three PrefsStore flags and the notification permission picks one of two
            // values; all four are put into the map together after the checks.
            if (PrefsStore.getInstance(MainApplication.instance).isNotifiManagerSpNotifiOpened()) {
                firstFlagValue = decoder.decode(k, k);
            } else {
                firstFlagValue = decoder.decode(k, k);
            }
            if (PrefsStore.getInstance(MainApplication.instance).isNotifiBlockTime()) {
                secondFlagValue = decoder.decode(k, k);
            } else {
                secondFlagValue = decoder.decode(k, k);
            }
            if (PrefsStore.getInstance(MainApplication.instance).isNotifiOfficialLetterOpened()) {
                thirdFlagValue = decoder.decode(k, k);
            } else {
                thirdFlagValue = decoder.decode(k, k);
            }
            if (PermissionHelper.isNotificationEnabled()) {
                permissionValue = decoder.decode(k, k);
            } else {
                permissionValue = decoder.decode(k, k);
            }
            hashMap.put(decoder.decode(k, k), firstFlagValue);
            hashMap.put(decoder.decode(k, k), secondFlagValue);
            hashMap.put(decoder.decode(k, k), thirdFlagValue);
            hashMap.put(decoder.decode(k, k), permissionValue);
            // stays -1 when the check fails
            int availability = -1;
            // Any exception from the availability check is swallowed and leaves -1, which falls
            // into the second branch below.
            try {
                GoogleApiAvailability availabilityChecker = GoogleApiAvailability.getInstance();
                availability = availabilityChecker.isGooglePlayServicesAvailable(MainApplication.instance);
            } catch (Exception e) {
            }
            String availabilityKey = DecoderHolder.decoder.decode(new byte[]{-84, -110}, new byte[]{-53, -30});
            String availabilityValue;
            // Only a result of 0, ConnectionResult.SUCCESS, picks the first value; every other
            // status, including -1, picks the second.
            if (availability == 0) {
                availabilityValue = DecoderHolder.decoder.decode(new byte[]{91}, new byte[]{});
            } else {
                availabilityValue = DecoderHolder.decoder.decode(new byte[]{-77}, new byte[]{-125, -57});
            }
            hashMap.put(availabilityKey, availabilityValue);
            Context storeContext = AppGlobals.application;
            // The Play Store versionCode is cached in DefaultStrings.valueOne, so the package
            // lookup repeats only while that value is empty and the application context exists; a
            // missing package leaves it empty for the next pass.
            if (TextUtils.isEmpty(DefaultStrings.valueOne) && storeContext != null) {
                PackageManager packageManager = storeContext.getPackageManager();
                if (packageManager != null) {
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo("com.android.vending", 8256);
                        if (packageInfo != null) {
                            DefaultStrings.valueOne = "" + packageInfo.versionCode;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }
            Context servicesContext = AppGlobals.application;
            // Same caching for the Google Play services versionCode in DefaultStrings.valueTwo.
            if (TextUtils.isEmpty(DefaultStrings.valueTwo) && servicesContext != null) {
                PackageManager packageManager = servicesContext.getPackageManager();
                if (packageManager != null) {
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo("com.google.android.gms", 64);
                        if (packageInfo != null) {
                            DefaultStrings.valueTwo = "" + packageInfo.versionCode;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }
            List<Map<String, Object>> pendingEvents = TrackEvent.events;
            // A pass that builds the map re-arms for a full reportInterval, which matches the
            // last-report time it just stored.
            if (timer != null) {
                timer.schedule(reportInterval);
            }
        }
        // A missing or non-positive first_service_active value is set to now, and the pass ends
        // there without the age check.
        if (PrefsStore.getInstance(AppGlobals.application).getLong("first_service_active", 0L) <= 0) {
            PrefsStore prefsStore = PrefsStore.getInstance(AppGlobals.application);
            long currentTimeMillis = System.currentTimeMillis();
            prefsStore.editor.putLong("first_service_active", currentTimeMillis);
            prefsStore.cacheValue("first_service_active", currentTimeMillis);
            return;
        }
        long firstActive = PrefsStore.getInstance(AppGlobals.application).getLong("first_service_active", 0L);
        // Example without debug: a first-active time 90,000,000 ms old is at least 86,400,000, so
        // it is renewed to now; with debug the threshold is 10,800,000.
        if (System.currentTimeMillis() - firstActive >= firstActiveWindow) {
            PrefsStore prefsStore = PrefsStore.getInstance(AppGlobals.application);
            long currentTimeMillis = System.currentTimeMillis();
            prefsStore.editor.putLong("first_service_active", currentTimeMillis);
            prefsStore.cacheValue("first_service_active", currentTimeMillis);
        }
    }

    @Override
    public void run() {
        // Each run only queues a pass 15 seconds later on the IO handler; that pass arms the timer
        // for later reports.
        ThreadHandlers.postIoDelayed(() -> sendReport(this), 15000L);
    }

}
