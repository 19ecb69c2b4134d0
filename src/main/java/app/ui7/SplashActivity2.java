/*
 * Gates startup behind privacy consent and then routes by session state. onCreate calls navigate
 * at once if consent is recorded, and otherwise only from the dialog's accept callback. navigate
 * sends users without a customized session to phone login and those needing profile setup to
 * portrait editing. Everyone else passes through optional deep-link routing, after which this
 * screen finishes itself via a delayed task on the main-thread handler. Lifecycle callbacks report
 * to MainApplication.instance, and onDestroy clears the handler so no pending finish task runs
 * after destruction.
 */
package app.ui7;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvavan.common.router.RouterFrom;
import com.lorvavan.live.utils.AppInfoHelper;

import app.feed2.FinishActivityTask;

import app.session4.SessionManager;
import app.config8.MainApplication;
import app.login.PhoneLoginActivity;
import app.portrait.PortraitEditActivity;
import app.stats.StatsReporter;
import app.live.config.ThreadHandlers;
import app.chat.dispatch.LaunchReporter;
import app.deeplink.UriRouter;

import java.nio.charset.StandardCharsets;

public class SplashActivity2 extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Bound to the main looper, so posted tasks such as the delayed finish run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    // XOR-decodes the first count bytes of data with the repeating key.
    private static String xorDecode(byte[] data, byte[] key, int count) {
        int k = 0;
        // Decodes at most min(count, data.length) bytes, cycling through the key from index 0.
        for (int i = 0; i < count && i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppInfoHelper.isPrivacyAuthorized()) {
            navigate();
        } else {
            // Only acceptance is handled, so if the user never accepts, navigate is not called and
            // the splash stays open.
            AppInfoHelper.showPrivacyDialog(this, new AppInfoHelper.PrivacyListener() {
                @Override
                public void onAccepted() {
                    navigate();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Passing null removes every pending callback and message, including the finish task
        // posted by navigate.
        handler.removeCallbacksAndMessages(null);
        MainApplication.instance.onActivityDestroyed(this, DEFAULT_FLAG);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        MainApplication app = MainApplication.instance;
        // The number of activities in state 2 is computed on the main thread. LaunchReporter then
        // runs on the IO thread via ThreadHandlers.postIo.
        int launchFrom = app.countActivitiesInState(2);
        ThreadHandlers.postIo(new LaunchReporter(app, launchFrom, this));
        MainApplication.instance.onActivityPaused(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        MainApplication.instance.onActivityStopped(this);
    }

    public final void navigate() {
        if (!SessionManager.instance.isCustomized()) {
            PhoneLoginActivity.launch(SplashActivity2.this, DEFAULT_FLAG, 6);

        } else {
            if (SessionManager.instance.getSession().needsProfileSetup()) {
                PortraitEditActivity.launch(SplashActivity2.this, 5);
            } else {
                Intent intent = getIntent();
                String action = intent.getAction();
                Uri uri = intent.getData();
                // Logged on every path that reaches this branch, before the intent action is
                // checked.
                StatsReporter.logError(1);
                // equals is called on the decoded string, so a null intent action yields false
                // instead of throwing.
                if (xorDecode(new byte[]{}, new byte[]{86, -62}, 26).equals(action)) {
                    String appScheme = UriRouter.STR;
                    // When the router does not handle the URI, MainActivity is launched as the
                    // fallback. When the action does not match, neither is started, but the finish
                    // task is still posted.
                    if (!UriRouter.InstanceHolder.instance.route(this, uri, RouterFrom.Outer)) {
                        MainActivity.launch(this, 1);
                    }
                }
                // 0x1f4 is 500 ms, so the splash closes half a second after navigation starts.
                handler.postDelayed(new FinishActivityTask(SplashActivity2.this), 0x1f4L);
            }
        }
        // Reached on all three branches, including the login and profile-setup paths.
        MainApplication.instance.onActivityResumed(this, DEFAULT_FLAG);
    }
}
