/*
 * Enum singleton that holds crash-reporting settings, together with an inner AppEnv that serves
 * them. The chained setters each return INSTANCE. init installs a CrashConfig into
 * AppEnvHolder.env, points AppPrefs at the crash_sp preferences, records AppPrefs.timestamp once,
 * stores the crash id and then starts AppEnvHolder. CrashConfig reads the enum fields each time a
 * getter runs instead of copying them. Crash id, channel id and data version must be set before
 * their getters are called, or those getters throw.
 */
package com.lorvavan.base.crash;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.errors.AppEnv;
import app.errors.AppEnvHolder;
import app.prefs2.AppPrefs;

public enum CrashHandlerSDK {
    INSTANCE;

    /**
     * null here, like -1 in the int fields, means unset. CrashConfig either falls back to a
     * default or throws when it meets these values.
     */
    public String CrashId = null;
    /**
     * -1 means unset; in that case getVersionCode asks the package manager for the installed
     * versionCode.
     */
    public int VerCode = -1;
    public String ChannelId = null;
    public boolean isMobileRoot = false;
    public String procName = "";
    public boolean isUIProcess = true;
    public String savePath = null;
    public String logFileName = null;
    public String logTagName = null;

    /**
     * Must be 0 or more before getDataVersion is called; otherwise that getter throws an Error.
     */
    public int dbVer = -1;

    public CrashHandlerSDK setCrashId(String crashId) {
        this.CrashId = crashId;
        return this;
    }

    public CrashHandlerSDK setVersionCode(int versionCode) {
        this.VerCode = versionCode;
        return this;
    }

    public CrashHandlerSDK setChannelIdString(String channelId) {
        this.ChannelId = channelId;
        return this;
    }

    public CrashHandlerSDK isMobileRoot(boolean isMobileRoot) {
        this.isMobileRoot = isMobileRoot;
        return this;
    }

    public CrashHandlerSDK setProcName(String procName) {
        this.procName = procName;
        return this;
    }

    public CrashHandlerSDK IsUIProcess(boolean isUIProcess) {
        this.isUIProcess = isUIProcess;
        return this;
    }

    public CrashHandlerSDK setFileSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public CrashHandlerSDK setLogFileName(String logName) {
        this.logFileName = logName;
        return this;
    }

    public CrashHandlerSDK setLogTagName(String tagName) {
        this.logTagName = tagName;
        return this;
    }

    public CrashHandlerSDK setDataVersionInt(int verInt) {
        this.dbVer = verInt;
        return this;
    }

    /**
     * The env and prefs are assigned before AppEnvHolder's init runs, because CrashConfig's
     * preference methods dereference AppPrefs.prefs.
     */
    public void init(Context context, String crashId) {
        AppEnvHolder.env = new CrashConfig(context.getApplicationContext());

        long now = System.currentTimeMillis();
        // Mode 0 is Context.MODE_PRIVATE.
        AppPrefs.prefs = context.getApplicationContext().getSharedPreferences("crash_sp", 0);
        // Only a call that finds the timestamp at 0 records the current time; later calls keep the
        // earlier value.
        if (AppPrefs.timestamp == 0L) {
            AppPrefs.timestamp = now;
        }

        // The crashId argument replaces any id set earlier through setCrashId.
        setCrashId(crashId);

        AppEnvHolder.getInstance().init(context.getApplicationContext(), System.currentTimeMillis());
    }

    /**
     * Non-static inner class, so every getter reads the current values of INSTANCE's fields.
     */
    public class CrashConfig extends AppEnv {

        public Context appContext = null;

        public CrashConfig(Context context) {
            appContext = context.getApplicationContext();
        }

        @Override
        public boolean isUIProcess() {
            return isUIProcess;
        }

        @Override
        public int getPackageVersionCode(Context context) {
            // The ComponentName is built only to get the context's package name. Any failure, such
            // as the package not being found, returns -1.
            ComponentName localComponentName = new ComponentName(context, context.getClass());
            try {
                PackageInfo localPackageInfo = context.getPackageManager().getPackageInfo(localComponentName.getPackageName(), 0);
                return localPackageInfo.versionCode;
            } catch (Exception localException) {
                return -1;
            }
        }

        @Override
        public String getDeviceId() {
            return "";
        }

        @Override
        public int getProductId() {
            return 0;
        }

        @Override
        public boolean isDebugMode() {
            return false;
        }

        @Override
        public String getUserId() {
            return "";
        }

        @Override
        public String getExtraInfo() {
            return "";
        }

        @Override
        public String getCountryCode() {
            return "";
        }

        @Override
        public String getLanguage() {
            return "";
        }

        @Override
        public Context getContext() {
            return appContext;
        }

        @Override
        public String getSdkVersion() {
            return "3.0";
        }

        @Override
        public String getProcessName() {
            return procName;
        }

        @Override
        public String getCrashId() {
            // A null or empty crash id throws an Error, not an Exception, so catch (Exception)
            // blocks do not catch it.
            if (TextUtils.isEmpty(CrashId))
                throw new Error("\n call CrashHandlerSDK.INSTANCE.setCrashKey() to set CrashId!!");
            return CrashId;
        }

        @Override
        public String getChannelId() {
            // Only null is rejected; an empty channel id is returned unchanged.
            if (null == ChannelId)
                throw new RuntimeException("\n call CrashHandlerSDK.INSTANCE.setChannelIdString() to set ChannelId!!");
            return ChannelId;
        }

        @Override
        public int getVersionCode() {
            // Example: with VerCode still at -1, the installed versionCode is returned; after
            // setVersionCode(42), 42 is returned.
            return -1 == VerCode ? getPackageVersionCode(appContext) : VerCode;
        }

        @Override
        public boolean isMobileRoot() {
            return isMobileRoot;
        }

        @Override
        public String getSavePath() {
            // A null or empty value falls back to a fixed default, here and in the two log-name
            // getters below.
            return TextUtils.isEmpty(savePath) ? "/sdcard/cm_crash_demo/" : savePath;
        }

        @Override
        public String getLogFileName() {
            return TextUtils.isEmpty(logFileName) ? "crash_demo" : logFileName;
        }

        @Override
        public String getLogTagName() {
            return TextUtils.isEmpty(logTagName) ? "crash_demo_tag" : logTagName;
        }

        @Override
        public int getDataVersion() {
            // A negative value means unset and throws; 0 is accepted.
            if (dbVer < 0)
                throw new Error("\n call CrashHandlerSDK.INSTANCE.setDataVersionInt() to set dbVersion!!");
            return dbVer;
        }

        @Override
        public boolean saveFile(Context context, String filename, String content) {
            // Writes nothing and always reports false.
            return false;
        }

        @Override
        public void onReportFinished() {

        }

        @Override
        public void setRecentCrashTime(long timestamp) {
            // apply() commits to crash_sp asynchronously and reports no failure.
            AppPrefs.prefs.edit().putLong("RecentCrashTime", timestamp).apply();
        }

        @Override
        public void onBeforeReport() {
        }

        @Override
        public long getLastCrashFeedbackTime() {
            // Returns 0 when no feedback time has been stored yet.
            return AppPrefs.prefs.getLong("LastCrashFeedbackTime", 0L);
        }

        @Override
        public void setLastCrashFeedbackTime(long timestamp) {
            AppPrefs.prefs.edit().putLong("LastCrashFeedbackTime", timestamp).apply();
        }

        @Override
        public void flush() {

        }

        @Override
        public String getExtraTag() {
            return "";
        }
    }
}
