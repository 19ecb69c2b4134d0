/*
 * Hosts the app's main screen: a bottom navigation bar over four tab fragments that are kept in a
 * SparseArray under keys 2, 4, 5 and 7. switchFragment shows the fragment for one key and hides
 * the rest. onCreate registers four startup runnables with an ActionDispatcher. onResume runs
 * resumeTask every time and runs deferredTask when the dispatcher's first flag is set.
 * mainDataTask hands off to loginDataTask on the IO thread, and postLoginTask routes the launch
 * intent and schedules lateInitTask. The static launch methods put a page type under EXTRA_TYPE,
 * and handleIntent reads it back to pick a tab, while the foreground, chat and IM callbacks drive
 * popups, badges and a usage timer that onDestroy tears down.
 */
package app.ui7;

import app.widget.MainBottomNavigation;
import app.widget.AnimatedImageView;

import app.text.HostUrls;
import popup.LogBuilder;
import app.text.PopupManager;
import app.text.TaskSchedulePopup;
import app.text.TaskScheduleManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import app.chat.letter.ChatRoomActivity;

import app.chat.LiveRoomActivity;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.galvatix.tasksystem.TaskBaseActivity;
import com.galvatix.video.chat.wordcheck.WordChecker;
import com.live.imutil.IMManager;
import com.zalvirix.immsgmodel.RoomInviteGameMessage;
import com.lorvavan.audio.ResourcePreloadManager;
import com.lorvavan.audio.common.report.PChartActiveScene;
import com.lorvavan.audio.person.HertzPersonalFragment;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.router.RouterFrom;
import com.lorvavan.homepage.MatchSignPresenter;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.letter.message.rong.LetterSysMsgContent;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;
import com.lorvavan.letter.message.rong.audio.RoomKickOutMessage;
import com.lorvavan.letter.message.rong.audio.UserBlockMessage;
import com.lorvavan.letter.view.fragment.MsgFragment;
import com.lorvavan.live.R;
import com.lorvavan.live.activity.HomePageFra;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.live.utils.ImageUtils;
import com.lorvavan.match.dialog.MatchFirstChargeDialog;
import com.lorvavan.match.dialog.MatchUpdateDialog;
import com.lorvavan.match.msg.MatchInternalMsgContent;
import com.lorvavan.videochat.dialog.MatchHintDialog;
import com.lorvavan.videochat.dialog.MatchUnionSignDialog;
import com.lorvavan.videochat.msg.MatchModifyGenderMsg;
import com.lorvavan.videochat.msg.MatchTaskScheduleMsg;
import com.lorvavan.videochat.msg.MatchUnionMsg;
import com.lorvavan.videochat.msg.VideoChatCallSuccessMsg;

import app.ui.MatchCallActivity;

import fi.iki.elonen.NanoHTTPD;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.bridge.ChatUtils;

import app.feed2.ActionDispatcher;
import app.feed2.BadgeUpdateTask;
import app.feed2.ViewInitializer;
import startup.AccountSwitchEvent;
import startup.MatchQualityCallback;
import message.UnreadCount;
import app.feed2.SettingsCallback;
import app.feed2.FragmentRef;
import app.feed2.BadgeResetTask;
import startup.RootLayoutChangeListener;
import app.feed2.BadgeCountUpdateTask;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.util3.AttributionTracker;
import app.util3.PermissionGroups;
import app.util3.ReflectionHelper;
import app.util3.SessionTracker;
import app.util3.SettingsKeys;
import config.StartupConfig;

import app.home3.HomeTabFra;
import tab.SecondaryTabFra;

import app.config8.MainApplication;

import app.login.PhoneLoginActivity;

import app.bridge2.AppBridge;
import app.bridge2.PermissionHelper;

import app.session4.ProfileInfo;
import app.session4.RoomBean;
import app.session4.SessionManager;

import request.ConfigListRequest;
import app.config5.ServerConfigRequest;
import request.UserStatusRequest;

import app.request6.MessageRequest2;

import matching.MatchingActivity;

import app.analytics3.ChatMessageListener;
import app.analytics3.LetterNotifier;

import app.log.FileLogger;
import app.resource.ResourceHelper;
import session.Conversation;
import session.ConversationList;
import preload.Preloader;
import cover.CoverChecker;
import app.exec.ThreadPools;
import app.context.AppGlobals;
import gift.GiftLoader;
import asset.AssetPreloader;
import app.live.config.ThreadHandlers;
import app.live.config.ToastUtils;
import app.config2.RemoteConfig;
import app.crash.PrefsStore;
import upgrade.UpgradeChecker;
import app.exposure.EventReporter;
import user.UserCache;
import app.flags.LaunchFlags;
import report.BackReporter;
import report.UserReporter;
import navigation.BottomNavigation;
import app.timer.UsageTimer;
import immersive.ImmersiveUtil;
import app.textfilter.TextFilter;
import app.deeplink.UriRouter;
import app.link.DeepLinkUtils;
import api3.MatchQualityOptionsRequest;
import ox.LocalHttpServer;
import ox.LocalServerManager;
import observer.Observer;
import observer.ObserverRegistry;
import tracking.MatchReport;
import product.ItemParser;
import event.BackToForegroundEvent;
import app.util5.EventCallback;
import app.util5.InsetsListener;
import app.util5.StatusBarHeight;
import chat.conversation.ConversationManager;
import online.AppStateTracker;
import app.message.convert.MessageConverter;
import badge.AppBadge;
import app.api.ProductListRequest;
import floating.FloatWindowManager;
import player.PlaybackManager;
import app.dispatch3.TaskInfo;
import app.report2.MessageCenter;
import metrics.LaunchReport;
import banner.BannerManager;
import app.link2.MessageSession;
import chat.ChatController;
import chat.MessageBus;

/**
 * Main screen activity: receives foreground, chat-message and IM callbacks through the three
 * interfaces; the IM callbacks at the end have empty bodies. Its handler is inherited, and almost
 * all UI work from background callbacks reaches the main thread by posting to that handler.
 */
public class MainActivity extends TaskBaseActivity implements ForegroundMonitor.Listener, ChatMessageListener, IMManager.MessageListener {
    /**
     * The static initializer assigns these four constants once from the shared decoder. The launch
     * methods write EXTRA_TYPE, EXTRA_INTENT and EXTRA_SUB_TYPE as intent extra keys, and
     * handleIntent reads the same constants back, so both sides always agree on the keys.
     */
    public static final String logTag;
    public static final String EXTRA_TYPE;
    public static final String EXTRA_INTENT;
    public static final String EXTRA_SUB_TYPE;
    /**
     * Reassigned by each show-tab method to a value from the decoder. The static initializer
     * starts it as an empty string. Because it is static, the last tab chosen in any instance of
     * this activity is what remains.
     */
    public static String currentPageTag;
    /**
     * Offer items for the first-charge dialog. showFirstChargeDialog only builds the dialog when
     * this list holds exactly two items; for any other size, including null, it dismisses a dialog
     * that is showing.
     */
    public List<ItemParser> chargeItems;
    /**
     * When the window gains focus, onFocusChanged calls notifyFocus(false) on this tracker. A null
     * tracker is skipped.
     */
    public SessionTracker sessionTracker;
    public MatchFirstChargeDialog firstChargeDialog;
    public HomePageFra homePageFragment;
    public HertzPersonalFragment personalFragment;
    public HomeTabFra tabFragment;
    public SecondaryTabFra secondaryFragment;
    /**
     * The fragment whose tab was selected last. Each show-tab method compares against it to skip
     * reselection. onActivityResult forwards results to it, onMessageReceived stays silent while
     * it is the message fragment, and switchFragment decides the container's visibility from its
     * type.
     */
    public Fragment currentFragment;
    public ViewGroup rootLayout;
    public MatchHintDialog hintDialog;
    public MatchUnionSignDialog unionSignDialog;
    /**
     * Created lazily by startUsageTimer, and also replaced by lateInitTask. stopUsageTimer reports
     * the time elapsed since its lastTickMillis.
     */
    public UsageTimer idleTimer;
    public ViewStub viewStub;
    /**
     * switchFragment keeps this view visible only while the current fragment is a HomePageFra or a
     * HomeTabFra. showHomeTab and the account-switch handler then hide it again when the home
     * tab's sub tab index is not 0.
     */
    public View fragmentContainerView;
    public View overlayView;
    public View shadowView;
    public AnimatedImageView animatedImageView;
    /**
     * Created on demand by showMessageTab. It can be removed and set back to null by
     * removeMessageFragmentTask after the user stays away from the message tab, and showMessageTab
     * then builds a fresh one.
     */
    public MsgFragment messageFragment;
    public MatchSignPresenter signPresenter;
    /**
     * Time of the last back press that showed the exit toast. onBackPressed measures the gap to
     * the next press from this value.
     */
    public long lastBackPressTime;
    /**
     * Set when the task is sent to the background through moveTaskToBack. onResume posts a
     * BackToForegroundEvent and clears it, and onBackPressed clears it if moveTaskToBack throws.
     */
    public boolean movedToBack;
    public BottomNavigation bottomNavigation;
    /**
     * Maps the dispatcher's action codes to this activity's startup runnables. onCreate fills it,
     * and onResume runs entries from it.
     */
    public ActionDispatcher dispatcher;
    /**
     * Set at the end of the first full mainDataTask run. On later runs mainDataTask only posts
     * loginDataTask again and skips every registration and request.
     */
    public boolean mainDataLoaded;
    /**
     * Lets loginDataTask schedule updateTabVisibility at most once for this activity. The task is
     * posted a second later and the flag is then set.
     */
    public boolean delayedInitScheduled;
    /**
     * Makes deferredTask request server config only once. The AccountSwitchEvent handler resets it
     * to false so the new account gets its own config request.
     */
    public boolean configRequested = false;
    /**
     * Once the delayed runnable in showFirstChargeDialog decides to show the dialog, this stays
     * true for the life of the activity, and every later call returns early.
     */
    public boolean chargeDialogShown = false;
    /**
     * Preloads the session's cover image, but only when FloatingActivity.isCompatDevice() is true
     * and the cover URL is non-empty. loginDataTask posts it 3000 ms after CoverChecker reports
     * event type 1.
     */
    public Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            if (FloatingActivity.isCompatDevice() && !TextUtils.isEmpty(SessionManager.instance.getSession().coverUrl)) {
                String coverUrl = SessionManager.instance.getSession().coverUrl;
                String osRelease = AppInfoHelper.osRelease;
                CommonsSDK.preloadImage(coverUrl, null);
            }
        }
    };
    public Runnable emptyTask = new Runnable() {
        @Override
        public void run() {}
    };
    /**
     * Tab fragments keyed by tab id: 2 personal, 4 messages, 5 home tab, 7 home page. Each
     * show-tab method puts its fragment in before calling switchFragment, because switchFragment
     * only shows or hides fragments it finds in this array.
     */
    public final SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * Removes the message fragment with commitAllowingStateLoss, so it can run even after state
     * has been saved, then nulls the field so showMessageTab creates a new one.
     * updateMessageFragmentRemoval posts it 300000 ms (five minutes) after the user leaves the
     * message tab.
     */
    public Runnable removeMessageFragmentTask = new Runnable() {
        @Override
        public void run() {
            MainActivity activity = MainActivity.this;
            if (activity.messageFragment != null) {
                activity.getSupportFragmentManager().beginTransaction().remove(MainActivity.this.messageFragment).commitAllowingStateLoss();
                MainActivity.this.messageFragment = null;
            }
        }
    };
    /**
     * True while a removal is pending. It stops updateMessageFragmentRemoval from posting a second
     * copy on every tab change, and it is cleared when the message fragment becomes current again.
     */
    public boolean messageFragmentRemovalScheduled = false;
    /**
     * Late startup work that postLoginTask posts to the IO handler with a 2000 ms delay. It writes
     * a log line, then loads app info, startup config, the current user's cache and gifts, and
     * installs a new usage timer.
     */
    public final Runnable lateInitTask = new Runnable() {
        @Override
        public void run() {
            // Builds the log tag by XORing each byte with a two-byte key in turn, resetting the
            // key index to 0 when it reaches 2, then reading the bytes as UTF-8. For a four-byte
            // array the key indexes run 0, 1, 0, 1.
            byte[] tagBytes = {};
            byte[] tagKey = {-98, -128};
            int tagIndex = 0;
            int tagKeyIndex = 0;
            while (tagIndex < tagBytes.length) {
                if (tagKeyIndex >= 2) {
                    tagKeyIndex = 0;
                }
                tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
                tagIndex++;
                tagKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(tagBytes, charset);
            // Same XOR scheme as the tag, with its own key, for the log message text.
            byte[] messageBytes = {};
            byte[] messageKey = {77, -85};
            int messageIndex = 0;
            int messageKeyIndex = 0;
            while (messageIndex < messageBytes.length) {
                if (messageKeyIndex >= 2) {
                    messageKeyIndex = 0;
                }
                messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
                messageIndex++;
                messageKeyIndex++;
            }
            Charset messageCharset = StandardCharsets.UTF_8;
            FileLogger.logTagged(tag, new String(messageBytes, messageCharset));
            AppInfoHelper.init();
            StartupConfig.load();
            // Loads the cache for the current session id. mainDataTask makes the same call on its
            // first run.
            UserCache.load(SessionManager.instance.getSessionId());
            GiftLoader.getInstance().load(0, "", "", null, false);
            // Replaces whatever timer is in the field, so later calls to startUsageTimer and
            // stopUsageTimer work on this new instance.
            MainActivity.this.idleTimer = new UsageTimer();
        }
    };
    /**
     * Registered under actionCode2 in onCreate. It resets the startup timestamp, starts the
     * preloader on the cached pool, routes the launch intent on the main thread, starts the
     * word-check thread, installs the conversation callback that drives badges, and schedules
     * lateInitTask.
     */
    public final Runnable postLoginTask = new Runnable() {
        @Override
        public void run() {
            byte[] tagBytes = {};
            StringDecoder decoder = DecoderHolder.DECODER;
            FileLogger.logTagged(decoder.decode(tagBytes, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}));
            StartupTimer.timestamp = 0L;
            Preloader.start(ThreadPools.cachedExecutor, false);
            // The intent is read before posting, so the runnable routes whatever getIntent
            // returned at this moment. onNewIntent replaces it through setIntent.
            Intent launchIntent = MainActivity.this.getIntent();
            MainActivity.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.handleIntent(launchIntent);
                    // This second post is queued after handleIntent returns, so the log line runs
                    // only after anything handleIntent itself posted to the same handler.
                    MainActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            String tag = MainActivity.logTag;
                            byte[] messageBytes = {};
                            byte[] messageKey = {-71, -112};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < messageBytes.length) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                messageBytes[index] ^= messageKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            FileLogger.logTagged(tag, new String(messageBytes, charset));
                        }
                    });
                }
            });
            // Runs WordCheckTask on a new thread named by the decoder. The third argument is
            // passed through to ThreadPools unchanged.
            ThreadPools.startThread(new WordCheckTask(),
                    decoder.decode(new byte[]{},
                    new byte[]{}), 10);
            int scene = ConversationManager.SCENE;
            // Conversation events arrive here on any thread. Type 1 carries an UnreadCount. Type 2
            // resets the badge. Other types are ignored. onDestroy sets this callback back to null
            // so it no longer reaches a destroyed activity.
            ConversationManager.Holder.INSTANCE.callback = new EventCallback() {
                @Override
                public void onEvent(int type, Object data) {
                    if (type == 1) {
                        MainActivity.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Object result = data;
                                // A null payload is skipped. A payload that is not an UnreadCount
                                // throws ClassCastException, which the catch below prints, leaving
                                // the badges unchanged.
                                if (result != null) {
                                    try {
                                        UnreadCount unreadCount = (UnreadCount) result;
                                        MainActivity activity = MainActivity.this;
                                        int count = unreadCount.count;
                                        int filteredCount = unreadCount.filteredCount;
                                        // The counts update the badge view through a main-thread
                                        // post, and BadgeUpdateTask gets the total count on the IO
                                        // handler. For example count 5 with filteredCount 2
                                        // updates both targets with those numbers.
                                        activity.handler.post(new BadgeCountUpdateTask(activity, count, filteredCount, false));
                                        ThreadHandlers.postIo(new BadgeUpdateTask(activity, count));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } else if (type == 2) {
                        MainActivity.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity activity = MainActivity.this;
                                activity.handler.post(new BadgeResetTask(activity));
                            }
                        });
                    }
                }
            };
            // Delays the heavier cache and gift loading by 2000 ms, so it does not compete with
            // the first screen being drawn.
            ThreadHandlers.postIoDelayed(MainActivity.this.lateInitTask, 2000L);
        }
    };
    /**
     * Posted to the IO handler by mainDataTask on each run. It stops after logging when
     * FloatingActivity.isCompatDevice() is false. Otherwise it reports login for a valid session,
     * checks the cover, refreshes banners, configures resource preloading, may show the update
     * dialog, and once only schedules updateTabVisibility.
     */
    public final Runnable loginDataTask = new Runnable() {
        @Override
        public void run() {
            boolean loggedIn = FloatingActivity.isCompatDevice();
            byte[] tagBytes = {};
            StringDecoder decoder = DecoderHolder.DECODER;
            FileLogger.logTagged(decoder.decode(tagBytes, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}) + loggedIn + decoder.decode(new byte[]{}, new byte[]{}) + "false"
                    + decoder.decode(new byte[]{}, new byte[]{}) + MainActivity.this.delayedInitScheduled);
            if (!loggedIn) {
                return;
            }
            if (SessionManager.instance.isValid()) {
                UserReporter.reportLogin(SessionManager.instance.getSession());
            }
            // On event type 1 from the cover check, reportTask runs 3000 ms later on the main
            // handler to preload the cover image. Other event types do nothing.
            CoverChecker.check(new EventCallback() {
                @Override
                public void onEvent(int type, Object data) {
                    if (type == 1) {
                        MainActivity activity = MainActivity.this;
                        activity.handler.postDelayed(activity.reportTask, 3000L);
                    }
                }
            }, null);
            BannerManager.Holder.INSTANCE.refresh(null);
            int preloadVersion = ResourcePreloadManager.VERSION;
            ResourcePreloadManager preloadManager = ResourcePreloadManager.Holder.INSTANCE;
            Context appContext = AppGlobals.getContext();
            String settingsTag = SettingsKeys.TAG;
            // Section and key for the remote-config lookup below are built with the same XOR
            // scheme used for log text.
            byte[] sectionBytes = {};
            byte[] sectionKey = {-120, -17};
            int sectionIndex = 0;
            int sectionKeyIndex = 0;
            while (sectionIndex < sectionBytes.length) {
                if (sectionKeyIndex >= 2) {
                    sectionKeyIndex = 0;
                }
                sectionBytes[sectionIndex] ^= sectionKey[sectionKeyIndex];
                sectionIndex++;
                sectionKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String section = new String(sectionBytes, charset);
            byte[] keyBytes = {};
            byte[] keyKey = {94, 60};
            int keyIndex = 0;
            int keyKeyIndex = 0;
            while (keyIndex < keyBytes.length) {
                if (keyKeyIndex >= 2) {
                    keyKeyIndex = 0;
                }
                keyBytes[keyIndex] ^= keyKey[keyKeyIndex];
                keyIndex++;
                keyKeyIndex++;
            }
            Charset keyCharset = StandardCharsets.UTF_8;
            // Preload interval from remote config, 300000 when the entry is absent. A negative
            // value leaves the manager's current interval in place, so -1 changes nothing while 0
            // is stored as 0.
            int interval = RemoteConfig.getInt(section, new String(keyBytes, keyCharset), 300000);
            if (appContext != null) {
                // Stores the application context on the preload manager and keeps it locally. The
                // request only goes out when that context is non-null. If AppGlobals has no
                // context yet, the whole preload step is skipped.
                Context context = preloadManager.context = appContext.getApplicationContext();
                if (interval >= 0) {
                    preloadManager.interval = interval;
                }
                if (context != null) {
                    preloadManager.request(ResourcePreloadManager.RequestType.RequestAndDownload, null, null);
                }
            }
            int scene = ConversationManager.SCENE;
            MainActivity activity = MainActivity.this;
            activity.handler.postDelayed(activity.emptyTask, 3000L);
            FragmentManager supportFragmentManager = MainActivity.this.getSupportFragmentManager();
            // The update dialog needs a live FragmentManager. A destroyed manager would reject the
            // show, so the check comes before UpgradeChecker is consulted.
            if (supportFragmentManager != null && !supportFragmentManager.isDestroyed() && UpgradeChecker.hasNewVersion()) {
                byte[] versionBytes = {};
                StringDecoder updateDecoder = DecoderHolder.DECODER;
                // Version number and info text both come from remote config, with 0 and an empty
                // string as the defaults.
                int updateVersion = RemoteConfig.getInt(updateDecoder.decode(versionBytes, new byte[]{}),
                        updateDecoder.decode(new byte[]{}, new byte[]{}), 0);
                String updateInfo = RemoteConfig.getString(updateDecoder.decode(new byte[]{},
                        new byte[]{}),
                        updateDecoder.decode(new byte[]{},
                        new byte[]{}), "");
                new MatchUpdateDialog(updateInfo, updateVersion)
                        .showDialog(supportFragmentManager,
                        updateDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
            // Because mainDataTask posts this task on every run, the flag keeps the one-second
            // tab-visibility update to a single scheduling.
            if (activity.delayedInitScheduled) {
                return;
            }
            activity.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.updateTabVisibility();
                }
            }, 1000L);
            MainActivity.this.delayedInitScheduled = true;
        }
    };
    /**
     * Registered under actionCode1. Each run logs, loads conversations once, and preloads two
     * assets when FloatingActivity.isCompatDevice() is true. On a later run it only re-posts
     * loginDataTask. The first full run also registers listeners, restores the stored union
     * message, sends status, config, quality-option and product requests, and sets the follow
     * badge.
     */
    public final Runnable mainDataTask = new Runnable() {
        @Override
        public void run() {
            boolean loggedIn = FloatingActivity.isCompatDevice();
            byte[] tagBytes = {};
            StringDecoder decoder = DecoderHolder.DECODER;
            String tag = decoder.decode(tagBytes, new byte[]{});
            String loggedInLabel = decoder.decode(new byte[]{},
                    new byte[]{});
            String flagLabel = decoder.decode(new byte[]{}, new byte[]{});
            boolean followed = false;
            FileLogger.logTagged(tag,
                    loggedInLabel + loggedIn + flagLabel + "false" + decoder.decode(new byte[]{}, new byte[]{}) + MainActivity.this.mainDataLoaded + decoder.decode(new byte[]{}, new byte[]{})
                    + MainActivity.this.delayedInitScheduled);
            // Safe to repeat: loadConversations returns at once when the shared manager has
            // already loaded.
            MainActivity.this.loadConversations();
            if (loggedIn) {
                ArrayList<String> list = new ArrayList<>();
                list.add(decoder.decode(new byte[]{}, new byte[]{}));
                list.add(decoder.decode(new byte[]{},
                        new byte[]{}));
                AssetPreloader.preload(list);
            }
            MainActivity activity = MainActivity.this;
            // Repeat runs end here, so listeners are not registered twice and the network requests
            // below are not sent again.
            if (activity.mainDataLoaded) {
                ThreadHandlers.postIo(activity.loginDataTask);
                return;
            }
            // The activity and the conversation manager are both registered as letter listeners.
            // The manager is also registered as a send listener and with MessageCenter. onDestroy
            // removes the activity from LetterNotifier and the manager from MessageCenter.
            LetterNotifier.getInstance().addListener(MainActivity.this, false);
            ConversationManager manager = ConversationManager.Holder.INSTANCE;
            MessageCenter.getInstance().register(manager, null);
            LetterNotifier.getInstance().addListener(manager, false);
            LetterNotifier.getInstance().addSendListener(manager);
            ThreadHandlers.postIo(MainActivity.this.loginDataTask);
            UserCache.load(SessionManager.instance.getSessionId());
            MatchSignPresenter presenter = MainActivity.this.signPresenter;
            if (presenter != null) {
                presenter.fetchSignData();
            }
            PrefsStore prefs = PrefsStore.getInstance(AppGlobals.getContext());
            String uid = SessionManager.instance.getSessionId();
            // Reads the union message stored under the uid plus "match_union_message" key, with an
            // empty string as the default. showUnionHint does nothing for a null message or for
            // one whose uid is not the current session id.
            String unionMessage = prefs.getString(uid + "match_union_message", "");
            MainActivity.this.showUnionHint(MatchUnionMsg.toMessage(unionMessage));
            HttpManager.getInstance().send(new UserStatusRequest());
            HttpManager.getInstance().send(new ConfigListRequest());
            BottomNavigation navigation = MainActivity.this.bottomNavigation;
            if (navigation != null) {
                PrefsStore followPrefs = PrefsStore.getInstance(AppGlobals.getContext());
                String followUid = SessionManager.instance.getSessionId();
                // Badge on tab 2 is set when the stored follow-me count is positive. followed is
                // always false here, so a stored 3 turns the badge on and 0 turns it off.
                navigation.setBadge(followPrefs.getInt(followUid + "match_follow_me", 0) > 0 ? true : followed, 2);
            }
            MatchQualityOptionsRequest optionsRequest = new MatchQualityOptionsRequest(new MatchQualityCallback(MainActivity.this));
            HttpManager.getInstance().send(optionsRequest);
            // The product list is requested only for non-special sessions whose stored products
            // are not yet initialized. The callback receives this activity.
            if (!SessionManager.instance.getSession().isSpecial() && !PrefsStore.getInstance(AppGlobals.getContext()).isProductsInitialized()) {
                ProductListRequest productRequest = new ProductListRequest(new ListResultCallback(MainActivity.this));
                HttpManager.getInstance().send(productRequest);
            }
            // Set last, so a run that throws before this line is treated as a first run next time.
            MainActivity.this.mainDataLoaded = true;
        }
    };
    /**
     * Registered under actionCode3 and run from onResume when the dispatcher's first flag is set.
     * It schedules a main-handler message, installs this activity as the foreground listener,
     * handles an ad-attribution deep link once, and sends the first server-config request.
     */
    public final Runnable deferredTask = new Runnable() {
        @Override
        public void run() {
            boolean loggedIn = FloatingActivity.isCompatDevice();
            boolean compatMode = FloatingActivity.isCompatMode();
            byte[] tagBytes = {};
            StringDecoder decoder = DecoderHolder.DECODER;
            String tag = decoder.decode(tagBytes, new byte[]{});
            StringBuilder builder = new StringBuilder();
            LogBuilder.appendDecoded(decoder,
                    new byte[]{}, new byte[]{}, builder, loggedIn);
            FileLogger.logTagged(tag,
                    LogBuilder.appendDecodedAndBuild(decoder, new byte[]{},
                    new byte[]{}, builder, compatMode));
            // 2000 ms later it checks FloatingActivity.isCompatDevice() again. If true it sends
            // message 401 to this activity's handler; if false it only logs.
            MainActivity.this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean loggedIn = FloatingActivity.isCompatDevice();
                    boolean compatMode = FloatingActivity.isCompatMode();
                    byte[] tagBytes = {};
                    StringDecoder decoder = DecoderHolder.DECODER;
                    FileLogger.logTagged(decoder.decode(tagBytes, new byte[]{}),
                            decoder.decode(new byte[]{}, new byte[]{}) + loggedIn + decoder.decode(new byte[]{}, new byte[]{}) + compatMode);
                    if (!loggedIn) {
                        return;
                    }
                    MainActivity.this.handler.sendEmptyMessage(401);
                }
            }, 2000L);
            ForegroundMonitor.getInstance().setListener(MainActivity.this);
            // Attribution handling only runs when a campaign id has been recorded.
            if (!TextUtils.isEmpty(AttributionTracker.getInstance().campaignId)) {
                AttributionTracker tracker = AttributionTracker.getInstance();
                MainActivity activity = MainActivity.this;
                // Repeats the outer check, so this is true unless campaignId changed between the
                // two reads.
                boolean hasDeepLink = !TextUtils.isEmpty(tracker.campaignId);
                boolean skippedFromAd = PrefsStore.getInstance(MainApplication.instance).hasSkipFromAd();
                String trackerTag = AttributionTracker.LOG_TAG;
                StringBuilder trackerLog = new StringBuilder();
                LogBuilder.appendDecoded(decoder, new byte[]{},
                        new byte[]{}, trackerLog, hasDeepLink);
                LogBuilder.appendDecoded(decoder, new byte[]{},
                        new byte[]{}, trackerLog, skippedFromAd);
                FileLogger.logTagged(trackerTag,
                        trackerLog.append(decoder.decode(new byte[]{},
                        new byte[]{}))
                        .append(tracker.session == null ? (Object) decoder.decode(new byte[]{}, new byte[]{})
                        : (Object) tracker.session.uri).toString());
                // Routing happens only when a campaign id exists and hasSkipFromAd is still false.
                // Report (3, 0) follows a routed deep link. Report (3, 2) is sent when there is no
                // session or the URI is not a deep link.
                if (hasDeepLink && !skippedFromAd) {
                    PrefsStore prefs = PrefsStore.getInstance(MainApplication.instance);
                    // Sets has_skip_from_ad to true in the editor and in the value cache before
                    // routing. The guard above only lets routing through while hasSkipFromAd
                    // reports false.
                    prefs.editor.putBoolean("has_skip_from_ad", true);
                    prefs.cacheValue("has_skip_from_ad", Boolean.TRUE);
                    if (tracker.session != null && DeepLinkUtils.isDeepLink(tracker.session.uri)) {
                        String routerTag = UriRouter.STR;
                        UriRouter.InstanceHolder.instance.route(activity, tracker.session.uri, RouterFrom.Default);
                        tracker.sendReport(3, 0);
                    } else {
                        tracker.sendReport(3, 2);
                    }
                }
            }
            MainActivity activity = MainActivity.this;
            // Flag first, then the request, so a second onResume before the response does not send
            // another request.
            if (!activity.configRequested) {
                activity.configRequested = true;
                activity.requestServerConfig();
            }
        }
    };
    /**
     * Writes a single log line on the IO handler. resumeTask schedules it 3000 ms after each
     * resume.
     */
    public final Runnable logTask = new Runnable() {
        @Override
        public void run() {
            byte[] tagBytes = {};
            byte[] tagKey = {22, 102};
            int tagLength = tagBytes.length;
            int tagKeyLength = tagKey.length;
            int tagIndex = 0;
            int tagKeyIndex = 0;
            // Same XOR scheme, except the key length is read from the array instead of being fixed
            // at 2.
            while (tagIndex < tagLength) {
                if (tagKeyIndex >= tagKeyLength) {
                    tagKeyIndex = 0;
                }
                tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
                tagIndex++;
                tagKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(tagBytes, charset);
            byte[] messageBytes = {};
            byte[] messageKey = {73, 44};
            int messageLength = messageBytes.length;
            int messageKeyLength = messageKey.length;
            int messageIndex = 0;
            int messageKeyIndex = 0;
            while (messageIndex < messageLength) {
                if (messageKeyIndex >= messageKeyLength) {
                    messageKeyIndex = 0;
                }
                messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
                messageIndex++;
                messageKeyIndex++;
            }
            Charset messageCharset = StandardCharsets.UTF_8;
            FileLogger.logTagged(tag, new String(messageBytes, messageCharset));
        }
    };
    /**
     * Registered under actionCode4 and run on every onResume. It logs, then posts logTask to the
     * IO handler 3000 ms later.
     */
    public final Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            byte[] tagBytes = {};
            byte[] tagKey = {106, -100};
            int tagLength = tagBytes.length;
            int tagKeyLength = tagKey.length;
            int tagIndex = 0;
            int tagKeyIndex = 0;
            while (tagIndex < tagLength) {
                if (tagKeyIndex >= tagKeyLength) {
                    tagKeyIndex = 0;
                }
                tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
                tagIndex++;
                tagKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(tagBytes, charset);
            byte[] messageBytes = {};
            byte[] messageKey = {-95, -36};
            int messageLength = messageBytes.length;
            int messageKeyLength = messageKey.length;
            int messageIndex = 0;
            int messageKeyIndex = 0;
            while (messageIndex < messageLength) {
                if (messageKeyIndex >= messageKeyLength) {
                    messageKeyIndex = 0;
                }
                messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
                messageIndex++;
                messageKeyIndex++;
            }
            Charset messageCharset = StandardCharsets.UTF_8;
            FileLogger.logTagged(tag, new String(messageBytes, messageCharset));
            ThreadHandlers.postIoDelayed(MainActivity.this.logTask, 3000L);
        }
    };
    /**
     * onAppForeground posts this 10000 ms after the app comes forward. When IM is disconnected it
     * connects and adds this activity as an IM listener. When already connected it only logs.
     */
    public Runnable imConnectTask = new Runnable() {
        @Override
        public void run() {
            if (!IMManager.getInstance().isConnected()) {
                IMManager.getInstance().connect();
                IMManager.getInstance().addListener(MainActivity.this);
                byte[] tagBytes = {};
                StringDecoder decoder = DecoderHolder.DECODER;
                decoder.decode(tagBytes, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                FileLogger.logTagged(decoder.decode(new byte[]{},
                        new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}));
            } else {
                byte[] tagBytes = {};
                StringDecoder decoder = DecoderHolder.DECODER;
                decoder.decode(tagBytes, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                FileLogger.logTagged(decoder.decode(new byte[]{},
                        new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    };
    /**
     * Registered in onCreate and removed in onDestroy. The callback can arrive off the main
     * thread, so the work is posted. It dismisses the floating window only for state 1 with an
     * invalid session; the state 8 sent on account switch does nothing here.
     */
    public SessionManager.ChangeListener sessionListener = new SessionManager.ChangeListener() {
        @Override
        public void onChanged(int state) {
            MainActivity.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == 1 && !SessionManager.instance.isValid()) {
                        FloatWindowManager.getInstance().dismiss();
                    }
                }
            });
        }
    };

    static {
        // Builds the log tag and the intent extra keys from the shared decoder when the class
        // loads. The result of the call before EXTRA_SUB_TYPE is not stored.
        byte[] tagBytes = {};
        StringDecoder decoder = DecoderHolder.DECODER;
        logTag = decoder.decode(tagBytes, new byte[]{});
        EXTRA_TYPE = decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_INTENT = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_SUB_TYPE = decoder.decode(new byte[]{}, new byte[]{});
        currentPageTag = "";
    }

    /**
     * Opens the main screen with EXTRA_TYPE 6 (home page) or 4 (home tab), plus the caller's
     * source under a key built with the XOR scheme. Type 6 is chosen when the session is not
     * special and either the primary limit reads 1 or the stored match home type is 1. A special
     * session always gets 4.
     */
    public static void launch(Activity activity, int source) {
        Intent intent = new Intent(activity, MainActivity.class);
        int homeType = !SessionManager.instance.getSession().isSpecial() && (SettingsKeys.readPrimaryLimit() == 1 || PrefsStore.getInstance(activity).getMatchHomeType() == 1) ? 1 : 0;
        intent.putExtra(EXTRA_TYPE, homeType != 0 ? 6 : 4);
        byte[] keyBytes = {};
        byte[] key = {45, 119};
        int index = 0;
        int keyIndex = 0;
        while (index < keyBytes.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            keyBytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        intent.putExtra(new String(keyBytes, charset), source);
        activity.startActivity(intent);
    }

    /**
     * Same as startWithIntent without profile info.
     */
    public static void start(Context context, int pageType, int tabIndex, int actionType, Intent intent, RoomBean roomBean) {
        startWithIntent(context, pageType, tabIndex, actionType, intent, roomBean, null);
    }

    /**
     * Nothing happens for a null context. A context that is not an Activity is replaced by the
     * application's top activity, and the call does nothing when there is none. The nested
     * EXTRA_INTENT carries the action type, profile info and an optional room; the tab index is
     * added only when the caller gave no intent of its own.
     */
    public static void startWithIntent(Context context, int pageType, int tabIndex, int actionType, Intent intent, RoomBean roomBean, ProfileInfo profileInfo) {
        if (context == null) {
            return;
        }
        Context launchContext;
        if (!(context instanceof Activity)) {
            launchContext = MainApplication.instance.getTopActivity();
            if (launchContext == null) {
                return;
            }
        } else {
            launchContext = context;
        }
        Intent mainIntent = new Intent(context, MainActivity.class);
        byte[] keyBytes = {};
        StringDecoder decoder = DecoderHolder.DECODER;
        mainIntent.putExtra(decoder.decode(keyBytes, new byte[]{}), pageType);
        // Mirrors launch: 0 for a special session, and 0 when neither the primary limit nor the
        // stored home type is 1. For example limit 0 with stored type 1 gives 1, so EXTRA_TYPE
        // becomes 6.
        int homeType = SessionManager.instance.getSession().isSpecial() || SettingsKeys.readPrimaryLimit() != 1 && PrefsStore.getInstance(launchContext).getMatchHomeType() != 1 ? 0 : 1;
        mainIntent.putExtra(EXTRA_TYPE, homeType == 0 ? 4 : 6);
        Intent extraIntent;
        if (intent == null) {
            extraIntent = new Intent();
        } else {
            extraIntent = intent;
        }
        // A caller-supplied intent keeps its own extras for the tab, and only the action type,
        // profile info and room are added to it.
        if (intent == null) {
            extraIntent.putExtra(decoder.decode(new byte[]{},
                    new byte[]{}), tabIndex);
        }
        extraIntent.putExtra(decoder.decode(new byte[]{},
                new byte[]{}), actionType);
        extraIntent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), profileInfo);
        if (roomBean != null) {
            extraIntent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), roomBean);
        }
        mainIntent.putExtra(EXTRA_INTENT, extraIntent);
        launchContext.startActivity(mainIntent);
    }

    /**
     * Like launch, except only the primary limit decides between 6 and 4, and the stored home type
     * is ignored. Limit 0 with stored home type 1 gives 6 from launch but 4 here.
     */
    public static void launchWithType(Activity activity, int source) {
        int homeType = !SessionManager.instance.getSession().isSpecial() && SettingsKeys.readPrimaryLimit() == 1 ? 1 : 0;
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(EXTRA_TYPE, homeType != 0 ? 6 : 4);
        byte[] keyBytes = {};
        byte[] key = {-35, -26};
        int length = keyBytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            keyBytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        intent.putExtra(new String(keyBytes, charset), source);
        activity.startActivity(intent);
    }

    /**
     * The caller picks EXTRA_TYPE directly. handleIntent knows types 3, 4, 5 and 6, and any other
     * value falls back to the home tab.
     */
    public static void launchWithType(Activity activity, int type, int source) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        byte[] keyBytes = {};
        byte[] key = {-91, -105};
        int length = keyBytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            keyBytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        intent.putExtra(new String(keyBytes, charset), source);
        activity.startActivity(intent);
    }

    /**
     * Opens the message tab (type 5) with a sub page, a conversation id, a count and a sub type.
     * handleIntent only uses the conversation id when the sub page is 2.
     */
    public static void launchWithType(Activity activity, int subPage, int count, String conversationId, int subType) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(EXTRA_TYPE, 5);
        byte[] keyBytes = {};
        StringDecoder decoder = DecoderHolder.DECODER;
        intent.putExtra(decoder.decode(keyBytes, new byte[]{}), subPage);
        intent.putExtra(decoder.decode(new byte[]{},
                new byte[]{}), conversationId);
        intent.putExtra(decoder.decode(new byte[]{},
                new byte[]{}), count);
        intent.putExtra(EXTRA_SUB_TYPE, subType);
        activity.startActivity(intent);
    }

    /**
     * Called on tab changes. Leaving the message tab schedules removeMessageFragmentTask for
     * 300000 ms later, once only. Returning to it cancels the task. For example leaving and coming
     * back after four minutes keeps the fragment, while staying away five minutes removes it.
     * Nothing happens when there is no current fragment or no handler.
     */
    public static void updateMessageFragmentRemoval(MainActivity activity) {
        Fragment fragment = activity.currentFragment;
        if (fragment != null) {
            Handler mainHandler = activity.handler;
            if (mainHandler != null) {
                if (!(fragment instanceof MsgFragment)) {
                    if (!activity.messageFragmentRemovalScheduled) {
                        mainHandler.postDelayed(activity.removeMessageFragmentTask, 300000L);
                        activity.messageFragmentRemovalScheduled = true;
                    }
                } else {
                    mainHandler.removeCallbacks(activity.removeMessageFragmentTask);
                    activity.messageFragmentRemovalScheduled = false;
                }
            }
        }
    }

    /**
     * Posts a ViewVisibilityRunnable to the main handler. onMatchTaskSchedule calls this with true
     * when completed equals target.
     */
    public static void postTaskBadge(MainActivity activity, boolean completed) {
        activity.handler.post(new ViewVisibilityRunnable(activity, completed));
    }

    /**
     * Starts or restarts the five-minute tick on the IO handler. A running timer has its pending
     * tick removed first, so repeated foreground calls push the tick back instead of stacking
     * ticks. Each call also records the current time as the start of the measured span.
     */
    public static void startUsageTimer(MainActivity activity) {
        if (activity.idleTimer == null) {
            activity.idleTimer = new UsageTimer();
        }
        UsageTimer timer = activity.idleTimer;
        if (timer.running) {
            ThreadHandlers.getIoHandler().removeCallbacks(timer.tickTask);
            ThreadHandlers.getIoHandler().postDelayed(timer.tickTask, 300000L);
        } else {
            ThreadHandlers.getIoHandler().postDelayed(timer.tickTask, 300000L);
            timer.running = true;
        }
        timer.lastTickMillis = System.currentTimeMillis();
    }

    /**
     * Cancels the pending tick and reports the milliseconds since the last recorded tick. With
     * lastTickMillis 1000 and now 61000 it reports 60000. No timer means nothing is reported.
     */
    public static void stopUsageTimer(MainActivity activity) {
        UsageTimer timer = activity.idleTimer;
        if (timer != null) {
            ThreadHandlers.getIoHandler().removeCallbacks(timer.tickTask);
            long duration = System.currentTimeMillis() - timer.lastTickMillis;
            UserReporter.reportDuration(StringDecoder.DURATION_KEY, duration);
        }
    }

    /**
     * Runs the background bookkeeping on the IO handler: marks the app as backgrounded and stops
     * the usage timer.
     */
    @Override
    public void onAppBackground() {
        super.onAppBackground();
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                AppStateTracker.Holder.INSTANCE.onBackground();
                MainActivity.stopUsageTimer(MainActivity.this);
            }
        });
    }

    /**
     * onCreate reads the four tasks through these getters and registers each non-null result with
     * the dispatcher.
     */
    public Runnable getMainDataTask() {
        return mainDataTask;
    }

    public Runnable getResumeTask() {
        return resumeTask;
    }

    public Runnable getDeferredTask() {
        return deferredTask;
    }

    /**
     * Routes an intent to a tab. Null intents are ignored. Sub pages 9 through 15 first pass the
     * nested EXTRA_INTENT to checkLogin. When FloatingActivity.isCompatDevice() is false, only the
     * home tab is shown. Otherwise type 3 opens the personal tab, 4 the home tab, 5 the message
     * tab, 6 the home page, and anything else the home tab.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        byte[] keyBytes = {};
        StringDecoder decoder = DecoderHolder.DECODER;
        // The sub page defaults to 4 when the extra is absent.
        int subPage = intent.getIntExtra(decoder.decode(keyBytes, new byte[]{}), 4);
        boolean loggedIn = FloatingActivity.isCompatDevice();
        if (subPage == 9 || subPage == 10 || subPage == 11 || subPage == 12 || subPage == 14
                || subPage == 13 || subPage == 15) {
            // checkLogin sends this nested intent on to the login screen only when the session is
            // invalid. A missing nested intent falls back to the default login launch.
            checkLogin((Intent) intent.getParcelableExtra(EXTRA_INTENT));
        }
        FileLogger.logTagged(logTag,
                decoder.decode(new byte[]{}, new byte[]{}) + intent
                + decoder.decode(new byte[]{}, new byte[]{}) + type
                + decoder.decode(new byte[]{}, new byte[]{}) + subPage
                + decoder.decode(new byte[]{},
                new byte[]{}) + loggedIn);
        if (!loggedIn) {
            showHomeTab();
            return;
        }
        if (type == 3) {
            showPersonalTab(0, subPage);
        } else if (type == 4) {
            showHomeTab();
        } else if (type == 5) {
            // Sub page 2 with a conversation id clears that conversation's unread count before the
            // message tab is shown.
            if (subPage == 2) {
                String conversationId = intent.getStringExtra(decoder.decode(new byte[]{}, new byte[]{}));
                int scene = ConversationManager.SCENE;
                ConversationManager manager = ConversationManager.Holder.INSTANCE;
                if (!TextUtils.isEmpty(conversationId)) {
                    Conversation conversation = null;
                    // Looks first in the manager's main list under kind 1. Otherwise it clears the
                    // matching friend and stranger entries in the chat controller. Only a hit in
                    // the main list sets conversation, so the refresh logic below runs only for
                    // that case.
                    if (manager.conversations.contains(1, conversationId)) {
                        conversation = manager.conversations.find(1, conversationId);
                        if (conversation != null) {
                            conversation.setUnreadCount(0);
                        }
                    } else if (manager.chatController.contains(conversationId)) {
                        ChatController controller = manager.chatController;
                        Conversation friendConversation = ((ConversationList) controller.friendList).find(1, conversationId);
                        if (friendConversation != null) {
                            friendConversation.setUnreadCount(0);
                        }
                        Conversation strangerConversation = ((ConversationList) controller.strangerList).find(1, conversationId);
                        if (strangerConversation != null) {
                            strangerConversation.setUnreadCount(0);
                        }
                    }
                    if (conversation != null) {
                        ConversationList firstList = manager.conversations;
                        byte[] firstBytes = {};
                        byte[] firstKey = {-51, -26};
                        int firstIndex = 0;
                        int firstKeyIndex = 0;
                        while (firstIndex < firstBytes.length) {
                            if (firstKeyIndex >= 2) {
                                firstKeyIndex = 0;
                            }
                            firstBytes[firstIndex] ^= firstKey[firstKeyIndex];
                            firstIndex++;
                            firstKeyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        // Two kind-9 membership checks on the main list, against keys built with
                        // the XOR scheme. Both must hold to take the lighter refresh path.
                        boolean hasFirst = firstList.contains(9, new String(firstBytes, charset));
                        ConversationList secondList = manager.conversations;
                        byte[] secondBytes = {};
                        byte[] secondKey = {35, -107};
                        int secondIndex = 0;
                        int secondKeyIndex = 0;
                        while (secondIndex < secondBytes.length) {
                            if (secondKeyIndex >= 2) {
                                secondKeyIndex = 0;
                            }
                            secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
                            secondIndex++;
                            secondKeyIndex++;
                        }
                        Charset secondCharset = StandardCharsets.UTF_8;
                        boolean hasSecond = secondList.contains(9, new String(secondBytes, secondCharset));
                        // Refreshing needs an attached view. With both entries present, an
                        // official user gets a full refresh and any other user gets an adapter
                        // notify plus onItemRemoved on the message fragment. Missing either entry
                        // always means a full refresh.
                        if (manager.view != null) {
                            if (hasFirst && hasSecond) {
                                if (RoomBean.isOfficial(conversation.user.type)) {
                                    manager.refresh();
                                } else {
                                    MsgFragment fragment = (MsgFragment) manager.view;
                                    fragment.adapter.notifyDataSetChanged();
                                    fragment.onItemRemoved();
                                }
                            } else {
                                manager.refresh();
                            }
                        }
                    }
                }
            }
            // Runs for every type-5 intent, whatever the sub page.
            showMessageTab(subPage);
        } else if (type == 6) {
            showHomePage();
        } else {
            showHomeTab();
        }
    }

    /**
     * Loads conversations once. The manager is a shared singleton, so its loaded flag survives
     * across activity instances and later calls return at once. The two strings built above with
     * the XOR scheme are not stored.
     */
    public final void loadConversations() {
        byte[] tagBytes = {};
        byte[] tagKey = {75, -30};
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < tagBytes.length) {
            if (tagKeyIndex >= 2) {
                tagKeyIndex = 0;
            }
            tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(tagBytes, charset);
        byte[] messageBytes = {};
        byte[] messageKey = {-119, 61};
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageBytes.length) {
            if (messageKeyIndex >= 2) {
                messageKeyIndex = 0;
            }
            messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        new String(messageBytes, messageCharset);
        int scene = ConversationManager.SCENE;
        ConversationManager manager = ConversationManager.Holder.INSTANCE;
        if (manager.loaded) {
            return;
        }
        // Loads for the manager's owner id with mode 2, then marks it loaded. A load that throws
        // leaves the flag unset, so the next call tries again.
        manager.load(manager.ownerId, 2);
        manager.loaded = true;
    }

    /**
     * Same background bookkeeping as onAppBackground: state tracker to background and timer
     * stopped, on the IO handler.
     */
    @Override
    public void onLeave() {
        super.onLeave();
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                AppStateTracker.Holder.INSTANCE.onBackground();
                MainActivity.stopUsageTimer(MainActivity.this);
            }
        });
    }

    /**
     * Logs, then sends the server-config request only for a valid session. SettingsCallback
     * receives this activity. Every show-tab method and the first deferredTask run call this.
     */
    public final void requestServerConfig() {
        String tag = logTag;
        byte[] messageBytes = {};
        byte[] messageKey = {59, 110};
        int length = messageBytes.length;
        int keyLength = messageKey.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            messageBytes[index] ^= messageKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(tag, new String(messageBytes, charset));
        if (SessionManager.instance.isValid()) {
            HttpManager.getInstance().send(new ServerConfigRequest(new SettingsCallback(this)));
        }
    }

    /**
     * Marks the app foreground and restarts the usage timer on IO. Removing the pending IM task
     * before posting it again means quick foreground switches lead to a single connect attempt,
     * 10000 ms after the last switch.
     */
    @Override
    public void onAppForeground() {
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                AppStateTracker.Holder.INSTANCE.onForeground(true);
                MainActivity.startUsageTimer(MainActivity.this);
            }
        });
        handler.removeCallbacks(imConnectTask);
        handler.postDelayed(imConnectTask, 10000L);
    }

    /**
     * Called from each onResume. It returns while the sign presenter's dialog is up or after the
     * dialog was already shown once. With exactly two items it builds a new dialog and shows it
     * 2000 ms later, after checking again. With any other item count it dismisses a dialog that is
     * showing.
     */
    public final void showFirstChargeDialog() {
        MatchSignPresenter presenter = this.signPresenter;
        if (presenter != null && presenter.dialogShown) {
            return;
        }
        if (chargeDialogShown) {
            return;
        }
        List<ItemParser> items = chargeItems;
        if (items != null && items.size() == 2) {
            LMDialogFragmentProxy dialog = firstChargeDialog;
            // A dialog already on screen is left alone, so resuming over it does not replace it.
            if (dialog != null && dialog.isDialogShowing()) {
                return;
            }
            firstChargeDialog = new MatchFirstChargeDialog(this, chargeItems);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 2000 ms delay can outlive the activity or overlap the sign dialog, so
                    // both are checked again before anything is shown.
                    if (!MainActivity.this.isActive()) {
                        return;
                    }
                    MainActivity activity = MainActivity.this;
                    MatchSignPresenter signPresenter = activity.signPresenter;
                    if (signPresenter != null && signPresenter.dialogShown) {
                        return;
                    }
                    // Set before the show, so even if the dialog is already up the flag blocks all
                    // later calls.
                    activity.chargeDialogShown = true;
                    LMDialogFragmentProxy chargeDialog = activity.firstChargeDialog;
                    if (chargeDialog != null && !chargeDialog.isDialogShowing()) {
                        LMDialogFragmentProxy dialogToShow = activity.firstChargeDialog;
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        byte[] tagBytes = {};
                        byte[] tagKey = {-31, -89};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < tagBytes.length) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            tagBytes[index] ^= tagKey[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        dialogToShow.showDialog(supportFragmentManager, new String(tagBytes, charset));
                    }
                }
            }, 2000L);
            return;
        }
        // Reached when the item list is null or not exactly two. For example after the list drops
        // to one item, a visible dialog is dismissed and cleared.
        LMDialogFragmentProxy dialog = firstChargeDialog;
        if (dialog != null && dialog.isDialogShowing()) {
            firstChargeDialog.dismiss();
            firstChargeDialog = null;
        }
    }

    /**
     * Only acts on messages for the current session's uid, and first dismisses any hint dialog
     * that is showing. Types 2 and 3 open a hint dialog with the union name in text agc or aga.
     * Type 1 opens the sign dialog with the name in upper case in its title. Other types show
     * nothing.
     */
    public final void showUnionHint(MatchUnionMsg msg) {
        if (msg != null && SessionManager.instance.getSessionId().equals(msg.getUid())) {
            LMDialogProxy dialog = hintDialog;
            if (dialog != null && dialog.isShowing()) {
                hintDialog.dismiss();
            }
            if (msg.getType() != 2 && msg.getType() != 3) {
                if (msg.getType() == 1) {
                    // Records event 334 before showing the sign dialog. The callback receives this
                    // activity and the message.
                    EventReporter.saveCounts(1, 334);
                    (this.unionSignDialog = new MatchUnionSignDialog(this, new MatchUnionSignCallback(this, msg))).show();
                    MatchUnionSignDialog signDialog = this.unionSignDialog;
                    String unionName = msg.getUnionName();
                    // The title view is looked up after show(), and the name is set only when the
                    // view exists and the name is non-empty.
                    LMTextView titleView = signDialog.findViewById(R.id.ctl);
                    if (titleView != null && !TextUtils.isEmpty(unionName)) {
                        titleView.setAppText(unionName.toUpperCase());
                    }
                }
            } else {
                (hintDialog = new MatchHintDialog(this, new MatchHintCallback(this, msg))).show();
                // Type 2 records event 327 and uses text agc. Type 3 records 325 and uses aga.
                if (msg.getType() == 2) {
                    EventReporter.saveCounts(1, 327);
                    hintDialog.setHintText(ResourceHelper.getInstance().getString(R.string.agc, msg.getUnionName()));
                } else {
                    EventReporter.saveCounts(1, 325);
                    hintDialog.setHintText(ResourceHelper.getInstance().getString(R.string.aga, msg.getUnionName()));
                }
            }
        }
    }

    /**
     * Plays the banner animation once, then shows the still drawable for 10000 ms before playing
     * again, for as long as the activity stays active. A special session uses a different image
     * path, and both paths are built with the XOR scheme. Without an animated view the loop never
     * starts.
     */
    public final void startBannerLoop() {
        if (animatedImageView == null) {
            return;
        }
        String bannerPath;
        if (SessionManager.instance.getSession().isSpecial()) {
            byte[] pathBytes = {};
            byte[] pathKey = {63, 84};
            int length = pathBytes.length;
            int keyLength = pathKey.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                pathBytes[index] ^= pathKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            bannerPath = new String(pathBytes, charset);
        } else {
            byte[] pathBytes = {};
            byte[] pathKey = {-119, 113};
            int length = pathBytes.length;
            int keyLength = pathKey.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                pathBytes[index] ^= pathKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            bannerPath = new String(pathBytes, charset);
        }
        animatedImageView.play(HostUrls.toImageUrl(bannerPath), 1, new AnimatedImageView.FrameListener() {
            @Override
            public void onAnimationEnd() {
                // The end callback can arrive after the activity stops being active, so the still
                // image and the restart are skipped in that case.
                if (!MainActivity.this.isActive()) {
                    return;
                }
                MainActivity.this.animatedImageView.setImageResource(R.drawable.azu);
                MainActivity.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!MainActivity.this.isActive()) {
                            return;
                        }
                        MainActivity.this.startBannerLoop();
                    }
                }, 10000L);
            }

            @Override
            public void onAnimationStart() {}
        });
    }

    /**
     * Intercepted messages are dropped. The session is refreshed even when the current activity is
     * a matching or live room screen, and those screens then get no popup. Otherwise the message
     * goes to the task-schedule popup handler as what 1, event 352 is counted, and the task badge
     * is posted when completed equals target.
     */
    @Override
    public void onMatchTaskSchedule(MatchTaskScheduleMsg msg) {
        if (msg != null && msg.isInterceptMsg()) {
            return;
        }
        SessionManager.instance.getSession().update();
        Activity activity = ((AppBridge) AppBridge.getInstance()).getCurrentActivity();
        if (activity instanceof MatchingActivity) {
            return;
        }
        if (activity instanceof LiveRoomActivity) {
            return;
        }
        TaskScheduleManager popupManager = TaskScheduleManager.getInstance();
        Message message = popupManager.handler.obtainMessage();
        message.what = 1;
        message.obj = msg;
        popupManager.handler.sendMessage(message);
        EventReporter.saveCounts(1, 352);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // For example completed 3 with target 3 posts the completed badge. Completed 2
                // with target 3 does not.
                if (msg.getCompleted() == msg.getTarget()) {
                    MainActivity.postTaskBadge(MainActivity.this, true);
                }
            }
        });
    }

    /**
     * Null messages are ignored. Messages that fail isVaild are only logged with their timestamp
     * and details. Valid ones are reported on the main thread, and the call screen opens unless a
     * live room or matching screen is current or the message is intercepted.
     */
    @Override
    public void onVideoChatCallSuccess(VideoChatCallSuccessMsg msg) {
        if (msg == null) {
            return;
        }
        if (!msg.isVaild()) {
            String tag = logTag;
            StringBuilder builder = new StringBuilder();
            byte[] labelBytes = {};
            StringDecoder decoder = DecoderHolder.DECODER;
            StringBuilder logBuilder = builder.append(decoder.decode(labelBytes, new byte[]{})).append(msg.getTimestamp())
                    .append(decoder.decode(new byte[]{}, new byte[]{}))
                    .append(msg.getMatchUserDetailsBean());
            ChatUtils.logDecoded(decoder, new byte[]{113}, new byte[]{}, logBuilder, tag);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                byte[] tagBytes = {};
                StringDecoder decoder = DecoderHolder.DECODER;
                String tag = decoder.decode(tagBytes, new byte[]{});
                StringBuilder logBuilder = new StringBuilder()
                        .append(decoder.decode(new byte[]{}, new byte[]{})).append(msg);
                ChatUtils.logDecoded(decoder, new byte[]{17}, new byte[]{}, logBuilder, tag);
                // Reports the call success with the user id and match type from the message's
                // details bean.
                MatchReport.reportCallSuccess(msg.getMatchUserDetailsBean().userId, msg.getMatchUserDetailsBean().matchType,
                        decoder.decode(new byte[]{}, new byte[]{}));
                Activity activity = ((AppBridge) AppBridge.getInstance()).getCurrentActivity();
                if (activity instanceof LiveRoomActivity) {
                    FileLogger.logTagged(decoder.decode(new byte[]{},
                            new byte[]{}),
                            decoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                if (activity instanceof MatchingActivity) {
                    FileLogger.logTagged(decoder.decode(new byte[]{},
                            new byte[]{}),
                            decoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                msg.isInterceptMsg();
                if (!msg.isInterceptMsg()) {
                    // Opens the call screen with this activity and the details bean. The integer
                    // and boolean arguments are passed to MatchCallActivity.start unchanged.
                    MatchCallActivity.start(MainActivity.this, 1, 3, 1, msg.getMatchUserDetailsBean(), false);
                }
            }
        });
    }

    /**
     * Does nothing when the message fragment is already current. Otherwise it sets the home tab's
     * page state to 4, loads conversations, creates and adds the message fragment on first use,
     * selects and shows key 4, cancels any pending removal, and requests config.
     */
    public final void showMessageTab(int subPage) {
        String tag = logTag;
        byte[] labelBytes = {};
        StringDecoder decoder = DecoderHolder.DECODER;
        FileLogger.logTagged(tag,
                decoder.decode(labelBytes, new byte[]{}) + subPage + decoder.decode(new byte[]{}, new byte[]{}) + currentFragment + decoder.decode(new byte[]{}, new byte[]{}) + messageFragment);
        Fragment fragment = currentFragment;
        if (fragment != null && fragment == messageFragment) {
            return;
        }
        HomeTabFra tab = tabFragment;
        if (tab != null) {
            tab.setPageState(4);
        }
        resetBottomNav();
        loadConversations();
        currentPageTag = decoder.decode(new byte[]{}, new byte[]{});
        // A new message fragment gets source "1" in its arguments and is capped at RESUMED.
        // commitAllowingStateLoss lets this run after state has been saved, at the risk of losing
        // the add if the activity is then recreated.
        if (messageFragment == null) {
            String source = String.valueOf(1);
            MsgFragment newFragment = new MsgFragment();
            Bundle bundle = new Bundle();
            bundle.putString(MsgFragment.ARG_SOURCE, source);
            newFragment.setArguments(bundle);
            messageFragment = newFragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.bjn, messageFragment);
            transaction.setMaxLifecycle(messageFragment, Lifecycle.State.RESUMED);
            transaction.commitAllowingStateLoss();
        }
        currentFragment = messageFragment;
        // The fragment goes into the array before switchFragment, which only shows fragments it
        // finds there.
        fragments.put(4, messageFragment);
        bottomNavigation.select(4);
        switchFragment(4);
        // Returning to the message tab cancels the pending five-minute removal.
        Runnable removeTask = this.removeMessageFragmentTask;
        if (removeTask != null) {
            handler.removeCallbacks(removeTask);
        }
        requestServerConfig();
    }

    /**
     * Returns early when the personal fragment is current, unless subPage is -1, which forces the
     * steps again. The follow-me count and the tab 2 badge are cleared before the login check.
     * Without FloatingActivity.isCompatDevice() the phone login opens and the current tab stays as
     * it was.
     */
    public final void showPersonalTab(int source, int subPage) {
        String tag = logTag;
        byte[] labelBytes = {};
        StringDecoder decoder = DecoderHolder.DECODER;
        FileLogger.logTagged(tag,
                decoder.decode(labelBytes, new byte[]{}) + source
                + decoder.decode(new byte[]{}, new byte[]{})
                + currentFragment + decoder.decode(new byte[]{}, new byte[]{}) + personalFragment);
        Fragment fragment = currentFragment;
        if (fragment != null && fragment instanceof HertzPersonalFragment && subPage != -1) {
            return;
        }
        HomeTabFra tab = tabFragment;
        if (tab != null) {
            tab.setPageState(2);
        }
        PrefsStore prefs = PrefsStore.getInstance(AppGlobals.getContext());
        String uid = SessionManager.instance.getSessionId();
        // Clears the count that mainDataTask and the internal-message handler use to light the tab
        // 2 badge.
        prefs.putInt(uid + "match_follow_me", 0);
        BottomNavigation navigation = bottomNavigation;
        if (navigation != null) {
            navigation.setBadge(false, 2);
        }
        resetBottomNav();
        currentPageTag = decoder.decode(new byte[]{},
                new byte[]{});
        if (!FloatingActivity.isCompatDevice()) {
            PhoneLoginActivity.launch(MainApplication.instance, 3, 3);
        } else {
            if (personalFragment == null) {
                SessionManager.instance.getSessionId();
                HertzPersonalFragment newFragment = new HertzPersonalFragment();
                newFragment.source = 0;
                personalFragment = newFragment;
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Each tab fragment is added into its own container id, so tabs never replace each
                // other. switchFragment only toggles hidden and shown.
                transaction.add(R.id.blq, personalFragment);
                transaction.setMaxLifecycle(personalFragment, Lifecycle.State.RESUMED);
                transaction.commitAllowingStateLoss();
            }
            currentFragment = personalFragment;
            fragments.put(2, personalFragment);
            bottomNavigation.select(2);
            switchFragment(2);
        }
        requestServerConfig();
    }

    /**
     * Does nothing when the home tab is current. Otherwise it creates the HomeTabFra on first use
     * with a SubTabListener, selects and shows key 5, and then sets the container and the tab icon
     * from the sub tab index.
     */
    public final void showHomeTab() {
        String tag = logTag;
        byte[] labelBytes = {};
        StringDecoder decoder = DecoderHolder.DECODER;
        FileLogger.logTagged(tag,
                decoder.decode(labelBytes, new byte[]{}) + currentFragment + decoder.decode(new byte[]{}, new byte[]{}) + tabFragment);
        Fragment fragment = currentFragment;
        if (fragment != null && fragment == tabFragment) {
            return;
        }
        resetBottomNav();
        currentPageTag = decoder.decode(new byte[]{}, new byte[]{});
        if (tabFragment == null) {
            (tabFragment = new HomeTabFra()).tabListener = new SubTabListener();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.bwu, tabFragment);
            transaction.setMaxLifecycle(tabFragment, Lifecycle.State.RESUMED);
            transaction.commitAllowingStateLoss();
        }
        bottomNavigation.select(5);
        currentFragment = tabFragment;
        fragments.put(5, tabFragment);
        switchFragment(5);
        // Runs after switchFragment, which makes the container visible for any HomeTabFra. A sub
        // tab index other than 0 then hides it again. Reversing these steps would leave the
        // container visible on every sub tab.
        if (tabFragment.subTabIndex == 0) {
            View containerView = this.fragmentContainerView;
            if (containerView != null) {
                containerView.setVisibility(0);
            }
            bottomNavigation.setTabIcon(R.drawable.adt, 0);
        } else {
            View containerView = this.fragmentContainerView;
            if (containerView != null) {
                containerView.setVisibility(8);
            }
            bottomNavigation.setTabIcon(R.drawable.ads, 1);
        }
        HomeTabFra tab = tabFragment;
        if (tab != null) {
            tab.setPageState(5);
        }
        requestServerConfig();
    }

    /**
     * Does nothing when the home page is current. Otherwise it sets page state 7, counts event
     * 428, creates the HomePageFra on first use, and selects and shows key 7.
     */
    public final void showHomePage() {
        String tag = logTag;
        byte[] labelBytes = {};
        StringDecoder decoder = DecoderHolder.DECODER;
        FileLogger.logTagged(tag,
                decoder.decode(labelBytes, new byte[]{}) + currentFragment + decoder.decode(new byte[]{}, new byte[]{}) + homePageFragment);
        Fragment fragment = currentFragment;
        if (fragment != null && fragment == homePageFragment) {
            return;
        }
        HomeTabFra tab = tabFragment;
        if (tab != null) {
            tab.setPageState(7);
        }
        EventReporter.saveCounts(1, 428);
        resetBottomNav();
        currentPageTag = decoder.decode(new byte[]{}, new byte[]{});
        if (homePageFragment == null) {
            homePageFragment = new HomePageFra();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.dgd, homePageFragment);
            transaction.setMaxLifecycle(homePageFragment, Lifecycle.State.RESUMED);
            transaction.commitAllowingStateLoss();
        }
        currentFragment = homePageFragment;
        fragments.put(7, homePageFragment);
        bottomNavigation.select(7);
        switchFragment(7);
        requestServerConfig();
    }

    /**
     * On focus gain it tells the tracker with notifyFocus(false). The pending launch report is
     * sent once, with the milliseconds since LaunchReport.startTime, and the flag is cleared so
     * later focus changes send nothing.
     */
    @Override
    public void onFocusChanged(boolean hasFocus) {
        SessionTracker tracker = sessionTracker;
        if (tracker != null && hasFocus) {
            tracker.notifyFocus(false);
        }
        if (LaunchFlags.pendingLaunchReport && hasFocus) {
            LaunchFlags.pendingLaunchReport = false;
            LaunchReport.report(1, RoomBean.getUserType(SessionManager.instance.getSession()), System.currentTimeMillis() - LaunchReport.startTime, "", 4);
        }
    }

    /**
     * Turns an incoming chat message into an in-app popup unless something makes it redundant.
     * That is the case when the task popup is showing, when a chat room, call, matching or live
     * room screen is current, when the message tab is current, or when the message is already
     * read. Otherwise it sends what 1 to the popup handler and counts event 350.
     */
    @Override
    public void onMessageReceived(MessageSession receivedMessage) {
        TaskSchedulePopup popup = TaskScheduleManager.getInstance().popup;
        boolean popupShowing = false;
        if (popup != null) {
            PopupWindow popupWindow = popup.popupWindow;
            if (popupWindow != null && popupWindow.isShowing()) {
                popupShowing = true;
            }
        }
        if (popupShowing) {
            return;
        }
        // The session is refreshed before the screen checks, so it is updated even when no popup
        // follows.
        SessionManager.instance.getSession().update();
        Activity activity = ((AppBridge) AppBridge.getInstance()).getCurrentActivity();
        if (activity instanceof ChatRoomActivity) {
            return;
        }
        if (activity instanceof MatchCallActivity) {
            return;
        }
        if (activity instanceof MatchingActivity) {
            return;
        }
        if (activity instanceof LiveRoomActivity) {
            return;
        }
        if (currentFragment instanceof MsgFragment) {
            return;
        }
        if (receivedMessage.isRead) {
            return;
        }
        // Converts the message into a TaskInfo for the popup manager. The second argument is
        // passed as true.
        TaskInfo chatMessage = MessageConverter.convert(receivedMessage, true);
        PopupManager popupManager = PopupManager.getInstance();
        Message message = popupManager.handler.obtainMessage();
        message.what = 1;
        message.obj = chatMessage;
        popupManager.handler.sendMessage(message);
        EventReporter.saveCounts(1, 350);
    }

    /**
     * Records the move so the next onResume posts a BackToForegroundEvent.
     */
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        movedToBack = true;
        return super.moveTaskToBack(nonRoot);
    }

    /**
     * Passes the result on to the current fragment as well. Request 500 with result -1 (RESULT_OK)
     * also resets the badge.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Fragment fragment = currentFragment;
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
        if (resultCode == -1 && requestCode == 500) {
            handler.post(new BadgeResetTask(this));
        }
    }

    /**
     * Two-press exit. A press more than 2000 ms after the last toast shows the toast again and
     * reports on IO. A second press 100 to 2000 ms later moves the task to the back instead of
     * finishing. Presses within 100 ms are ignored.
     */
    @Override
    public void onBackPressed() {
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        byte[] labelBytes = {};
        byte[] labelKey = {76, -121};
        int length = labelBytes.length;
        int keyLength = labelKey.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            labelBytes[index] ^= labelKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(tag, builder.append(new String(labelBytes, charset)).append(currentFragment).toString());
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - lastBackPressTime;
        // Only the toast branch updates lastBackPressTime. For example a toast at 5000 followed by
        // a press at 5050 is ignored, and a press at 5800 still moves the task back.
        if (elapsed > 2000L) {
            lastBackPressTime = currentTimeMillis;
            ToastUtils.showToastRes(MainApplication.instance, R.string.biw, 0);
            ThreadHandlers.postIo(new Runnable() {
                @Override
                public void run() {
                    BackReporter.reportBack();
                }
            });
        } else if (elapsed > 100L) {
            // If moveTaskToBack throws, the flag is reset and the default back handling runs
            // instead.
            try {
                moveTaskToBack(true);
            } catch (Exception e) {
                e.printStackTrace();
                movedToBack = false;
                super.onBackPressed();
            }
        }
    }

    /**
     * Sets up the screen in order: status bar colour, a login redirect when the session is
     * invalid, layout, a status-bar height fallback, listeners, badges from stored counts, the
     * sign presenter, dispatcher registration, and on API 33 and up a permission request with code
     * 10. Setup continues even when checkLogin opened the login screen.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ImmersiveUtil.applyStatusBarColor(getWindow(), -1);
        checkLogin(null);
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        byte[] labelBytes = {};
        byte[] labelKey = {122, 69};
        int length = labelBytes.length;
        int keyLength = labelKey.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            labelBytes[index] ^= labelKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(tag, builder.append(new String(labelBytes, charset)).append(bundle).toString());
        setContentView(R.layout.ck);
        // The static height is computed once. An insets listener is installed only when the
        // computed value is still 0 or less. For example a compute result of 0 installs the
        // listener, and 72 is stored with no listener.
        if (StatusBarHeight.height <= 0 && (StatusBarHeight.height = StatusBarHeight.compute(false)) <= 0) {
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setOnApplyWindowInsetsListener(new InsetsListener());
                }
            }
        }
        (rootLayout = (ViewGroup) findViewById(R.id.awb)).addOnLayoutChangeListener(new RootLayoutChangeListener(this));
        (bottomNavigation = (BottomNavigation) findViewById(R.id.ho)).setOnNavigationClickListener(new FragmentRef(this));
        // Stored unread and filtered counts for this session id drive the first badge draw. The
        // conversation callback later updates them with live counts.
        int unreadCount = PrefsStore.getInstance(MainApplication.instance).getBadgeUtilNum(SessionManager.instance.getSessionId());
        int filteredCount = PrefsStore.getInstance(MainApplication.instance).getBadgeUtilDisturbNum(SessionManager.instance.getSessionId());
        handler.post(new BadgeCountUpdateTask(this, unreadCount, filteredCount, true));
        ThreadHandlers.postIo(new BadgeUpdateTask(this, unreadCount));
        // Posted rather than run here, so ViewInitializer runs after onCreate returns and the
        // layout is attached.
        handler.post(new ViewInitializer(this));
        ViewGroup group = rootLayout;
        signPresenter = new MatchSignPresenter(group, this);
        getLifecycle().addObserver(signPresenter);
        ImmersiveUtil.applySystemBarsInsets(rootLayout);
        this.dispatcher = new ActionDispatcher();
        // Each task is mapped to its action code. resumeTask goes under actionCode4 and
        // deferredTask under actionCode3, which are the two codes onResume runs.
        Runnable mainTask = getMainDataTask();
        if (mainTask != null) {
            this.dispatcher.actions.put(ActionDispatcher.actionCode1, mainTask);
        }
        Runnable loginTask = getPostLoginTask();
        if (loginTask != null) {
            this.dispatcher.actions.put(ActionDispatcher.actionCode2, loginTask);
        }
        Runnable laterTask = getDeferredTask();
        if (laterTask != null) {
            this.dispatcher.actions.put(ActionDispatcher.actionCode3, laterTask);
        }
        Runnable onResumeTask = getResumeTask();
        if (onResumeTask != null) {
            this.dispatcher.actions.put(ActionDispatcher.actionCode4, onResumeTask);
        }
        ActionDispatcher actionDispatcher = this.dispatcher;
        if (actionDispatcher != null) {
            actionDispatcher.reportStart();
        }
        SessionManager.instance.addListener(sessionListener);
        AppBadge.INSTANCE.setText("");
        // Requests the required permission group only on API 33 or higher and only when at least
        // one is denied. The result arrives with request code 10.
        if (PermissionHelper.isApi33OrHigher() && PermissionHelper.anyPermissionDenied(PermissionGroups.REQUIRED)) {
            ActivityCompat.requestPermissions(this, PermissionGroups.REQUIRED, 10);
        }
    }

    /**
     * Tears down everything set up by onCreate, the startup tasks and the callbacks. This includes
     * playback, the conversation callback, image memory caches, listeners, handler work,
     * input-method references, the local server state, popups, observers and the floating window.
     * super.onDestroy runs last.
     */
    @Override
    public void onDestroy() {
        Context playbackContext = PlaybackManager.context;
        PlaybackManager playbackManager = PlaybackManager.Holder.INSTANCE;
        playbackManager.stop();
        playbackManager.listeners.clear();
        int scene = ConversationManager.SCENE;
        ConversationManager manager = ConversationManager.Holder.INSTANCE;
        // The conversation manager is a singleton that outlives this activity, so its callback is
        // cleared to stop events reaching a destroyed instance.
        manager.callback = null;
        String osRelease = AppInfoHelper.osRelease;
        String sdkTag = CommonsSDK.TAG;
        ImagePipeline pipeline = ImageUtils.getImagePipeline();
        if (pipeline != null) {
            pipeline.clearMemoryCaches();
        }
        LetterNotifier.getInstance().removeListener(this);
        MessageCenter.getInstance().unregister(manager);
        SessionManager.instance.removeListener(sessionListener);
        if (signPresenter != null) {
            getLifecycle().removeObserver(signPresenter);
        }
        PrefsStore.getInstance(MainApplication.instance.getApplicationContext()).setMainActive(false);
        Handler mainHandler = handler;
        if (mainHandler != null) {
            // Drops every pending runnable and message on this activity's handler. That includes
            // the fragment removal, the banner loop, the IM connect task and any delayed dialog.
            mainHandler.removeCallbacksAndMessages(null);
        }
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                AppStateTracker.Holder.INSTANCE.onBackground();
            }
        });
        byte[] serviceBytes = {};
        StringDecoder serviceDecoder = DecoderHolder.INSTANCE;
        // Looks up a system service by a name from the decoder and casts it to InputMethodManager.
        // It is used only when the lookup returns non-null.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(serviceDecoder.decode(serviceBytes, new byte[]{-84, 78}));
        if (inputMethodManager != null) {
            String[] fieldNames = {};
            // For each field name, reads the field by reflection. A View from this activity is set
            // to null so the manager no longer holds it. Any error for one field is printed and
            // the loop goes on to the next name.
            for (int i = 0; i < fieldNames.length; i++) {
                String fieldName = fieldNames[i];
                try {
                    Field declaredField = inputMethodManager.getClass().getDeclaredField(fieldName);
                    if (declaredField != null) {
                        if (!declaredField.isAccessible()) {
                            declaredField.setAccessible(true);
                        }
                        Object value = declaredField.get(inputMethodManager);
                        if (value != null && value instanceof View) {
                            // Stop at the first view that belongs to another context
                            if (((View) value).getContext() != this) {
                                break;
                            }
                            declaredField.set(inputMethodManager, null);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        byte[] secondServiceBytes = {};
        byte[] secondServiceKey = {-34, 113};
        int serviceIndex = 0;
        int serviceKeyIndex = 0;
        while (serviceIndex < secondServiceBytes.length) {
            if (serviceKeyIndex >= 2) {
                serviceKeyIndex = 0;
            }
            secondServiceBytes[serviceIndex] ^= secondServiceKey[serviceKeyIndex];
            serviceIndex++;
            serviceKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Second lookup, with a service name built by the XOR scheme. The single field named below
        // is nulled whenever it holds a View, whatever its context, and every error is silently
        // ignored.
        InputMethodManager secondInputMethodManager = (InputMethodManager) getSystemService(new String(secondServiceBytes, charset));
        if (secondInputMethodManager != null) {
            byte[] fieldBytes = {};
            byte[] fieldKey = {-39, -35};
            int fieldIndex = 0;
            int fieldKeyIndex = 0;
            while (fieldIndex < fieldBytes.length) {
                if (fieldKeyIndex >= 2) {
                    fieldKeyIndex = 0;
                }
                fieldBytes[fieldIndex] ^= fieldKey[fieldKeyIndex];
                fieldIndex++;
                fieldKeyIndex++;
            }
            Charset fieldCharset = StandardCharsets.UTF_8;
            String fieldName = new String(fieldBytes, fieldCharset);
            try {
                Field declaredField = secondInputMethodManager.getClass().getDeclaredField(fieldName);
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                Object value = declaredField.get(secondInputMethodManager);
                if (value != null && value instanceof View) {
                    declaredField.set(secondInputMethodManager, null);
                }
            } catch (Throwable e) {}
        }
        ReflectionHelper.release();
        ForegroundMonitor monitor = ForegroundMonitor.getInstance();
        // Clears the monitor's listener field if set. setListener(null) below is called as well.
        if (monitor.listener != null) {
            monitor.listener = null;
        }
        // Detaches the local HTTP server from this activity: listener cleared, open connections
        // closed, stored attributes emptied.
        LocalHttpServer server = LocalServerManager.getInstance(MainApplication.instance).server;
        server.listener = null;
        // Drops every open client connection of the local server (NanoHTTPD logs its own errors).
        server.closeAllConnections();
        server.attributes.clear();
        ForegroundMonitor.getInstance().setListener(null);
        // Message 2 is sent to both popup handlers, the same handlers that receive what 1 for new
        // popups.
        TaskScheduleManager.getInstance().handler.sendEmptyMessage(2);
        PopupManager.getInstance().handler.sendEmptyMessage(2);
        List<WeakReference<Observer>> observers = ObserverRegistry.OBSERVERS;
        // Cleared under the list's own monitor, so registrations on other threads that lock the
        // same list cannot interleave. The size check only skips clearing an empty list.
        synchronized (observers) {
            if (observers.size() > 0) {
                observers.clear();
            }
        }
        FloatWindowManager.getInstance().dismiss();
        IMManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * Shows a hint dialog with text aas when the gender-change message is for the current
     * session's uid. No callback is attached.
     */
    public void onEventMainThread(MatchModifyGenderMsg msg) {
        if (msg == null) {
            return;
        }
        if (SessionManager.instance.getSessionId().equals(msg.getUid())) {
            MatchHintDialog dialog = new MatchHintDialog(this, null);
            dialog.show();
            dialog.setHintText(ResourceHelper.getInstance().getString(R.string.aas));
        }
    }

    /**
     * Replaces the activity's intent, so later getIntent calls, including postLoginTask's, see
     * this one, and then routes it at once.
     */
    @Override
    public void onNewIntent(Intent intent) {
        byte[] labelBytes = {};
        StringDecoder decoder = DecoderHolder.DECODER;
        decoder.decode(labelBytes, new byte[]{});
        decoder.decode(new byte[]{},
                new byte[]{});
        Objects.toString(intent);
        decoder.decode(new byte[]{}, new byte[]{});
        FileLogger.logTagged(logTag,
                decoder.decode(new byte[]{}, new byte[]{}) + intent);
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        // Builds two strings with the XOR scheme and keeps neither. Only super.onPause does work
        // here.
        byte[] tagBytes = {};
        byte[] tagKey = {-120, -58};
        int tagLength = tagBytes.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < tagLength) {
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(tagBytes, charset);
        byte[] messageBytes = {};
        byte[] messageKey = {106, -63};
        int messageLength = messageBytes.length;
        int messageKeyLength = messageKey.length;
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageLength) {
            if (messageKeyIndex >= messageKeyLength) {
                messageKeyIndex = 0;
            }
            messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        new String(messageBytes, messageCharset);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Builds two strings with the XOR scheme and keeps neither. The resume work starts after
        // super.onResume below.
        byte[] tagBytes = {};
        byte[] tagKey = {-99, -126};
        int tagLength = tagBytes.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < tagLength) {
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(tagBytes, charset);
        byte[] messageBytes = {};
        byte[] messageKey = {47, -7};
        int messageLength = messageBytes.length;
        int messageKeyLength = messageKey.length;
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageLength) {
            if (messageKeyIndex >= messageKeyLength) {
                messageKeyIndex = 0;
            }
            messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        new String(messageBytes, messageCharset);
        super.onResume();
        // A return from moveTaskToBack is announced once on the message bus, then the flag is
        // cleared.
        if (this.movedToBack) {
            MessageBus bus = MessageBus.getDefault();
            boolean wasMovedToBack = this.movedToBack;
            bus.post(new BackToForegroundEvent(wasMovedToBack));
            this.movedToBack = false;
        }
        ActionDispatcher actionDispatcher = this.dispatcher;
        if (actionDispatcher != null) {
            // Both dispatcher flags are logged. resumeTask (actionCode4) runs on every resume, and
            // deferredTask (actionCode3) runs only while the first flag is set.
            boolean ready = actionDispatcher.hasFlagA();
            boolean finished = actionDispatcher.hasFlagB();
            String dispatcherTag = ActionDispatcher.tag;
            StringBuilder builder = new StringBuilder();
            byte[] readyBytes = {};
            byte[] readyKey = {74, -36};
            int readyIndex = 0;
            int readyKeyIndex = 0;
            while (readyIndex < readyBytes.length) {
                if (readyKeyIndex >= 2) {
                    readyKeyIndex = 0;
                }
                readyBytes[readyIndex] ^= readyKey[readyKeyIndex];
                readyIndex++;
                readyKeyIndex++;
            }
            Charset readyCharset = StandardCharsets.UTF_8;
            StringBuilder logBuilder = builder.append(new String(readyBytes, readyCharset)).append(ready);
            byte[] finishedBytes = {};
            byte[] finishedKey = {119, 24};
            int finishedIndex = 0;
            int finishedKeyIndex = 0;
            while (finishedIndex < finishedBytes.length) {
                if (finishedKeyIndex >= 2) {
                    finishedKeyIndex = 0;
                }
                finishedBytes[finishedIndex] ^= finishedKey[finishedKeyIndex];
                finishedIndex++;
                finishedKeyIndex++;
            }
            Charset finishedCharset = StandardCharsets.UTF_8;
            FileLogger.logTagged(dispatcherTag, logBuilder.append(new String(finishedBytes, finishedCharset)).append(finished).toString());
            actionDispatcher.runAction(ActionDispatcher.actionCode4);
            if (ready) {
                actionDispatcher.runAction(ActionDispatcher.actionCode3);
            }
        }
        // For a valid non-special session, stores the current primary limit as match_home_type.
        if (SessionManager.instance.isValid() && !SessionManager.instance.getSession().isSpecial()) {
            PrefsStore prefs = PrefsStore.getInstance(MainApplication.instance);
            int homeType = SettingsKeys.readPrimaryLimit();
            prefs.putInt("match_home_type", homeType);
        }
        // Runs last, after the startup actions, so the first-charge checks see the state they set
        // up.
        showFirstChargeDialog();
    }

    @Override
    public void onStart() {
        // Same discarded XOR strings as onPause. The real work is the IO post after super.onStart.
        byte[] tagBytes = {};
        byte[] tagKey = {-108, -36};
        int tagLength = tagBytes.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < tagLength) {
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(tagBytes, charset);
        byte[] messageBytes = {};
        byte[] messageKey = {66, -10};
        int messageLength = messageBytes.length;
        int messageKeyLength = messageKey.length;
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageLength) {
            if (messageKeyIndex >= messageKeyLength) {
                messageKeyIndex = 0;
            }
            messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        new String(messageBytes, messageCharset);
        super.onStart();
        // Marks the app foreground and restarts the five-minute usage tick on the IO handler.
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                AppStateTracker.Holder.INSTANCE.onForeground(true);
                MainActivity.startUsageTimer(MainActivity.this);
            }
        });
    }

    @Override
    public void onStop() {
        // Builds two strings with the XOR scheme and keeps neither before delegating to
        // super.onStop.
        byte[] tagBytes = {};
        byte[] tagKey = {113, 8};
        int tagLength = tagBytes.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < tagLength) {
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(tagBytes, charset);
        byte[] messageBytes = {};
        byte[] messageKey = {106, 108};
        int messageLength = messageBytes.length;
        int messageKeyLength = messageKey.length;
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageLength) {
            if (messageKeyIndex >= messageKeyLength) {
                messageKeyIndex = 0;
            }
            messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        new String(messageBytes, messageCharset);
        super.onStop();
    }

    public final void resetBottomNav() {
        BottomNavigation navigation = bottomNavigation;
        if (navigation instanceof MainBottomNavigation) {
            MainBottomNavigation mainNavigation = (MainBottomNavigation) navigation;
        }
    }

    /**
     * Tab 6 is visible only for a non-special session whose remote-config value is exactly 1, with
     * 0 as the default. Tab 7 is visible for any non-special session. 0 is View.VISIBLE and 8 is
     * View.GONE, so a config value of 2 hides tab 6.
     */
    public final void updateTabVisibility() {
        BottomNavigation navigation = bottomNavigation;
        if (navigation instanceof MainBottomNavigation) {
            MainBottomNavigation mainNavigation = (MainBottomNavigation) navigation;
            View tabView = mainNavigation.getTab(6);
            int hidden = 8;
            if (tabView != null) {
                boolean special = SessionManager.instance.getSession().isSpecial();
                boolean visible = true;
                if (!special) {
                    String settingsTag = SettingsKeys.TAG;
                    byte[] sectionBytes = {};
                    byte[] sectionKey = {28, -95};
                    int sectionIndex = 0;
                    int sectionKeyIndex = 0;
                    while (sectionIndex < sectionBytes.length) {
                        if (sectionKeyIndex >= 2) {
                            sectionKeyIndex = 0;
                        }
                        sectionBytes[sectionIndex] ^= sectionKey[sectionKeyIndex];
                        sectionIndex++;
                        sectionKeyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String section = new String(sectionBytes, charset);
                    byte[] keyBytes = {};
                    byte[] keyKey = {20, -17};
                    int keyIndex = 0;
                    int keyKeyIndex = 0;
                    while (keyIndex < keyBytes.length) {
                        if (keyKeyIndex >= 2) {
                            keyKeyIndex = 0;
                        }
                        keyBytes[keyIndex] ^= keyKey[keyKeyIndex];
                        keyIndex++;
                        keyKeyIndex++;
                    }
                    Charset keyCharset = StandardCharsets.UTF_8;
                    if (1 != RemoteConfig.getInt(section, new String(keyBytes, keyCharset), 0)) {
                        visible = false;
                    }
                } else {
                    visible = false;
                }
                tabView.setVisibility(visible ? 0 : 8);
            }
            View secondTabView = mainNavigation.getTab(7);
            if (secondTabView != null) {
                secondTabView.setVisibility(!SessionManager.instance.getSession().isSpecial() ? 0 : hidden);
            }
        }
    }

    /**
     * Shows the fragment stored under the given key when it is hidden, and hides every other
     * stored fragment that is visible, each in its own commit. It then sets the container's
     * visibility from the current fragment and asks the decor view to lay out again. For {2:
     * personal, 4: messages, 5: home tab}, key 4 shows messages and hides the other two.
     */
    public final void switchFragment(int key) {
        byte[] tagBytes = {};
        byte[] tagKey = {-43, 34};
        int tagLength = tagBytes.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < tagLength) {
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(tagBytes, charset);
        byte[] messageBytes = {};
        byte[] messageKey = {91, -120};
        int messageLength = messageBytes.length;
        int messageKeyLength = messageKey.length;
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageLength) {
            if (messageKeyIndex >= messageKeyLength) {
                messageKeyIndex = 0;
            }
            messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        new String(messageBytes, messageCharset);
        // The string from Objects.toString is discarded.
        Objects.toString(fragments);
        int size = fragments.size();
        for (int i = 0; i < size; i++) {
            int keyAt = fragments.keyAt(i);
            Fragment fragment = fragments.valueAt(i);
            if (keyAt == key) {
                if (fragment != null && fragment.isHidden()) {
                    getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
                }
            } else if (fragment != null && !fragment.isHidden()) {
                getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
            }
        }
        View containerView = this.fragmentContainerView;
        if (containerView != null) {
            Fragment fragment = currentFragment;
            // The container stays only for the home page and the home tab. A message or personal
            // fragment hides it.
            if (!(fragment instanceof HomePageFra) && !(fragment instanceof HomeTabFra)) {
                containerView.setVisibility(8);
            } else if (containerView.getVisibility() != 0) {
                this.fragmentContainerView.setVisibility(0);
            }
        }
        // The relayout is wrapped so that an exception from the window or decor view is printed
        // instead of breaking the tab switch.
        try {
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.requestLayout();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the session is invalid. A given intent is retargeted to PhoneLoginActivity
     * with its extras kept and then started. Without one, the default login launch runs with
     * arguments (0, 1).
     */
    public final void checkLogin(Intent intent) {
        if (!SessionManager.instance.isValid()) {
            if (intent != null) {
                String loginTag = PhoneLoginActivity.TAG;
                intent.setClass(this, PhoneLoginActivity.class);
                startActivity(intent);
            } else {
                PhoneLoginActivity.launch(this, 0, 1);
            }
        }
    }

    public MatchSignPresenter getSignPresenter() {
        MatchSignPresenter presenter = this.signPresenter;
        return presenter == null ? null : presenter;
    }

    public Runnable getPostLoginTask() {
        return postLoginTask;
    }

    /**
     * For a message to the current uid, stores it through PrefsStore and shows the matching
     * dialog. Messages for other uids are ignored.
     */
    public void onEventMainThread(MatchUnionMsg msg) {
        if (msg != null && SessionManager.instance.getSessionId().equals(msg.getUid())) {
            PrefsStore.getInstance(AppGlobals.getContext()).setMatchUnionMessage(msg.getUid(), msg.toString());
            showUnionHint(msg);
        }
    }

    /**
     * Resets per-account state after an account switch. It clears configRequested so deferredTask
     * asks for config again, notifies session listeners with 8, stops dispatcher reporting,
     * returns the home pager to page 0 and restyles it, dismisses the sign dialog and refetches
     * sign data, updates tab visibility, and reports the switch scene.
     */
    public void onEventMainThread(AccountSwitchEvent event) {
        configRequested = false;
        SessionManager.instance.notifyListeners(8);
        ActionDispatcher actionDispatcher = this.dispatcher;
        if (actionDispatcher != null) {
            actionDispatcher.reportStop();
        }
        HomeTabFra tab = tabFragment;
        if (tab != null && bottomNavigation != null) {
            ViewPager viewPager = tab.viewPager;
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
            }
            // The same sub-tab split as showHomeTab: index 0 shows the container and uses icon
            // adt, any other index hides it and uses ads. Both paths also restyle the tab
            // fragment.
            if (tabFragment.subTabIndex == 0) {
                View containerView = this.fragmentContainerView;
                if (containerView != null) {
                    containerView.setVisibility(0);
                }
                tabFragment.updateTabStyle(0);
                bottomNavigation.setTabIcon(R.drawable.adt, 0);
            } else {
                View containerView = this.fragmentContainerView;
                if (containerView != null) {
                    containerView.setVisibility(8);
                }
                tabFragment.updateTabStyle(1);
                bottomNavigation.setTabIcon(R.drawable.ads, 1);
            }
        }
        MatchSignPresenter presenter = this.signPresenter;
        if (presenter != null) {
            LMDialogFragmentProxy signDialog = presenter.signDialog;
            if (signDialog != null && signDialog.isDialogShowing()) {
                LMDialogFragmentProxy dialog = this.signPresenter.signDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
        MatchSignPresenter currentPresenter = this.signPresenter;
        if (currentPresenter != null) {
            currentPresenter.fetchSignData();
        }
        updateTabVisibility();
        EventReporter.reportError(PChartActiveScene.SWITCHACCOUNT.getScene());
    }

    /**
     * A type-1 internal message sets the follow-list flag for this uid. Unless the personal tab is
     * current, it also sets the follow-me count and lights the tab 2 badge, which showPersonalTab
     * clears later. Other types are ignored.
     */
    public void onEventMainThread(MatchInternalMsgContent content) {
        if (content == null) {
            return;
        }
        if (content.getType() == 1) {
            String uid = SessionManager.instance.getSessionId();
            PrefsStore prefs = PrefsStore.getInstance(AppGlobals.getContext());
            prefs.putInt(uid + "match_follow_list", 1);
            if (!(currentFragment instanceof HertzPersonalFragment)) {
                PrefsStore followPrefs = PrefsStore.getInstance(AppGlobals.getContext());
                followPrefs.putInt(uid + "match_follow_me", 1);
                BottomNavigation navigation = bottomNavigation;
                if (navigation != null) {
                    navigation.setBadge(true, 2);
                }
            }
        }
    }

    /**
     * These IM callbacks are received through the interfaces but have empty bodies here.
     */
    @Override
    public void onUserBlocked(UserBlockMessage message) {}

    @Override
    public void onUserJoined(TaskInfo chatMessage, MessageRequest2 result) {}

    @Override
    public void onUserUpdated(TaskInfo chatMessage, MessageRequest2 result) {}

    @Override
    public void onSystemMessage(LetterSysMsgContent content) {}

    @Override
    public void onGameInvite(RoomInviteGameMessage message) {}

    @Override
    public void onFollowMessage(ChatFollowMsg msg) {}

    @Override
    public void onRoomKickOut(RoomKickOutMessage message) {}

    @Override
    public void onRoomInvite(RoomInviteMessage message) {}

    public void onReconnected() {}

    /** Follows the home tab's sub page: the bottom bar's home icon and the floating entry. */
    public class SubTabListener implements HomeTabFra.TabListener {
        /**
         * Reference to the enclosing activity. showHomeTab attaches a new listener to the
         * HomeTabFra when it first creates it.
         */
        public final MainActivity owner = MainActivity.this;
    }

    /**
     * postLoginTask starts this on its own thread. It reloads every text filter while holding the
     * checker's lock, so other code that synchronizes on that lock waits until the whole reload
     * finishes.
     */
    public static class WordCheckTask implements Runnable {
        @Override
        public void run() {
            WordChecker checker = WordChecker.getInstance();
            synchronized (checker.lock) {
                for (TextFilter filter : checker.filters) {
                    filter.reload();
                }
                return;
            }
        }
    }
}
