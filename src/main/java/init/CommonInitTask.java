package init;

import android.content.Context;

import androidx.annotation.Nullable;

import com.lorvavan.base.crash.util.system.ProductId;

import config.AppConfig;
import codec.StringDecoder;

import app.client.ClientInfo;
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
import app.netclient.ClientManager;
import app.report3.AnalyticsUtils;
import app.sdk.SdkHolder;
import app.session4.SessionManager;
import util.AppUtils;
import app.util3.InstanceHolder;

import java.io.File;
import java.util.List;

public class CommonInitTask extends InitTask {
    public long lastRunTime;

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

    public CommonInitTask(int groups, int stage) {
        this.stage = stage;
    }

    @Override
    public void onInitCore() {
        if (SessionManager.instance.isCustomized()) {
            final int type = SessionManager.instance.getSession().info.type;
            if (101 == type) {
                SdkHolder.delegate.init(AppGlobals.getContext());
            }
        }

        final Context app = AppGlobals.getContext();

        PrefsStore.callback = new PrefsStore.Listener() {
            @Override
            public void onDidStoreOrUpdate(String key) {
                ListenerDispatcher.get().onDidStoreOrUpdate(key);
            }
        };

        final boolean debug = AppConfig.debug;
        final boolean enabled = AppUtils.enabled;
        if (app != null) {
            final Context applicationContext = app.getApplicationContext();
            if (applicationContext != null) {
                ClientManager.appContext = applicationContext;
                ClientManager.debug = debug;
                ClientManager.enabled = enabled;
                ClientManager.initialized = true;
            }
        }

        final StringDecoder decoder = new StringDecoder();
        Logger2.decoder = decoder;
        Logger2.debug = ClientManager.debug;

        final ClientInfo clientInfo = new ClientInfo();
        ClientManager.getInstance().attachSession(clientInfo);

        //process crash report.
        AppEnvHolder.crashEnvironment = new CrashEnvironment(app, crashCallback);
        final AppEnvHolder envHolder = AppEnvHolder.getInstance();
        CrashReportConfig reportConfig;
        synchronized (CrashReportConfig.class) {
            if (CrashReportConfig.instance == null) {
                CrashReportConfig.instance = new CrashReportConfig();
            }
            reportConfig = CrashReportConfig.instance;
        }
        envHolder.reportConfig = reportConfig.config;
        StringDecoder.productId = ProductId.OU.intValue();
        AppEnvHolder.getInstance().setupCrashReport(app, lastRunTime);

        if (AppConfig.debug) {
            FileLogger.log("CommonTask", "initAfterColdBoot end");
        }

        InstanceHolder holder;
        synchronized (InstanceHolder.class) {
            if (InstanceHolder.instance == null) {
                InstanceHolder.instance = new InstanceHolder();
            }
            holder = InstanceHolder.instance;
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
            FileLogger.log("CommonTask", "initAfterUserAuthorize end");
        }
    }

    @Override
    public boolean runTask(String tag, int groups) {
        lastRunTime = System.currentTimeMillis();
        super.runTask(tag, groups);
        return true;
    }

    @Override
    public String getName() {
        return "CommonTask";
    }
}
