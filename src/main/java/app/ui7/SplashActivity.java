/*
 * Splash screen that picks the next screen from stored email credentials and the session state.
 * After privacy consent, startNavigation creates a NavigationHandler and queues message 0, 1 or 2.
 * The handler then launches MainActivity, PortraitEditActivity or LoginMethodActivity and finishes
 * the splash. onResume and two click targets recompute the same choice and queue it again.
 * Lifecycle callbacks log through FileLogger and report to MainApplication. Message 3 drives a
 * one-second countdown shown on the ddq view.
 */
package app.ui7;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.AppInfoHelper;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import app.chat.FeedLoader;
import app.chat.dispatch.LaunchReporter;
import app.config8.MainApplication;
import app.crash.PrefsStore;
import app.crypto.ErrorReporter;
import app.exec.ThreadPools;
import app.face.DecodeStub;
import app.feed2.HomeDataLoader;
import app.feed2.SaveCountsTask;
import app.live.config.ThreadHandlers;
import app.log.FileLogger;
import app.login.LoginMethodActivity;
import app.portrait.PortraitEditActivity;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import app.stats.StatsReporter;
import app.text.UiHelper;
import app.util3.DeviceLocale;
import app.util3.TimingReporter;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it holds the time of the latest startNavigation call across all instances.
     */
    public static long startTime;

    /**
     * Created in onCreate and started in onWindowFocusChanged each time the window gains focus.
     */
    public TimingReporter pageTracker;

    public static final String logTag;

    static {
        // The tag is built once by XOR-ing each byte with the key byte at the same index, with the
        // key index wrapping. It prefixes every FileLogger line in this class.
        byte[] encoded = new byte[]{
                (byte) 0x8A,
                (byte) 0xE4
        };
        byte[] key = new byte[]{
                (byte) 0xC9,
                (byte) 0xA2
        };
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] = (byte) (encoded[i] ^ key[k]);
        }
        logTag = new String(encoded, StandardCharsets.UTF_8);
    }

    public FeedLoader subscription;
    /**
     * Read from PrefsStore when the instance is constructed, with an empty string as default, so
     * missing credentials count as empty.
     */
    public String email = PrefsStore.getInstance(MainApplication.instance).getString("email_active_address", ""), password = PrefsStore.getInstance(MainApplication.instance).getString("email_active_password", "");
    /**
     * Defaults to 1 when nothing is stored. Routing takes message 2 only for status 0, so a
     * missing status never leads to the login screen.
     */
    public int emailStatus = PrefsStore.getInstance(MainApplication.instance).getInt("email_active_status", 1);
    /**
     * onClick ignores the ais view while this is empty.
     */
    public String pendingToken = "";
    /**
     * Null until startNavigation runs, which happens in onCreate or only after privacy consent.
     * onResume and onDestroy check for null.
     */
    public NavigationHandler handler = null;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Reports event 3 for this instance when it is garbage collected, not when it is
        // destroyed.
        MainApplication.instance.recordActivityEvent(this, 3, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation with R.anim.bc and R.anim.bd.
        overridePendingTransition(R.anim.bc, R.anim.bd);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Handler handler = this.handler;
        switch (v.getId()) {
            case R.id.ais: {
                if (TextUtils.isEmpty(this.pendingToken)) {
                    return;
                }
                // Clears every pending message, including a queued navigation and the countdown,
                // so only the message sent below runs.
                handler.removeCallbacksAndMessages(null);
                ThreadPools.execute2(new SaveCountsTask(this, 2, 3));
                // Routing rule shared with onResume and startNavigation. Empty email, empty
                // password or non-zero status leads to 1 or 0 depending on isCustomized. Otherwise
                // it leads to 2. Example: "a", "b", status 0 gives 2.
                if (TextUtils.isEmpty(this.email) || TextUtils.isEmpty(this.password) || this.emailStatus != 0) {
                    if (SessionManager.instance.isCustomized()) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
            break;
            // Unlike ais, this does not clear pending messages. A navigation already queued may
            // run first, and handleMessage then ignores this one because the activity is
            // finishing.
            case R.id.ddq: {
                ThreadPools.execute2(new SaveCountsTask(this, 2, 2));
                if (TextUtils.isEmpty(this.email) || TextUtils.isEmpty(this.password) || this.emailStatus != 0) {
                    if (SessionManager.instance.isCustomized()) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
            break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringDecoder decoder = DecoderHolder.decoder;
        // Logs savedInstanceState after a decoded prefix, so the log shows whether the activity is
        // being recreated.
        FileLogger.logTagged(logTag, decoder.decode(new byte[]{
        }, new byte[]{
        }) + savedInstanceState);
        // When this is not the task root and the intent carries the decoded category and action,
        // the splash finishes at once without navigating.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null && intent.hasCategory(decoder.decode(new byte[]{
            }, new byte[]{
            })) && decoder.decode(new byte[]{
            }, new byte[]{
            }).equals(intent.getAction())) {
                finish();
                return;
            }
        }
        byte[] encoded = new byte[]{
        };
        byte[] key = new byte[]{
                (byte) 0xE8,
                (byte) 0xFA
        };
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] = (byte) (encoded[i] ^ key[k]);
        }
        this.pageTracker = new TimingReporter(getClass().getSimpleName(), new String(encoded, StandardCharsets.UTF_8), true);
        int flags =
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Translucent status bar, so the splash layout draws beneath it.
        getWindow().addFlags(flags);
        overridePendingTransition(0, R.anim.bd);
        MainApplication.instance.onActivityResumed(this, 0);
        // Without privacy authorization, navigation starts only from the dialog's onAccepted
        // callback; until then the handler stays null.
        if (!AppInfoHelper.isPrivacyAuthorized()) {
            AppInfoHelper.showPrivacyDialog(this, new AppInfoHelper.PrivacyListener() {
                @Override
                public void onAccepted() {
                    SplashActivity.this.startNavigation();
                }
            });
        } else {
            this.startNavigation();
        }
        FileLogger.logTagged(logTag, DeviceLocale.deviceInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FileLogger.logTagged(logTag, new String(new byte[]{
        }, StandardCharsets.UTF_8));
        // Drops pending navigation and countdown messages so nothing launches after the splash is
        // gone.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        MainApplication.instance.onActivityDestroyed(this, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        FileLogger.logTagged(logTag, new String(new byte[]{
        }, StandardCharsets.UTF_8));
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        FileLogger.logTagged(logTag, new String(new byte[]{
        }, StandardCharsets.UTF_8));
        Handler handler = this.handler;
        if (handler != null) {
            // Sends only when no navigation message is pending, so a resume right after
            // startNavigation does not queue a second launch.
            if (!handler.hasMessages(0) && !handler.hasMessages(1) && !handler.hasMessages(2)) {
                if (TextUtils.isEmpty(this.email) || TextUtils.isEmpty(this.password) || this.emailStatus != 0) {
                    if (SessionManager.instance.isCustomized()) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FileLogger.logTagged(logTag, new String(new byte[]{
        }, StandardCharsets.UTF_8));
        MainApplication application = MainApplication.instance;
        // Counts activities in state 2 here and hands the count to LaunchReporter on the IO
        // thread.
        int foregroundActivitiesCount = application.countActivitiesInState(2);
        ThreadHandlers.postIo(new LaunchReporter(application, foregroundActivitiesCount, this));
        MainApplication.instance.onActivityPaused(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainApplication.instance.onActivityStopped(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.pageTracker != null && hasFocus) {
            // Starts timing each time focus is gained, not only the first time.
            this.pageTracker.start(false);
        }
        if (hasFocus) {
            long createdAt = MainApplication.instance.createTimeMillis;
            // Time since MainApplication recorded createTimeMillis.
            long launchTime = System.currentTimeMillis() - createdAt;
            // The cast applies before the division, so 3500 ms gives 3. Inside the reported range,
            // below 15000, the cast loses nothing.
            int launchTimeSec = (int) launchTime / 1000;
            byte[] encoded0 = new byte[]{
            };
            byte[] key0 = new byte[]{
                    (byte) 0x27,
                    (byte) 0xA3
            };
            for (int i = 0, k = 0; i < encoded0.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                encoded0[i] = (byte) (encoded0[i] ^ key0[k]);
            }
            String s0 = new String(encoded0, StandardCharsets.UTF_8);
            byte[] encoded1 = new byte[]{
            };
            byte[] key1 = new byte[]{
                    (byte) 0xB4,
                    (byte) 0x8E
            };
            for (int i = 0, k = 0; i < encoded1.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                encoded1[i] = (byte) (encoded1[i] ^ key1[k]);
            }
            String s1 = new String(encoded1, StandardCharsets.UTF_8);
            // Reports only plausible values. For example, 3500 ms calls logDebugInfo(2002, 3,
            // "3500"), while 0 or 20000 is skipped.
            if (launchTime > 0 && launchTime < 15000) {
                ErrorReporter.logDebugInfo(2002, launchTimeSec, launchTime + "");
            }

        }
    }

    public final void startNavigation() {
        new DecodeStub();
        this.handler = new NavigationHandler(this);
        // Records the navigation start in the static field shared with other instances.
        startTime = System.currentTimeMillis();

        // Rechecks authorization, so home data loads only when consent is already recorded at this
        // point.
        if (AppInfoHelper.isPrivacyAuthorized()) {
            ThreadHandlers.postIo(new HomeDataLoader(this));
        }

        NavigationHandler handler = this.handler;
        // Clears anything still queued on the handler before the single routing message below is
        // sent.
        handler.removeCallbacksAndMessages(null);

        if (TextUtils.isEmpty(this.email)
                || TextUtils.isEmpty(this.password)
                || emailStatus != 0) {
            if (SessionManager.instance.isCustomized()) {
                byte[] encoded = new byte[]{
                };
                byte[] key = new byte[]{
                        (byte) 0x58,
                        (byte) 0xA5
                };
                for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[i] = (byte) (encoded[i] ^ key[k]);
                }
                new String(encoded, StandardCharsets.UTF_8);
                handler.sendEmptyMessage(1);
            } else {
                // A zero delay queues the message the same way sendEmptyMessage does.
                handler.sendEmptyMessageDelayed(0, 0);
            }
        } else {
            // Valid credentials with status 0 lead to the login screen with those credentials
            // prefilled.
            handler.sendEmptyMessageDelayed(2, 0);
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it, here
     * the thread calling startNavigation.
     */
    public
    class NavigationHandler extends Handler {
        public WeakReference<SplashActivity> activityRef = null;

        public NavigationHandler(SplashActivity activity) {
            super();
            this.activityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.activityRef == null) {
                return;
            }
            // Returns quietly once the weak reference is cleared.
            SplashActivity activity = this.activityRef.get();
            if (activity == null) {
                byte[] encoded = new byte[]{
                        (byte) 0xD4,
                        (byte) 0xB0
                };
                byte[] key = new byte[]{
                        (byte) 0x97,
                        (byte) 0xF6
                };
                for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    encoded[i] = (byte) (encoded[i] ^ key[k]);
                }
                new String(encoded, StandardCharsets.UTF_8);
                new String(new byte[]{
                }, StandardCharsets.UTF_8);
                return;
            }
            // Ignores messages once the activity is finishing or destroyed, so after the first
            // navigation any later 0, 1, 2 or 3 does nothing.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 0: {
                    MainActivity.launch(activity, 1);
                    activity.finish();
                }
                break;
                case 1: {
                    // A session that still needs profile setup goes to PortraitEditActivity with
                    // code 7. Otherwise MainActivity opens and StatsReporter.logError(2) is
                    // recorded.
                    if (SessionManager.instance.getSession().needsProfileSetup()) {
                        PortraitEditActivity.launch(SplashActivity.this, 7);
                    } else {
                        MainActivity.launch(activity, 1);
                        StatsReporter.logError(2);
                    }
                    activity.finish();
                }
                break;
                case 2: {
                    // Uses the outer activity's stored email and password fields.
                    LoginMethodActivity.start(activity, email, password, 1, true);
                    activity.finish();
                }
                break;

                case 3: {
                    // countdown tick: shows the remaining value and reschedules itself every second
                    String tip = String.valueOf(msg.obj);
                    // msg.obj must be an Integer, or the cast below throws. For obj 3 the text is
                    // "3" plus string bgw, and only character 0 is coloured, so a two-digit value
                    // colours just its first digit.
                    if (!TextUtils.isEmpty(tip)) {
                        LMTextView statusView = (LMTextView) SplashActivity.this.findViewById(R.id.ddq);
                        if (statusView != null) {
                            String text = UiHelper.newBuilderConcat(tip, "").append(ResourceHelper.getInstance().getString(R.string.bgw)).toString();
                            SpannableString spannable = new SpannableString(text);
                            int color = ResourceHelper.getInstance().getColor(R.color.px);
                            spannable.setSpan(new ForegroundColorSpan(color), 0, 1, 33);
                            statusView.setAppText(spannable);
                        }
                    }
                    // A fresh Message is needed because the Looper recycles msg after
                    // handleMessage returns.
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = ((Integer) (msg.obj)).intValue() - 1;
                    // Decrements until the next value would be 0. Starting from 3, the view shows
                    // 3, then 2 and 1 at one-second intervals, and 0 is never sent.
                    if (((Integer) message.obj).intValue() > 0) {
                        this.sendMessageDelayed(message, 1000);
                    }
                }
                break;
            }
        }
    }
}
