/*
 * Runs splash-time startup in a fixed order: config load, session flush, risk SDK init and sync
 * check. It then hands the activity to the SDK delegate with a PlaceholderListener and records the
 * splash open. Failures in that hand-off are caught and logged, so the later steps still run.
 * Finally it looks up cached home-page items in AppConfigStore. For a customized session with
 * nothing cached, it starts a live-list request through the activity's FeedLoader.
 */
package app.feed2;

import app.event.ConfigLoader;
import app.config2.RemoteConfig;
import app.session4.SessionManager;
import app.risk.RiskSdkInitializer;
import app.sync.SyncManager;
import app.ui7.PlaceholderListener;
import app.ui7.SplashActivity;
import app.ui7.UsageReporter;
import app.sdk.SdkHolder;
import app.log.FileLogger;
import app.bridge.ChatUtils;
import app.text.UiHelper;
import app.util3.LaunchTracker;
import app.config8.MainApplication;
import app.chat.AppConfigStore;
import app.chat.FeedLoader;
import app.card.model.ListItem;
import codec.StringDecoder;
import codec.DecoderHolder;
import com.lorvavan.user.VideoListFragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

public class HomeDataLoader implements Runnable {
    public final SplashActivity fragment;

    public HomeDataLoader(SplashActivity splashFragment) {
        this.fragment = splashFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        ConfigLoader.getInstance().loadConfig(null);
        int dp = RemoteConfig.DEFAULT_VALUE;
        app.session2.SessionManager.getInstance().flushSession();
        RiskSdkInitializer.initSdk();
        SyncManager.INSTANCE.checkAndSync();
        UsageReporter reporter = UsageReporter.getInstance();
        SplashActivity activity = this.fragment;
        // requireNonNull throws NullPointerException at once if UsageReporter has no instance,
        // before any logging or delegate call uses it.
        Objects.requireNonNull(reporter);
        String str = UsageReporter.logTag;
        StringBuilder sb = new StringBuilder();
        byte[] a2 = {};
        byte[] a = {-33, 105};
        for (int i = 0, k = 0; i < a2.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            a2[i] ^= a[k];
        }
        // The logged message is a decoded prefix followed by the activity's toString, written
        // under UsageReporter.logTag.
        sb.append(new String(a2, StandardCharsets.UTF_8));
        sb.append(activity);
        FileLogger.logTagged(str, sb.toString());
        System.currentTimeMillis();
        // Exceptions from the delegate do not stop startup. The stack trace is printed, a message
        // with the exception is written to the log file, and tracking below still runs.
        try {
            PlaceholderListener listener = new PlaceholderListener(reporter);
            SdkHolder.delegate.onActivityReady(activity, listener);
        } catch (Exception e) {
            e.printStackTrace();
            String str2 = UsageReporter.logTag;
            StringBuilder sb2 = new StringBuilder();
            byte[] b = {};
            byte[] a3 = {-48, -7};
            for (int i = 0, k = 0; i < b.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                b[i] ^= a3[k];
            }
            ChatUtils.appendExceptionMessage(sb2, new String(b, StandardCharsets.UTF_8), e);
            byte[] c = {-57};
            byte[] a4 = {-102, 80};
            for (int i = 0, k = 0; i < c.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                c[i] ^= a4[k];
            }
            UiHelper.logToFile(sb2, new String(c, StandardCharsets.UTF_8), str2);
        }
        LaunchTracker.getInstance(MainApplication.instance.getApplicationContext()).trackSplashOpen();
        int dp2 = AppConfigStore.defaultValue;
        AppConfigStore configCache = AppConfigStore.CacheHolder.instance;
        // requesting is cleared here and set back to true only when a new request is issued below,
        // so afterwards it shows whether this run started a fetch.
        configCache.requesting = false;
        AppConfigStore.DataType dataType = AppConfigStore.DataType.HOME_PAGE;
        byte[] a5 = {54};
        StringDecoder decoder = DecoderHolder.decoder;
        ArrayList<ListItem> s = configCache.getCachedItems(dataType, decoder.decode(a5, new byte[]{}));
        // A fetch starts only for a customized session whose cache lookup is null or empty. A
        // non-empty cache or a non-customized session ends the run with no request.
        if (SessionManager.instance.isCustomized() && (s == null || s.isEmpty())) {
            SplashActivity owner = this.fragment;
            String str3 = SplashActivity.logTag;
            Objects.requireNonNull(owner);
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            configCache.requesting = true;
            // The FeedLoader is created lazily and kept on the activity, so later runs on the same
            // activity reuse it.
            if (owner.subscription == null) {
                owner.subscription = new FeedLoader();
            }
            // The index is written as 1 and then read back through getIndex, and the value read
            // back is what the request receives.
            configCache.putIndex(decoder.decode(new byte[]{}, new byte[]{}), 1);
            int index = configCache.getIndex(decoder.decode(new byte[]{}, new byte[]{}));
            // Results go to the shared VideoListFragment handler; the other numeric arguments are
            // fixed constants.
            owner.subscription.requestLive(VideoListFragment.handler, true, index, 20, 11, 0, 0, "", null);
        }
    }
}
