/*
 * Startup task whose core phase may start an SDK for mode-101 sessions, then wires
 * preference-change callbacks and fills the static context and flags of session2.SessionManager.
 * It goes on to set up logging, attach client info, build crash reporting and install the shared
 * AppTracker. The late phase schedules analytics init on an IO thread, in non-debug builds only.
 * runTask records the time before delegating, and onInitCore passes that time to setupCrashReport.
 */
package init;

import android.content.Context;

import androidx.annotation.Nullable;

import com.lorvavan.base.crash.util.system.ProductId;

import config.AppConfig;
import codec.StringDecoder;

import client.ClientInfo;
import app.context.AppGlobals;
import app.crash.CrashEnvironment;
import app.crash.CrashReportConfig;
import app.crash.FileUtils;
import app.crash.PrefsStore;
import app.dispatch.ListenerDispatcher;
import app.errors.AppEnvHolder;
import app.live.config.ThreadHandlers;
import app.log.FileLogger;
import app.net4.Logger2;
import app.report3.AnalyticsUtils;
import app.sdk.SdkHolder;
import app.session4.SessionManager;
import util.AppUtils;
import app.util3.AppTracker;

import java.io.File;
import java.util.List;

public class CommonInitTask extends InitTask {
    /**
     * Set by runTask from System.currentTimeMillis just before the base class may call onInitCore;
     * it stays 0 if onInitCore is called some other way.
     */
    public long lastRunTime;

    /**
     * Shared by CrashEnvironment and CrashReportConfig; it lists no files to read and ignores the
     * collected files.
     */
    public FileUtils.CrashCallback crashCallback = new FileUtils.CrashCallback() {
        @Override
        public String[] shouldRead() {
            final String[] files = {

            };

            return files;
        }

        @Override
        public void didCollect(@Nullable List<File> crashedFiles) {
        }
    };

    /**
     * groups is not stored; only stage replaces the base default of 2.
     */
    public CommonInitTask(int groups, int stage) {
        this.stage = stage;
    }

    @Override
    public void onInitCore() {
        // The SDK is started only for customized sessions whose status mode is 101.
        if (SessionManager.instance.isCustomized()) {
            final int type = SessionManager.instance.getSession().statusCode.mode;
            if (101 == type) {
                SdkHolder.delegate.initSdk(AppGlobals.getContext());
            }
        }

        final Context context = AppGlobals.getContext();

        // Store and update events from PrefsStore are forwarded to the ListenerDispatcher
        // singleton.
        PrefsStore.callback = new PrefsStore.Listener() {
            @Override
            public void onDidStoreOrUpdate(String key) {
                ListenerDispatcher.get().onDidStoreOrUpdate(key);
            }
        };

        final boolean debug = AppConfig.debug;
        final boolean enabled = AppUtils.enabled;
        // The session2 fields, including ready, are set only when both a context and its
        // application context exist.
        if (context != null) {
            final Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                app.session2.SessionManager.appContext = applicationContext;
                app.session2.SessionManager.debugMode = debug;
                app.session2.SessionManager.enabled = enabled;
                app.session2.SessionManager.ready = true;
            }
        }

        final StringDecoder decoder = new StringDecoder();
        Logger2.logger = decoder;
        // Must follow the block above, because it reads the debugMode that block sets; if the
        // context was null, the earlier value is kept.
        Logger2.enabled = app.session2.SessionManager.debugMode;

        final ClientInfo clientInfo = new ClientInfo();
        app.session2.SessionManager.getInstance().attachSession(clientInfo);

        //process crash report.
        AppEnvHolder.crashEnvironment = new CrashEnvironment(context, crashCallback);
        final AppEnvHolder envHolder = AppEnvHolder.getInstance();
        CrashReportConfig reportConfig;
        // Lazy creation under a lock, so CrashReportConfig.instance is made once even if threads
        // race here.
        synchronized (CrashReportConfig.class) {
            if (CrashReportConfig.instance == null) {
                CrashReportConfig.instance = new CrashReportConfig(context, crashCallback);
            }
            reportConfig = CrashReportConfig.instance;
        }
        envHolder.reportConfig = reportConfig;
        StringDecoder.productId = ProductId.OU.intValue();
        // Reads lastRunTime, so runTask must have run first for this to be a real timestamp.
        AppEnvHolder.getInstance().setupCrashReport(context, lastRunTime);

        if (AppConfig.debug) {
            FileLogger.logTagged("CommonTask", "initAfterColdBoot end");
        }

        AppTracker holder;
        // Same locked lazy-singleton pattern as above; the result is then exposed as
        // AppGlobals.statsTracker.
        synchronized (AppTracker.class) {
            if (AppTracker.instance == null) {
                AppTracker.instance = new AppTracker();
            }
            holder = AppTracker.instance;
        }
        AppGlobals.statsTracker = holder;
    }

    @Override
    public void onInitLate() {
        if (!AppConfig.debug) {
            ThreadHandlers.postIo(new Runnable() {
                @Override
                public void run() {
                    AnalyticsUtils.initSensorsAnalytics(AppGlobals.getContext());
                }
            });
        }
        if (AppConfig.debug) {
            FileLogger.logTagged("CommonTask", "initAfterUserAuthorize end");
        }
    }

    @Override
    public boolean runTask(String tag, int groups) {
        // Stamped before super.runTask so that onInitCore sees it; the method returns true in
        // every case.
        lastRunTime = System.currentTimeMillis();
        super.runTask(tag, groups);
        return true;
    }

    @Override
    public String getName() {
        return "CommonTask";
    }
}
