package app.errors;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.util.Locale;

/**
 * The app's environment as the crash and log handlers read it. Subclasses give the context and the
 * values they know; the rest follow from those.
 */
public abstract class AppEnv {

    public long feedbackInterval;
    public long lastCrashTime;

    public abstract Context getContext();

    public String getDeviceId() {
        return "";
    }

    public String getExtraInfo() {
        return "";
    }

    public String getProcessName() {
        Context context = getContext();
        return context == null ? "" : context.getApplicationInfo().processName;
    }

    public String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public boolean isDebugMode() {
        return false;
    }

    public int getVersionCode() {
        return getAppVersionCode(getContext());
    }

    public int getAppVersionCode(Context context) {
        return getPackageVersionCode(context);
    }

    public int getPackageVersionCode(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getChannel() {
        return getChannelId();
    }

    public String getChannelId() {
        return "";
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getLocaleInfo() {
        return Locale.getDefault().toString();
    }

    public String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    public String getCrashId() {
        return "";
    }

    public String getUserId() {
        return "";
    }

    public String getSessionId() {
        return getUserId();
    }

    public String getTopActivityName() {
        return "";
    }

    public int getActivityCount() {
        return 0;
    }

    public int getProductId() {
        return 0;
    }

    public int getDataVersion() {
        return 0;
    }

    public int getMode() {
        return 0;
    }

    public boolean isUIProcess() {
        Context context = getContext();
        return context != null && context.getPackageName().equals(getProcessName());
    }

    public boolean isMobileRoot() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isSilentMode() {
        return false;
    }

    public String getSavePath() {
        Context context = getContext();
        return context == null ? "" : context.getFilesDir().getAbsolutePath();
    }

    public String getStorageDir() {
        return getSavePath();
    }

    public String getRootDir() {
        return getStorageDir();
    }

    public String getLogFileName() {
        return getFilePrefix() + getProcessName();
    }

    public String getFilePrefix() {
        return "";
    }

    public String getLogTagName() {
        return getLogTag();
    }

    public String getLogTag() {
        return getCustomTag();
    }

    public String getCustomTag() {
        return "";
    }

    public String getLoggerName() {
        return getLogTagName();
    }

    public String getLogDirSuffix() {
        return getProcessName().replace(':', '_');
    }

    public long getFeedbackInterval() {
        return feedbackInterval;
    }

    public void setFeedbackInterval(long time) {
        feedbackInterval = time;
    }

    public void recordCrashTime(long time) {
        lastCrashTime = time;
    }

    public boolean interceptCrash(Context context, String str, String str2) {
        return false;
    }

    public void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void onInit() {
    }

    public void onFinish() {
    }

    /** Hooks of the crash report that CrashHandlerSDK's config overrides: saving, before/after a report, times, tag. */
    public boolean saveFile(Context context, String filename, String content) {
        return false;
    }

    public void onBeforeReport() {
    }

    public void onReportFinished() {
    }

    public void setRecentCrashTime(long timestamp) {
        recordCrashTime(timestamp);
    }

    public long getLastCrashFeedbackTime() {
        return getFeedbackInterval();
    }

    public void setLastCrashFeedbackTime(long timestamp) {
        setFeedbackInterval(timestamp);
    }

    public void flush() {
    }

    public String getExtraTag() {
        return getCustomTag();
    }
}
