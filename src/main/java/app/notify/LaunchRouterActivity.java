/*
 * Invisible activity that receives notification taps and other launch intents, reads an integer
 * launch type from the extras and sends the user on to the main screen, a chat room, a call
 * screen, a login redirect, a web page or the splash screen. onCreate waits for privacy consent,
 * then calls handleIntent, which stores the intent and launch type in fields; onNewIntent routes
 * again with the new intent. For types 1, 2 and 6 it may start a child activity for a result, and
 * onActivityResult then uses the stored launchType and subType to pick which main screen to open.
 * Lifecycle callbacks also report events to the application object.
 */
package app.notify;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.ad.AdItem;
import app.chat.dispatch.LaunchReporter;
import app.chat.letter.ChatRoomActivity;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.config2.RemoteConfig;
import app.config8.MainApplication;
import app.crash.PrefsStore;
import app.deeplink.UriRouter;
import app.dispatch3.TaskInfo;
import app.exposure.EventReporter;
import app.live.config.ThreadHandlers;
import app.log.FileLogger;
import app.bridge.ChatUtils;
import app.login.PhoneLoginActivity;
import app.room.control.RoomActivity;
import app.session4.SessionManager;
import app.settings.notify.FlushTaskRunnable;
import app.stats.StatsReporter;
import textutil.BuilderUtils;
import app.ui.MatchCallActivity;
import app.ui7.MainActivity;
import app.ui7.SplashActivity;
import app.util3.SettingsKeys;
import app.web.RoomWebLinks;

import com.lorvavan.audio.common.report.PChartActiveScene;
import com.lorvavan.common.router.RouterFrom;
import com.lorvavan.live.utils.AppInfoHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class LaunchRouterActivity extends AppCompatActivity {

    /**
     * Set once in the static block below and used as the tag for every log line in this class.
     */
    public static final String logTag;
    /**
     * Set by handleIntent before any branch reads it; launchResultActivity depends on it being set
     * first.
     */
    public Intent launchIntent;
    /**
     * Read from the intent extras, defaulting to 0; onActivityResult reads it again later, so it
     * must keep the value from the launch that started the child activity.
     */
    public int launchType;
    /**
     * Filled only by launchResultActivity and used only in onActivityResult to split launch type 2
     * into its two return paths.
     */
    public int subType;
    /**
     * Becomes false only when the remote config value parses to 1; in this class it is only
     * written to the log.
     */
    public boolean checkPassed = true;
    /**
     * Can be null after handleIntent if the extra is missing; types 10000 and 6 test it with
     * TextUtils.isEmpty, which treats null as empty.
     */
    public String payloadData = "";

    // the log tag is stored XOR-masked
    static {
        byte[] encoded = {97, -32};
        byte[] mask = {34, -79};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // Wrapping k makes byte i use mask[i % mask.length], so a mask of two bytes repeats
            // over an input of any length.
            if (k >= maskLength) {
                k = 0;
            }
            encoded[i] ^= mask[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        logTag = new String(encoded, charset);
    }

    /**
     * Reports only for customized sessions; callers may call it even when the session is not
     * customized, and then nothing is sent.
     */
    public final void trackNotificationOpen() {
        if (SessionManager.instance.isCustomized()) {
            EventReporter.reportError(PChartActiveScene.NOTIFITION_OPEN.getScene());
            StatsReporter.logError(3);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Runs when the garbage collector reclaims the object, on the finalizer thread, not at a
        // fixed point in the activity lifecycle.
        MainApplication.instance.recordActivityEvent(this, 3, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        StringDecoder decoder = DecoderHolder.decoder;
        FileLogger.logTagged(logTag,
                decoder.decode(new byte[]{}, new byte[]{}) + requestCode + decoder.decode(new byte[]{}, new byte[]{}) + resultCode
                + decoder.decode(new byte[]{}, new byte[]{}) + intent);
        super.onActivityResult(requestCode, resultCode, intent);
        // Routing happens only when exactly two activities are started and a non-zero launch type
        // was stored; in every other case the activity just finishes.
        if (MainApplication.instance.getStartedActivityCount() == 2 && this.launchType != 0) {
            // Request code 205 first opens the main screen with type 7; the type checks below
            // still run afterwards.
            if (requestCode == 205) {
                MainActivity.launchWithType(this, 7);
            }
            int type = this.launchType;
            // Types 1 and 4, and type 2 with subType 0, pass the child's int extra (default -1)
            // and string extra on to the main screen with request code 201.
            if (type == 1 || ((type == 2 && this.subType == 0) || type == 4)) {
                if (intent != null) {
                    MainActivity.launchWithType(this, 2,
                            intent.getIntExtra(decoder.decode(new byte[]{}, new byte[]{}), -1),
                            intent.getStringExtra(decoder.decode(new byte[]{}, new byte[]{})), 201);
                } else {
                    MainActivity.launchWithType(this, 2);
                }
            } else if (type == 2 && this.subType == 1) {
                MainActivity.launchWithType(this, 2, 5, "", 201);
            } else if (type == 5) {
                // Activity.RESULT_CANCELED is 0, so a cancelled child result for type 5 opens
                // nothing before finishing.
                if (resultCode != 0) {
                    if (intent != null) {
                        MainActivity.launchWithType(this, 2,
                                intent.getIntExtra(decoder.decode(new byte[]{}, new byte[]{}), -1),
                                intent.getStringExtra(decoder.decode(new byte[]{}, new byte[]{})), 201);
                    } else {
                        MainActivity.launchWithType(this, 2);
                    }
                }
            } else {
                MainActivity.launchWithType(this, 2);
            }
        }
        // Finish is reached on every path, so this activity never stays behind the screen it
        // opened.
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        MainApplication app = MainApplication.instance;
        // The count is taken on the main thread and handed to the reporter, which runs on the IO
        // thread.
        int count = app.countActivitiesInState(2);
        ThreadHandlers.postIo(new LaunchReporter(app, count, this));
        MainApplication.instance.onActivityPaused(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainApplication.instance.onActivityDestroyed(this, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        byte[] encoded = {};
        byte[] mask = {-93, 117};
        int i = 0;
        int k = 0;
        while (i < encoded.length) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] ^= mask[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(logTag, new String(encoded, charset));

        // A bare view with color 0 (fully transparent) keeps the activity invisible while it
        // decides where to route.
        View view = new View(this);
        view.setBackgroundColor(0);
        setContentView(view);
        // Routing, the resume report and the flush task run only after privacy consent; without it
        // the same three steps run from the dialog's onAccepted callback.
        if (AppInfoHelper.isPrivacyAuthorized()) {
            handleIntent(getIntent());
            MainApplication.instance.onActivityResumed(this, 0);
            ThreadHandlers.postIo(new FlushTaskRunnable(this));
        } else {
            // The listener here acts only on acceptance.
            AppInfoHelper.showPrivacyDialog(this, new AppInfoHelper.PrivacyListener() {
                @Override
                public void onAccepted() {
                    LaunchRouterActivity.this.handleIntent(LaunchRouterActivity.this.getIntent());
                    MainApplication.instance.onActivityResumed(LaunchRouterActivity.this, 0);
                    ThreadHandlers.postIo(new FlushTaskRunnable(LaunchRouterActivity.this));
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStop() {
        super.onStop();
        MainApplication.instance.onActivityStopped(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        StringBuilder builder = new StringBuilder();
        byte[] encoded = {};
        byte[] mask = {124, 23};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= maskLength) {
                k = 0;
            }
            encoded[i] ^= mask[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(logTag, builder.append(new String(encoded, charset)).append(intent).toString());

        // Every new intent is routed again from the start, and the stored launchType and payload
        // are overwritten.
        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        Activity topActivity = MainApplication.instance.getTopActivity();
        // When a room screen is already on top, the activity closes without storing or routing the
        // intent.
        if (topActivity != null && TextUtils.equals(topActivity.getClass().getName(), RoomActivity.class.getName()) && (topActivity instanceof RoomActivity)) {
            finish();
            return;
        }
        launchIntent = intent;
        StringDecoder decoder = DecoderHolder.decoder;
        String configValue = RemoteConfig.getString(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}));
        // Integer.parseInt throws NumberFormatException for a non-numeric config value, and that
        // exception leaves this method.
        checkPassed = Integer.parseInt(configValue) != 1;
        if (intent != null) {
            int intFlags = intent.getFlags();
            // An intent relaunched from the recents list carries
            // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY; such launches go to the splash screen instead
            // of repeating the notification's routing.
            if ((intFlags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                startActivity(new Intent(this, SplashActivity.class));
                finish();
                return;
            }

            String launchAction = getIntent().getAction();
            StringBuilder stateLog = new StringBuilder();
            stateLog.append(decoder.decode(new byte[]{}, new byte[]{}));
            stateLog.append(checkPassed);
            BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, stateLog, launchAction);
            ChatUtils.logDecoded(decoder, new byte[]{42}, new byte[]{}, stateLog, logTag);
            launchType = intent.getIntExtra(decoder.decode(new byte[]{}, new byte[]{}), 0);
            payloadData = intent.getStringExtra(NotificationHelper.payloadKey);

            // The -1 default is passed unchanged to NotifyPool.release at the end when the extra
            // is missing.
            int notifyDB = intent.getIntExtra(decoder.decode(new byte[]{}, new byte[]{}), -1);
            StringBuilder typeLog = new StringBuilder();
            ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, typeLog, launchType);
            ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, typeLog, notifyDB);
            ChatUtils.logDecoded(decoder, new byte[]{51}, new byte[]{}, typeLog, logTag);

            // Type 0 is generic routing: the target type and a set of extras are copied from the
            // launch intent into a new intent2, which carries only those values.
            if (launchType == 0) {
                int targetType = launchIntent.getIntExtra(decoder.decode(new byte[]{}, new byte[]{}), -1);
                StringBuilder targetLog = new StringBuilder();
                ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, targetLog, targetType);
                ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, targetLog, notifyDB);
                FileLogger.logTagged(logTag, targetLog.append(decoder.decode(new byte[]{}, new byte[]{})).toString());

                Intent intent2 = new Intent();
                intent2.putExtra(decoder.decode(new byte[]{}, new byte[]{}), targetType);
                String stringExtra1 = launchIntent.getStringExtra(decoder.decode(new byte[]{}, new byte[]{}));
                intent2.putExtra(decoder.decode(new byte[]{}, new byte[]{}), stringExtra1);
                intent2.putExtra(decoder.decode(new byte[]{}, new byte[]{}),
                        launchIntent.getStringExtra(decoder.decode(new byte[]{}, new byte[]{})));
                intent2.putExtra(decoder.decode(new byte[]{}, new byte[]{}),
                        launchIntent.getStringExtra(decoder.decode(new byte[]{}, new byte[]{})));
                intent2.putExtra(decoder.decode(new byte[]{}, new byte[]{}),
                        launchIntent.getStringExtra(decoder.decode(new byte[]{}, new byte[]{})));
                intent2.putExtra(decoder.decode(new byte[]{}, new byte[]{}),
                        launchIntent.getIntExtra(decoder.decode(new byte[]{}, new byte[]{}), 0));
                intent2.putExtra(decoder.decode(new byte[]{}, new byte[]{}),
                        launchIntent.getStringArrayExtra(decoder.decode(new byte[]{}, new byte[]{})));

                // Targets 2 and 1001: a customized session with a non-empty link string routes it
                // as a URI inside the app; otherwise the main screen opens with intent2.
                if (targetType == 2 || targetType == 1001) {
                    String stringExtra = launchIntent.getStringExtra(decoder.decode(new byte[]{}, new byte[]{}));
                    if (SessionManager.instance.isCustomized() && !TextUtils.isEmpty(stringExtra)) {
                        String routerTag = UriRouter.STR;
                        Uri parse = Uri.parse(stringExtra);
                        UriRouter.InstanceHolder.instance.route(this, parse, RouterFrom.Inner);
                    } else {
                        MainActivity.start(this, 10, 0, 9, intent2, null);
                    }
                    finish();
                } else if (targetType == 1) {
                    // Login target: adds the value 4, builds the redirect toward MainActivity,
                    // then starts the main screen with the same intent2.
                    intent2.putExtra(decoder.decode(new byte[]{}, new byte[]{}), 4);
                    PhoneLoginActivity.buildRedirectIntent(this, intent2, MainActivity.class);
                    MainActivity.start(this, 10, 0, 9, intent2, null);
                    finish();
                } else if (targetType == 33) {
                    String page = decoder.decode(new byte[]{}, new byte[]{});
                    // Throws NullPointerException when no session exists, so the page opens only
                    // for a signed-in session.
                    Objects.requireNonNull(SessionManager.instance.getSession());
                    RoomWebLinks.openLanguagePage(this, page);
                    finish();
                } else {
                    startActivity(new Intent(this, SplashActivity.class));
                    finish();
                }

                // finish() only schedules the close, so this reporting and the helper call still
                // run after each branch above.
                if (SessionManager.instance.isCustomized()) {
                    StatsReporter.logError(3);
                }

                NotificationHelper.handleNotificationIntent(launchIntent);
            } else if (launchType == 1 || launchType == 2) {
                // Types 1, 2, 4 and 5 all go through launchResultActivity; 4 and 5 end in its
                // final branch.
                launchResultActivity();
            } else if (launchType == 4) {
                launchResultActivity();
            } else if (launchType == 5) {
                launchResultActivity();
            } else if (launchType == 3) {
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});

                // Type 3 reports the open and hands the intent to the helper; only non-customized
                // sessions are sent to the main screen before closing.
                trackNotificationOpen();
                NotificationHelper.handleNotificationIntent(launchIntent);

                if (!SessionManager.instance.isCustomized()) {
                    MainActivity.start(this, 10, 3, 13, null, null);
                    finish();
                } else {
                    finish();
                }
            } else if (launchType == 10000) {
                if (!TextUtils.isEmpty(payloadData)) {
                    if (SessionManager.instance.isCustomized()) {
                        EventReporter.reportError(PChartActiveScene.NOTIFITION_OPEN.getScene());
                    }

                    trackNotificationOpen();
                    String payload = payloadData;
                    String homeTag = MainActivity.TAG;

                    // Tab index 4 is the default; a non-VIP user with either home-type setting
                    // equal to 1 gets 6. Example: non-VIP with getHomeType() == 1 gives 6, while a
                    // VIP user always gets 4.
                    int index = 4;
                    Intent mainActivityIntent = new Intent(this, MainActivity.class);
                    if (!SessionManager.instance.getSession().isVip()
                            && (SettingsKeys.getHomeType() == 1 || PrefsStore.getInstance(this).getMatchHomeType() == 1)) {
                        index = 6;
                    }
                    mainActivityIntent.putExtra(MainActivity.EXTRA_TYPE, index);
                    // The two extra keys are built with the same repeating-mask XOR as the static
                    // block; the first carries 16 and the second the payload.
                    byte[] encoded = {};
                    byte[] mask = {-112, -65};
                    int i = 0;
                    int k = 0;
                    while (i < encoded.length) {
                        if (k >= 2) {
                            k = 0;
                        }
                        encoded[i] ^= mask[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    mainActivityIntent.putExtra(new String(encoded, charset), 16);
                    byte[] encoded2 = {};
                    byte[] mask2 = {41, 87};
                    int i2 = 0;
                    int k2 = 0;
                    while (i2 < encoded2.length) {
                        if (k2 >= 2) {
                            k2 = 0;
                        }
                        encoded2[i2] ^= mask2[k2];
                        i2++;
                        k2++;
                    }
                    Charset charset2 = StandardCharsets.UTF_8;
                    mainActivityIntent.putExtra(new String(encoded2, charset2), payload);
                    startActivity(mainActivityIntent);
                    finish();
                }
            } else if (launchType == 6) {
                // Customized sessions with a payload parse it as JSON into an AdItem and open the
                // call screen for result 204 without finishing; onActivityResult closes this
                // activity later.
                if (SessionManager.instance.isCustomized() && !TextUtils.isEmpty(payloadData)) {
                    FileLogger.logTagged(logTag, decoder.decode(new byte[]{}, new byte[]{}));
                    AdItem adItem = AdItem.fromJson(payloadData);
                    Intent callIntent = new Intent(this, MatchCallActivity.class);
                    callIntent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), 1);
                    callIntent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), 3);
                    callIntent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), adItem);
                    startActivityForResult(callIntent, 204, null);
                } else {
                    MainActivity.launch(this, 2);
                    finish();
                }
            }

            // Runs for every branch above after its routing, with the stored launch type and the
            // id read earlier.
            NotifyPool.getInstance().release(launchType, notifyDB);
        } else {
            // A null intent has nothing to route, so the app restarts from the splash screen.
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    public final void launchResultActivity() {
        Intent intent = new Intent();
        // Default 0 is the subType onActivityResult treats as the first kind of type 2.
        subType = launchIntent.getIntExtra(NotificationHelper.subTypeKey, 0);
        launchIntent.getStringExtra(NotificationHelper.matchModelKey);
        launchIntent.getIntExtra(NotificationHelper.matchTypeKey, 0);
        // May be null when the extra is missing, which sends types 1 and 2 to their fallback paths
        // below.
        TaskInfo taskInfo = (TaskInfo) launchIntent.getParcelableExtra(NotificationHelper.taskInfoKey);

        trackNotificationOpen();

        // Type 1 with a task: non-customized sessions get a login redirect aimed at
        // ChatRoomActivity, wrapped in a main-screen start; customized sessions open the chat room
        // for result 203 and stay open until onActivityResult.
        if (launchType == 1) {
            if (taskInfo != null) {
                StringDecoder decoder = DecoderHolder.decoder;
                intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), taskInfo);
                intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), 2);
                intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), 2);

                if (!SessionManager.instance.isCustomized()) {
                    PhoneLoginActivity.buildRedirectIntent(this, intent, ChatRoomActivity.class);
                    MainActivity.start(this, 10, 0, 9, intent, null);
                    finish();
                    return;
                } else {
                    intent.setClass(this, ChatRoomActivity.class);
                    startActivityForResult(intent, 203, null);
                    return;
                }
            }

            // Type 1 without a task opens the main screen with type 2.
            MainActivity.launchWithType(this, 2);
            finish();
            return;
        }

        // Type 2 mirrors type 1 with 1 instead of 2 in its second extra and request code 204;
        // without a task it only finishes.
        if (launchType == 2) {
            if (taskInfo != null) {
                StringDecoder decoder = DecoderHolder.decoder;
                intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), taskInfo);
                intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), 1);
                intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), 2);

                if (!SessionManager.instance.isCustomized()) {
                    PhoneLoginActivity.buildRedirectIntent(this, intent, ChatRoomActivity.class);
                    MainActivity.start(this, 10, 0, 9, intent, null);
                    finish();
                    return;
                } else {
                    intent.setClass(this, ChatRoomActivity.class);
                    startActivityForResult(intent, 204, null);
                    return;
                }
            }

            finish();
            return;
        }

        // Types 4 and 5 open the main screen with type 5 and value 2.
        MainActivity.launchWithType(this, 5, 2);
        finish();
    }
}
