/*
 * Supplies the crash reporter with its settings and with live app state by overriding the AppEnv
 * callbacks. Fixed answers such as prefix, tags, flags and version are constants. Activity,
 * session, channel, locale, device and extra info are read from app-wide singletons only when a
 * callback is set; otherwise these getters return an empty string or zero. The feedback interval
 * and the three recent crash times are kept in PrefsStore, each written through its editor and its
 * cache together.
 */
package app.crash;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import app.chat.dispatch.CountryCodeUtil;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.config8.MainApplication;
import app.context.AppGlobals;
import app.errors.AppEnv;
import app.report2.AppMetaData;
import app.session4.SessionManager;
import app.ui7.MainActivity;

import com.lorvavan.flavor.HertzCommonFlavor;
import com.lorvavan.live.utils.AppInfoHelper;

import init.CrashCallbackImpl;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CrashReportConfig extends AppEnv {

    public static CrashReportConfig instance;

    public Context context = null;

    /**
     * When null, every callback-gated getter returns "" or 0. When set, it must be a
     * CrashCallbackImpl, or the casts in those getters throw ClassCastException.
     */
    public FileUtils.CrashCallback callback = null;

    public CrashReportConfig(Context context, FileUtils.CrashCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public String getFilePrefix() {
        return "crash_";
    }

    @Override
    public String getCustomTag() {
        return "";
    }

    @Override
    public String getLogTag() {
        return "crash_live_tag";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getStorageDir() {
        return FileUtils.getStorageDir();
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public String getSdkVersion() {
        return "3.0";
    }

    @Override
    public int getVersionCode() {
        return 26902265;
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean interceptCrash(Context context, String str, String str2) {
        return false;
    }

    @Override
    public int getActivityCount() {
        // The count comes from MainApplication.instance; the callback is only checked, never
        // called.
        if (callback != null) {
            Objects.requireNonNull((CrashCallbackImpl) callback);
            return MainApplication.instance.getStartedActivityCount();
        }
        return 0;
    }

    @Override
    public String getTopActivityName() {
        if (callback != null) {
            Objects.requireNonNull((CrashCallbackImpl) callback);
            MainApplication application = (MainApplication) AppGlobals.application;
            // Locking the list keeps the size check and the read of the last element consistent.
            // The most recently added activity is reported as the top one, and an empty list gives
            // "".
            synchronized (application.startedActivities) {
                String name;
                if (application.startedActivities.size() == 0) {
                    name = "";
                } else {
                    ArrayList<Activity> activities = application.startedActivities;
                    name = activities.get(activities.size() - 1).getClass().getName();
                }
                return name;
            }
        }
        return "";
    }

    @Override
    public String getSessionId() {
        if (callback != null) {
            Objects.requireNonNull((CrashCallbackImpl) callback);
            return SessionManager.instance.getSessionId();
        }
        return "";
    }

    @Override
    public String getChannel() {
        if (callback != null) {
            Objects.requireNonNull((CrashCallbackImpl) callback);
            return AppMetaData.getChannel();
        }
        return "";
    }

    @Override
    public String getProcessName() {

        String processName = "";
        int pid = android.os.Process.myPid();
        // Reads the context field and has no callback check, so it works with or without a
        // callback.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == mActivityManager) {
            return processName;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return processName;
        }
        // Returns the name of the running process whose pid equals this one, or "" when the
        // service, the process list or a match is missing.
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess != null && appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        return processName;
    }

    @Override
    public String getOsRelease() {
        if (callback != null) {
            Objects.requireNonNull((CrashCallbackImpl) callback);
            return AppInfoHelper.osRelease;
        }
        return "";
    }

    @Override
    public String getLocaleInfo() {
        if (callback != null) {
            Objects.requireNonNull((CrashCallbackImpl) callback);
            // The result has three parts separated by "/": the country code, the language of the
            // current locale, then the locale country.
            return CountryCodeUtil.getCountryCode() + "/" + app.chat.dispatch.LocaleProvider.getLocale().getLanguage() + "/" + CountryCodeUtil.getLocaleCountry();
        }
        return "";
    }

    @Override
    public String getDeviceId() {
        if (callback != null) {
            Objects.requireNonNull((CrashCallbackImpl) callback);
            return com.lorvavan.live.utils.CommonsSDK.getDeviceId();
        }
        return "";
    }

    @Override
    public long getFeedbackInterval() {
        // An absent key reads as 0.
        return PrefsStore.getInstance(AppGlobals.getContext()).getLong("CrashFeedbackInterval", 0L);
    }

    @Override
    public void setFeedbackInterval(long time) {
        // The value is written to the editor and to the cached copy under the same key, as
        // recordCrashTime also does.
        PrefsStore prefs = PrefsStore.getInstance(AppGlobals.getContext());
        prefs.editor.putLong("CrashFeedbackInterval", time);
        prefs.cacheValue("CrashFeedbackInterval", time);
    }

    @Override
    public void recordCrashTime(long time) {
        PrefsStore prefs = PrefsStore.getInstance(AppGlobals.getContext());
        // Absent keys read as 0, so the first call writes slot one. With stored times 500, 300 and
        // 800, the tests pick slot two, and ties go to the earlier slot.
        long timeOne = prefs.getLong("recent_crash_time_one", 0L);
        long timeTwo = prefs.getLong("recent_crash_time_two", 0L);
        long timeThree = prefs.getLong("recent_crash_time_three", 0L);
        // overwrite the oldest of the three recorded crash times
        if (timeOne <= timeTwo && timeOne <= timeThree) {
            prefs.editor.putLong("recent_crash_time_one", time);
            prefs.cacheValue("recent_crash_time_one", time);
        } else if (timeTwo <= timeOne && timeTwo <= timeThree) {
            prefs.editor.putLong("recent_crash_time_two", time);
            prefs.cacheValue("recent_crash_time_two", time);
        } else {
            prefs.editor.putLong("recent_crash_time_three", time);
            prefs.cacheValue("recent_crash_time_three", time);
        }
    }

    @Override
    public String getExtraInfo() {
        if (callback != null) {
            Objects.requireNonNull((CrashCallbackImpl) callback);
            MainApplication application = (MainApplication) AppGlobals.application;
            String info = "";
            // Builds one segment per non-null record: a separator unless the record is at index 0,
            // then the activity name, then three labels followed in turn by launchFlags, state and
            // durationMs.
            for (int i = 0; i < application.activityRecords.size(); i++) {
                MainApplication.ActivityRecord record = application.activityRecords.get(i);
                if (record != null) {
                    StringBuilder builder = new StringBuilder().append(info);
                    String separator;
                    if (i != 0) {
                        // the separator is stored encoded
                        byte[] data = {64};
                        // Each data byte is XORed with the key byte at its index modulo the key
                        // length; with one data byte, only the first key byte is used.
                        byte[] key = {123, -60};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < 1) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        separator = new String(data, charset);
                    } else {
                        separator = "";
                    }
                    StringBuilder line = builder.append(separator).append(record.activityName);
                    // The labels come from DecoderHolder.decoder, which is given a data array and
                    // a key array for each label.
                    byte[] label = {-95};
                    StringDecoder decoder = DecoderHolder.decoder;
                    info = line.append(decoder.decode(label, new byte[]{-115, 52})).append(record.launchFlags)
                            .append(decoder.decode(new byte[]{-70}, new byte[]{-106, -78})).append(record.state)
                            .append(decoder.decode(new byte[]{-116}, new byte[]{-96, -52})).append(record.durationMs).toString();
                }
            }
            StringBuilder builder = new StringBuilder().append(info);
            // Same XOR scheme over five bytes with a two-byte key, so the key bytes alternate 0,
            // 1, 0, 1, 0. The result is the label placed before the current page tag, which is
            // appended last.
            byte[] data = {-119, -11, -60, -29, -104};
            byte[] key = {-91, -127};
            int index = 0;
            int keyIndex = 0;
            while (index < 5) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return builder.append(new String(data, charset)).append(MainActivity.currentPageTag).toString();
        }
        // Without a callback, no records or page tag are reported.
        return "";
    }

    @Override
    public boolean isSilentMode() {
        return false;
    }

    @Override
    public void killProcess() {
        try {
            // The 1.5 second pause comes before the process kills itself. If the sleep is
            // interrupted, the exception is printed and neither the kill nor the exit runs.
            Thread.sleep(1500);
            android.os.Process.killProcess(android.os.Process.myPid());
            // Exit status 10 is used only if killProcess returns.
            System.exit(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public int getAppVersionCode(Context context) {
        // Ignores its argument and returns the same number as getVersionCode.
        return 26902265;
    }
}
