package cn.zenbedex.android.shell;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.zenbedex.android.core.ProfileCollector;
import cn.zenbedex.android.shell.inter.FMCallback;

/**
 * The entry of the device profile collection: it runs a ProfileCollector on its own thread for the given
 * environment and keeps the collection's status; the callback hears the result.
 */
public class FMAgent {

    public static final String ENV_PRODUCTION = "production";
    public static final String ENV_SANDBOX = "sandbox";
    public static final String OPTION_SKIP_GPS = "skipGPS";
    public static final String OPTION_DOMAIN = "domain";

    public static final int STATUS_UNINIT = 0;
    public static final int STATUS_COLLECTING = 1;
    public static final int STATUS_PROFILING = 2;
    public static final int STATUS_SUCCESSFUL = 3;
    public static final int STATUS_FAILED = 4;

    public static volatile int mStatus = STATUS_UNINIT;
    public static long mStartInitTime;
    public static FMCallback mfmCallBack;
    public static final Map<String, Object> options = new HashMap<>();

    public static void init(Context context, String env) {
        start(context, env);
    }

    public static void initWithCallback(Context context, String env, Map<String, Object> initOptions,
            FMCallback callback) {
        if (initOptions != null) {
            options.putAll(initOptions);
        }
        mfmCallBack = callback;
        start(context, env);
    }

    private static synchronized void start(final Context context, final String env) {
        if (mStatus == STATUS_COLLECTING || mStatus == STATUS_PROFILING) {
            return;
        }
        mStartInitTime = System.currentTimeMillis();
        mStatus = STATUS_COLLECTING;
        final Context appContext = context != null ? context.getApplicationContext() : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                new ProfileCollector().collect(appContext != null ? appContext : context, env, null);
            }
        }, "FMAgent").start();
    }
}
