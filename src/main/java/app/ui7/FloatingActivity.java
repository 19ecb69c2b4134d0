/*
 * Base activity that other screens extend. It picks slide transitions from intent extras, logs
 * each lifecycle step, reports lifecycle events to the application object, and registers two
 * broadcast receivers in onStart that can trigger a logout. Subclasses get a loading overlay,
 * toast helpers and keyboard hiding on outside touches. For screens the bridge marks as
 * restricted, onResume moves a shared floating view and its presenter onto this activity, and
 * onStop detaches them, so the floating window follows whichever such screen is in front. That
 * state lives in the MatchDialogManager singleton and FloatingHolder's static container reference,
 * not in this instance.
 */
package app.ui7;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.savedstate.SavedStateRegistry;

import com.lorvavan.floating.FloatingMagnetView;
import com.lorvavan.floating.MatchFloatingView;
import com.lorvavan.live.R;
import com.lorvavan.util.timer.Tinker;

import app.session.SessionCleaner;
import app.config8.MainApplication;
import app.bridge2.AppBridge;
import bus.MessageBus;
import codec.StringDecoder;
import app.live.config.ThreadHandlers;
import app.live.config.ToastUtils;
import app.context.AppGlobals;
import app.home3.MatchPresenter2;
import app.util5.DensityUtil;
import exec.MainThread;
import app.feed2.ActionDispatcher;
import feed.ResumeDelayTask;
import app.floating2.FloatingController;
import app.floating2.FloatingHolder;
import app.floating2.FloatingShowTask;
import app.floating2.MatchDialogManager;
import app.log.FileLogger;
import ui.overlay.LoadingOverlay;
import app.chat.dispatch.LaunchReporter;
import app.session4.SessionManager;
import codec.DecoderHolder;
import app.text.UiHelper;
import app.util3.DeviceLocale;
import app.util3.TimingReporter;
import app.bridge.ViewUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FloatingActivity extends AppCompatActivity {
    public static final String EVENT_CONFIG;
    public static final String EXTRA_KIND;
    public static final String EXTRA_ENTER_ANIMATION;
    public static final String EXTRA_EXIT_ANIMATION;
    public static final String EXTRA_REVERSE_ANIMATION;
    public static final String EXTRA_CUSTOM_ANIMATION;
    public static final String TAG;
    /**
     * Receiver for the action broadcasts, created in onStart and unregistered by
     * unregisterStateReceiver; it stays null if onStart never reached its registration block.
     */
    public EventReceiver mConnectionEventReceiver;
    /**
     * Created in onCreate with this class's simple name; updateLoading starts it when the window
     * gains focus.
     */
    public TimingReporter mLoadTimer;
    public LoadingOverlay mTipDialogNew;
    /**
     * Sum of the started periods in milliseconds: onStart stamps mStartTime and onStop adds the
     * elapsed time, so a start at 10,000 and a stop at 13,500 adds 3,500.
     */
    public long mTotalCostTime;
    public long mStartTime;
    public long mCreateTime;
    /**
     * Passed to the application on create, destroy and finalize, so every report about one
     * instance carries the same value.
     */
    public byte mType;
    public ActionDispatcher mRuntimeInner;
    public boolean mFinished;
    /**
     * Enables keyboard hiding on an outside touch in dispatchTouchEvent; it defaults to false and
     * nothing in this class sets it true.
     */
    public boolean mHasOutsideTouchClose;
    /**
     * Views that count as inside for the outside-touch check; addTouchableView keeps entries
     * unique and onDestroy clears the list.
     */
    public List<View> mTouchViewList;
    /**
     * Scratch rectangle reused on every touch down so dispatchTouchEvent allocates nothing per
     * event.
     */
    public Rect mRect;
    /**
     * Main-looper handler for the delayed resume task; onDestroy removes all its callbacks so
     * nothing runs after the activity is gone.
     */
    public Handler handler;
    /**
     * True from onSaveInstanceState until the next onResume; onBackPressed reads it to skip the
     * default back handling while state is saved.
     */
    public boolean mbShown;
    /**
     * Makes the five-second resume task post only once per instance, even though onResume runs
     * many times.
     */
    public boolean mbActivityResumeTriggered;
    public boolean mIsFinishing;
    /**
     * Listens for the forced-exit broadcast; it is built once in the constructor so register and
     * unregister always use the same object.
     */
    public final BroadcastReceiver logoutReceiverNew;
    /**
     * Guards logoutReceiverNew: it is set after the first registration attempt even if that
     * attempt threw, so onStart never retries, and it is cleared by unregisterExtraReceiver.
     */
    public boolean mRegistered;
    /**
     * Same guard for mConnectionEventReceiver, cleared by unregisterStateReceiver.
     */
    public boolean mbAuthObserverRegistered;

    /**
     * Both compat checks read the SessionManager singleton on each call and cache nothing.
     */
    public static boolean isCompatMode() {
        return SessionManager.instance.isValid();
    }

    public static boolean isCompatDevice() {
        return SessionManager.instance.isCustomized();
    }

    public static final Intent createIntent(Context context, Class<? extends FloatingActivity> cls) {
        return createIntentWithType(context, cls, (byte)0);
    }

    /**
     * The byte is stored under EXTRA_KIND; createIntent passes 0.
     */
    public static final Intent createIntentWithType(Context context, Class<? extends FloatingActivity> cls, byte b) {
        Intent intent = new Intent(context, cls);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK (268435456), for example from a service or the application
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        intent.putExtra(EXTRA_KIND, b);
        return intent;
    }

    public FloatingActivity() {
        this.mFinished = false;
        this.mHasOutsideTouchClose = false;
        this.mTouchViewList = new ArrayList<>();
        this.mRect = new Rect();
        this.handler = new Handler(Looper.getMainLooper());
        this.mbShown = false;
        this.mbActivityResumeTriggered = false;
        this.mIsFinishing = false;
        this.logoutReceiverNew = new ForceExitReceiver(null);
        this.mRegistered = false;
        this.mbAuthObserverRegistered = false;
    }

    /**
     * finish() comes first, then the transition calls. Each overridePendingTransition replaces the
     * one before, so when the exit-animate extra is true the enter transition wins.
     */
    public final void finishWithAnimation() {
        this.finish();
        this.overrideExitAnimation();
        if (this.shouldExitAnimate()) {
            this.overrideEnterAnimation();
        }
    }

    /**
     * The three logout callbacks share one body. Each logs a decoded prefix plus the concrete
     * class name, and only the activity the bridge reports as current starts the logout, so a
     * broadcast seen by several open activities logs out once.
     */
    public void onAccountKicked() {
        String tag = TAG;
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {31, 94};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Each data byte is XORed with the key byte at the same position modulo the key length;
        // the key index wraps to 0 after its last byte, and the result is read as UTF-8.
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(tag, builder.append(new String(data, charset)).append(this.getClass().getSimpleName()).toString());
        byte[] extraData = {};
        byte[] extraKey = {78, 12};
        int extraLength = extraData.length;
        int extraKeyLength = extraKey.length;
        int extraIndex = 0;
        int extraKeyIndex = 0;
        while (extraIndex < extraLength) {
            if (extraKeyIndex >= extraKeyLength) {
                extraKeyIndex = 0;
            }
            extraData[extraIndex] ^= extraKey[extraKeyIndex];
            extraIndex++;
            extraKeyIndex++;
        }
        Charset extraCharset = StandardCharsets.UTF_8;
        new String(extraData, extraCharset);
        // The logout is posted to the IO thread; SessionCleaner.logoutOnMainThread decides where
        // the work itself runs.
        if (((AppBridge) AppGlobals.settings).getCurrentActivity() == this) {
            ThreadHandlers.postIo(new Runnable() {
                @Override
                public void run() {
                    Objects.requireNonNull((AppBridge) AppGlobals.settings);
                    SessionCleaner.logoutOnMainThread();
                }
            });
        }
    }

    /**
     * Reached from ForceExitReceiver on its second forced-exit value; it follows the same
     * current-activity check as onAccountKicked.
     */
    public void onSessionExpired() {
        String tag = TAG;
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {-113, -115};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(tag, builder.append(new String(data, charset)).append(this.getClass().getSimpleName()).toString());
        if (((AppBridge) AppGlobals.settings).getCurrentActivity() == this) {
            ThreadHandlers.postIo(new Runnable() {
                @Override
                public void run() {
                    Objects.requireNonNull((AppBridge) AppGlobals.settings);
                    SessionCleaner.logoutOnMainThread();
                }
            });
        }
    }

    /**
     * Reached from EventReceiver on its first action; it uses the same logout path as the other
     * two callbacks.
     */
    public void onRelogin() {
        String tag = TAG;
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {-99, -14};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(tag, builder.append(new String(data, charset)).append(this.getClass().getSimpleName()).toString());
        if (((AppBridge) AppGlobals.settings).getCurrentActivity() == this) {
            ThreadHandlers.postIo(new Runnable() {
                @Override
                public void run() {
                    Objects.requireNonNull((AppBridge) AppGlobals.settings);
                    SessionCleaner.logoutOnMainThread();
                }
            });
        }
    }

    /**
     * Only a focus gain starts the timer; losing focus leaves it untouched, and a null timer
     * before onCreate is skipped.
     */
    public void updateLoading(boolean loading) {
        if (this.mLoadTimer != null && loading) {
            this.mLoadTimer.start(false);
        }
    }

    public boolean isTipShowing() {
        return this.mTipDialogNew != null && this.mTipDialogNew.visible;
    }

    /**
     * The overlay is created on first use and then reused. Returns true only when this call made
     * it visible, and false if it was already showing.
     */
    public boolean showTip() {
        if (this.mTipDialogNew == null) {
            this.mTipDialogNew = new LoadingOverlay(this);
        }

        if (!this.mTipDialogNew.visible) {
            this.mTipDialogNew.updateState(1, R.string.aow);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when a visible overlay was hidden by this call; a missing or hidden
     * overlay gives false.
     */
    public boolean dismissTipDialog() {
        if (this.mTipDialogNew == null) {
            return false;
        } else if (!this.mTipDialogNew.visible) {
            return false;
        } else {
            this.mTipDialogNew.hide();
            return true;
        }
    }

    /**
     * Posting to the main thread lets this be called from a worker thread; the overlay is hidden
     * before the toast appears.
     */
    public void dismissTipAndShowToast(int resId) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                FloatingActivity.this.dismissTipDialog();
                FloatingActivity.this.showToast(resId);
            }
        });
    }

    /**
     * Both toast helpers use the global application context, so a toast does not keep this
     * activity referenced.
     */
    public final void showToastText(CharSequence text) {
        ToastUtils.showToastText(AppGlobals.getContext(), text, 0);
    }

    public final void showToast(int resId) {
        ToastUtils.showToastRes(AppGlobals.getContext(), resId, 0);
    }

    /**
     * An absent extra, or a null intent, gives true for the enter animation and false for the exit
     * and custom ones.
     */
    public boolean shouldEnterAnimate() {
        return this.getIntent() == null ? true : this.getIntent().getBooleanExtra(EXTRA_ENTER_ANIMATION, true);
    }

    public boolean shouldExitAnimate() {
        return this.getIntent() == null ? false : this.getIntent().getBooleanExtra(EXTRA_EXIT_ANIMATION, false);
    }

    public boolean isCustomAnimation() {
        return this.getIntent() == null ? false : this.getIntent().getBooleanExtra(EXTRA_CUSTOM_ANIMATION, false);
    }

    /**
     * The resource pairs swap on right-to-left layouts, so slides run in the reading direction;
     * overrideExitAnimation uses the same pairs the other way round.
     */
    public void overrideEnterAnimation() {
        if (DeviceLocale.isRtl()) {
            this.overridePendingTransition(R.anim.ck, R.anim.co);
        } else {
            this.overridePendingTransition(R.anim.cn, R.anim.cl);
        }

    }

    public void overrideExitAnimation() {
        if (DeviceLocale.isRtl()) {
            this.overridePendingTransition(R.anim.cn, R.anim.cl);
        } else {
            this.overridePendingTransition(R.anim.ck, R.anim.co);
        }

    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
    }

    /**
     * A view already in the list is not added again, so repeated calls do not grow the list.
     */
    public void addTouchableView(View view) {
        if (!this.mTouchViewList.contains(view)) {
            this.mTouchViewList.add(view);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Action 0 is ACTION_DOWN. Raw screen coordinates are compared with each view's global
        // visible rectangle. One hit clears touchOutside, and with an empty list every touch down
        // counts as outside.
        boolean touchOutside = false;
        if (ev != null) {
            ev.getAction();
            // A touch down outside every registered view hides the keyboard
            if (ev.getAction() == 0 && this.mHasOutsideTouchClose) {
                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();
                touchOutside = true;

                for (int i = 0; i < this.mTouchViewList.size(); i++) {
                    this.mTouchViewList.get(i).getGlobalVisibleRect(this.mRect);
                    if (this.mRect.contains(x, y)) {
                        touchOutside = false;
                    }
                }

                if (touchOutside) {
                    this.hideKeyboard();
                }
            }
        }

        // An IllegalArgumentException from the default dispatch is logged and the event is
        // reported as not consumed instead of crashing the activity.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            String tag = TAG;
            byte[] data = {};
            byte[] key = {-61, -48};
            int dataLength = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            FileLogger.logTagged(tag, new String(data, charset));
            return false;
        }
    }

    /**
     * With no focused view there is no window token to pass, so it returns false without looking
     * up the service.
     */
    public final boolean hideKeyboard() {
        View focus = this.getCurrentFocus();
        if (focus == null) {
            return false;
        }
        byte[] data = {};
        byte[] key = {-128, -83};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The service name is decoded at runtime; a null service makes the method return false.
        InputMethodManager input = (InputMethodManager) this.getSystemService(new String(data, charset));
        // Flag 0 asks for no special hiding behaviour; the result is what hideSoftInputFromWindow
        // reports.
        return input == null ? false : input.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The config event goes out only on large or foldable screens; on other devices a
        // configuration change sends nothing on the bus.
        if (DensityUtil.isLargeScreen() || DensityUtil.isFoldScreen()) {
            MessageBus.getInstance().send(EVENT_CONFIG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timer is created before anything else in onCreate, so updateLoading can use it once
        // focus arrives.
        this.mLoadTimer = new TimingReporter(this.getClass().getSimpleName(), "", true);
        // These transition overrides run before super.onCreate. Each overridePendingTransition
        // replaces the previous one, so the order decides which applies: reverse beats custom,
        // custom beats exit, and exit beats enter. With the defaults, enter true and the others
        // false, only the enter transition stays.
        if (this.shouldEnterAnimate()) {
            this.overrideEnterAnimation();
        }

        if (this.shouldExitAnimate()) {
            this.overrideExitAnimation();
        }

        if (this.isCustomAnimation()) {
            this.overridePendingTransition(R.anim.ct, R.anim.cl);
        }

        boolean bReverseAnimation = false;
        if (this.getIntent() != null) {
            bReverseAnimation = this.getIntent().getBooleanExtra(EXTRA_REVERSE_ANIMATION, false);
        }

        if (bReverseAnimation) {
            this.overrideExitAnimation();
        }

        // After the platform setup the creation is logged and reported to the application with
        // mType.
        super.onCreate(savedInstanceState);
        String tag = TAG;
        StringBuilder builder = new StringBuilder().append(this.getClass().getName());
        byte[] data = {};
        byte[] key = {-97, 105};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        UiHelper.logToFile(builder, new String(data, charset), tag);
        Objects.requireNonNull((AppBridge) AppGlobals.settings);
        MainApplication.instance.onActivityResumed(this, this.mType);

        try {
            // IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS (8) keeps autofill away from the whole
            // window; the call exists only from API 26, and any failure is swallowed.
            if (Build.VERSION.SDK_INT >= 26) {
                this.getWindow().getDecorView().setImportantForAutofill(8);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        String tag = TAG;
        StringBuilder builder = new StringBuilder().append(this.getClass().getName());
        byte[] data = {};
        byte[] key = {-119, -22};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(tag, builder.append(new String(data, charset)).toString());
        // Start of the started period whose length onStop adds to mTotalCostTime.
        this.mStartTime = System.currentTimeMillis();
        Objects.requireNonNull((AppBridge) AppGlobals.settings);
        MainApplication application = MainApplication.instance;
        // The count of activities in state 2 is taken now on the main thread and handed to
        // LaunchReporter, which runs on the IO thread.
        int activityCount = application.countActivitiesInState(2);
        ThreadHandlers.postIo(new LaunchReporter(application, activityCount, this));
        Objects.requireNonNull((AppBridge) AppGlobals.settings);
        MainApplication.instance.onActivityPaused(this);
        byte[] unusedData = {};
        byte[] unusedKey = {112, -32};
        int unusedIndex = 0;
        int unusedKeyIndex = 0;
        while (unusedIndex < unusedData.length) {
            if (unusedKeyIndex >= 2) {
                unusedKeyIndex = 0;
            }
            unusedData[unusedIndex] ^= unusedKey[unusedKeyIndex];
            unusedIndex++;
            unusedKeyIndex++;
        }
        Charset unusedCharset = StandardCharsets.UTF_8;
        new String(unusedData, unusedCharset);
        // The flag makes registration happen once per instance; the receivers stay registered
        // across stop and start until onDestroy or a forced exit unregisters them.
        if (!this.mRegistered) {
            try {
                byte[] actionData = {};
                byte[] actionKey = {-71, -39};
                int actionIndex = 0;
                int actionKeyIndex = 0;
                while (actionIndex < actionData.length) {
                    if (actionKeyIndex >= 2) {
                        actionKeyIndex = 0;
                    }
                    actionData[actionIndex] ^= actionKey[actionKeyIndex];
                    actionIndex++;
                    actionKeyIndex++;
                }
                Charset actionCharset = StandardCharsets.UTF_8;
                String action = new String(actionData, actionCharset);
                IntentFilter filter = new IntentFilter(action);
                this.registerReceiver(this.logoutReceiverNew, filter);
            } catch (Exception ignored) {
            }

            this.mRegistered = true;
        }
        // One receiver is registered for three decoded actions; EventReceiver.onReceive tells them
        // apart.
        if (!this.mbAuthObserverRegistered) {
            try {
                this.mConnectionEventReceiver = new EventReceiver(null);
                IntentFilter intentFilter = new IntentFilter();
                byte[] byteArr = {};
                byte[] keyArr = {-26, -4};
                StringDecoder decoder = DecoderHolder.decoder;
                intentFilter.addAction(decoder.decode(byteArr, keyArr));
                intentFilter.addAction(decoder.decode(new byte[]{},
                        new byte[]{}));
                intentFilter.addAction(decoder.decode(new byte[]{}, new byte[]{}));
                this.registerReceiver(this.mConnectionEventReceiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.mbAuthObserverRegistered = true;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming clears the saved-state mark, so the default back handling works again.
        this.mbShown = false;
        // The five-second resume task is posted only on the first resume of this instance.
        if (!this.mbActivityResumeTriggered) {
            this.handler.postDelayed(new ResumeDelayTask(this), 5000L);
            this.mbActivityResumeTriggered = true;
        }
        // Only restricted activities take over the floating presenter and view; all others skip to
        // the log line.
        if (((AppBridge) AppGlobals.settings).isRestrictedActivity(this)) {
            Objects.requireNonNull((AppBridge) AppGlobals.settings);
            MatchDialogManager manager = MatchDialogManager.getInstance();
            if (manager.controller == null) {
                manager.controller = new FloatingController();
            }
            // The presenter cached for this class name becomes the current session, so the
            // presenter a previous instance of this screen left behind is unobserved before a new
            // one replaces it.
            if (manager.sessionCache.get(this.getLocalClassName()) != null) {
                manager.matchSession = manager.sessionCache.get(this.getLocalClassName()).get();
            }
            MatchPresenter2 previousHost = manager.matchSession;
            if (previousHost != null) {
                previousHost.unobserve(this, previousHost);
            }
            // The new presenter goes into the cache under the local class name as a weak
            // reference, so the cache never keeps it alive on its own, and the manager becomes its
            // view.
            manager.matchSession = new MatchPresenter2(this, this);
            Map<String, WeakReference<MatchPresenter2>> hosts = manager.sessionCache;
            String localClassName = this.getLocalClassName();
            MatchPresenter2 currentHost = manager.matchSession;
            hosts.put(localClassName, new WeakReference<>(currentHost));
            manager.matchSession.view = manager;
            FloatingController controller = (FloatingController) manager.controller;
            Objects.requireNonNull(controller);
            byte[] unusedData = {};
            byte[] unusedKey = {120, 0};
            int unusedIndex = 0;
            int unusedKeyIndex = 0;
            while (unusedIndex < unusedData.length) {
                if (unusedKeyIndex >= 2) {
                    unusedKeyIndex = 0;
                }
                unusedData[unusedIndex] ^= unusedKey[unusedKeyIndex];
                unusedIndex++;
                unusedKeyIndex++;
            }
            Charset unusedCharset = StandardCharsets.UTF_8;
            new String(unusedData, unusedCharset);
            Objects.toString(this);
            // The container reference points at this activity's content layout whether or not the
            // floating view is showing.
            FrameLayout layout = FloatingHolder.getContentLayout(this);
            FloatingHolder.containerRef = new WeakReference<>(layout);
            // When the floating window is visible, this activity becomes its host: the
            // controller's activity reference, the magnet view's parent, the window flags and the
            // dismiss timer all move here.
            if (controller.isShowing) {
                controller.activityRef = new WeakReference<>(this);
                FloatingHolder holder = controller.floatingHolder;
                if (holder != null) {
                    FloatingHolder holderView = holder;
                    FrameLayout container = FloatingHolder.getContentLayout(this);
                    FrameLayout magnetView = holderView.magnetView;
                    // A view can have only one parent, so the magnet view is removed from its old
                    // container before it is added here; if it is already in this container
                    // nothing changes.
                    if (magnetView != null && container != null && magnetView.getParent() != container) {
                        if (holderView.magnetView.getParent() != null) {
                            ((ViewGroup) holderView.magnetView.getParent()).removeView(holderView.magnetView);
                        }
                        // The view is wrapped to its content, anchored bottom-end (8388693 is
                        // Gravity.BOTTOM | Gravity.END), and kept 70 dp above the bottom edge.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
                        params.gravity = 8388693;
                        params.bottomMargin = DensityUtil.dp2px(70.0F);
                        container.addView(holderView.magnetView, params);
                    }
                }
                WeakReference<Activity> activityRef = controller.activityRef;
                if (activityRef != null && activityRef.get() != null) {
                    Activity activity = controller.activityRef.get();
                    if (activity != null && !activity.isDestroyed()) {
                        // 8320 combines FLAG_SECURE and FLAG_KEEP_SCREEN_ON; onStop clears the
                        // same flags when this activity is still the host.
                        activity.getWindow().addFlags(8320);
                    }
                }
                // Cancelling before scheduling restarts the dismiss countdown from now instead of
                // stacking a second one.
                Tinker.cancel(controller.dismissTimer);
                Tinker.schedule(controller.dismissTimer);
                MatchFloatingView floatingView = controller.floatingView;
                if (floatingView != null) {
                    // The floating view is prepared at once and shown by FloatingShowTask 500 ms
                    // later.
                    floatingView.prepare();
                    controller.floatingView.postDelayed(new FloatingShowTask(controller), 500L);
                }
            }
        }
        String tag = TAG;
        StringBuilder builder = new StringBuilder().append(this.getClass().getName());
        byte[] data = {};
        byte[] key = {-80, 71};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        UiHelper.logToFile(builder, new String(data, charset), tag);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key stays empty unless reflection fills it, and an empty key skips the removal
        // below.
        String key = "";
        super.onSaveInstanceState(outState);
        this.mbShown = true;
        String nativeName;
        // The saved-state registry's bundle key is read from a private field whose name is decoded
        // at runtime. A missing or inaccessible field leaves nativeName empty, which skips the
        // removal.
        try {
            SavedStateRegistry registry = this.getSavedStateRegistry();
            Class<?> clazz = registry.getClass();
            byte[] fieldData = {};
            byte[] fieldKey = {93, 56};
            int index = 0;
            int keyIndex = 0;
            while (index < fieldData.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                fieldData[index] ^= fieldKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            Field ff = clazz.getDeclaredField(new String(fieldData, charset));
            ff.setAccessible(true);
            nativeName = (String) ff.get(registry);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            nativeName = "";
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            nativeName = "";
        }

        try {
            // A throwaway FragmentActivity is built only to read a String field value from it by
            // reflection; failures leave key empty.
            FragmentActivity activity = new FragmentActivity();
            byte[] fieldData = {};
            byte[] fieldKey = {-53, -123};
            int index = 0;
            int keyIndex = 0;
            while (index < fieldData.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                fieldData[index] ^= fieldKey[keyIndex];
                index++;
                keyIndex++;
            }
            Class<FragmentActivity> classActivity = FragmentActivity.class;
            Charset charset = StandardCharsets.UTF_8;
            Field ff = classActivity.getDeclaredField(new String(fieldData, charset));
            ff.setAccessible(true);
            key = (String) ff.get(activity);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Drops one entry, looked up by reflected keys, from the saved state bundle
        if (!TextUtils.isEmpty(nativeName)) {
            Bundle activityBundle = outState.getBundle(nativeName);
            if (!TextUtils.isEmpty(key) && activityBundle != null) {
                activityBundle.remove(key);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        String tag = TAG;
        StringBuilder builder = new StringBuilder().append(this.getClass().getName());
        byte[] data = {};
        byte[] key = {-35, -81};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        UiHelper.logToFile(builder, new String(data, charset), tag);
        // Adds this started period to the running total begun in onStart.
        this.mTotalCostTime += System.currentTimeMillis() - this.mStartTime;
        Objects.requireNonNull((AppBridge) AppGlobals.settings);
        MainApplication.instance.onActivityStopped(this);
        Objects.requireNonNull((AppBridge) AppGlobals.settings);
        // Only restricted activities undo the floating set-up, and only while the manager is
        // active.
        if (MatchDialogManager.getInstance().active && ((AppBridge) AppGlobals.settings).isRestrictedActivity(this)) {
            Objects.requireNonNull((AppBridge) AppGlobals.settings);
            MatchDialogManager manager = MatchDialogManager.getInstance();
            Objects.requireNonNull(manager);
            byte[] unusedData = {};
            byte[] unusedKey = {-39, -12};
            int unusedIndex = 0;
            int unusedKeyIndex = 0;
            while (unusedIndex < unusedData.length) {
                if (unusedKeyIndex >= 2) {
                    unusedKeyIndex = 0;
                }
                unusedData[unusedIndex] ^= unusedKey[unusedKeyIndex];
                unusedIndex++;
                unusedKeyIndex++;
            }
            Charset unusedCharset = StandardCharsets.UTF_8;
            new String(unusedData, unusedCharset);
            if (manager.controller == null) {
                manager.controller = new FloatingController();
            }
            // The presenter cached for this class is unobserved, removed from the cache and
            // detached from its view, so nothing keeps drawing into a stopped screen.
            WeakReference<MatchPresenter2> reference = manager.sessionCache.get(this.getLocalClassName());
            if (reference != null && reference.get() != null) {
                MatchPresenter2 host = reference.get();
                host.unobserve(this, host);
                manager.sessionCache.remove(this.getLocalClassName());
                host.view = null;
            }
            FloatingController controller = (FloatingController) manager.controller;
            Objects.requireNonNull(controller);
            byte[] otherData = {};
            byte[] otherKey = {-27, 89};
            int otherIndex = 0;
            int otherKeyIndex = 0;
            while (otherIndex < otherData.length) {
                if (otherKeyIndex >= 2) {
                    otherKeyIndex = 0;
                }
                otherData[otherIndex] ^= otherKey[otherKeyIndex];
                otherIndex++;
                otherKeyIndex++;
            }
            Charset otherCharset = StandardCharsets.UTF_8;
            new String(otherData, otherCharset);
            Objects.toString(this);
            // The magnet view is removed from this layout only while it is attached to a window.
            if (controller.isShowing) {
                FloatingHolder holder = controller.floatingHolder;
                if (holder != null) {
                    FloatingHolder holderView = holder;
                    FrameLayout layout = FloatingHolder.getContentLayout(this);
                    FloatingMagnetView magnetView = holderView.magnetView;
                    if (magnetView != null && layout != null && ViewCompat.isAttachedToWindow(magnetView)) {
                        layout.removeView(holderView.magnetView);
                    }
                }
                WeakReference<Activity> activityRef = controller.activityRef;
                // On a switch between activities the next one resumes before this one stops, and
                // its onResume has already taken the controller. This check leaves that new host's
                // flags, icon and timer alone.
                if (activityRef != null && activityRef.get() != null && controller.activityRef.get().equals(this)) {
                    Activity activity = controller.activityRef.get();
                    if (activity != null && !activity.isDestroyed()) {
                        activity.getWindow().clearFlags(8320);
                    }
                    controller.activityRef.clear();
                    MatchFloatingView floatingView = controller.floatingView;
                    if (floatingView != null) {
                        ImageView iconView = floatingView.secondImageView;
                        if (iconView != null) {
                            iconView.clearAnimation();
                            floatingView.secondImageView.setVisibility(8);
                        }
                    }
                    // The dismiss countdown stops while no restricted screen hosts the floating
                    // window; the next onResume restarts it.
                    Tinker.cancel(controller.dismissTimer);
                }
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.updateLoading(hasFocus);
    }

    /**
     * False once onDestroy has set mFinished, or when the platform reports the activity destroyed.
     */
    public boolean isActive() {
        return !this.mFinished && !this.isDestroyed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Reports a garbage-collection event for this instance with mType; when it runs depends on the
     * collector.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        Objects.requireNonNull((AppBridge) AppGlobals.settings);
        MainApplication.instance.recordActivityEvent(this, 3, this.mType);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int len = permissions.length;

    }

    @Override
    public void onPause() {
        super.onPause();
        String tag = TAG;
        StringBuilder builder = new StringBuilder().append(this.getClass().getName());
        byte[] data = {};
        byte[] key = {-54, 101};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        UiHelper.logToFile(builder, new String(data, charset), tag);
    }

    @Override
    public void onDestroy() {
        // mIsFinishing is set before the platform teardown, while mFinished is set only after the
        // destroy report below.
        this.mIsFinishing = true;
        super.onDestroy();
        String tag = TAG;
        StringBuilder builder = new StringBuilder().append(this.getClass().getName());
        byte[] data = {};
        byte[] key = {-83, 77};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        UiHelper.logToFile(builder, new String(data, charset), tag);
        Objects.requireNonNull((AppBridge) AppGlobals.settings);
        MainApplication.instance.onActivityDestroyed(this, this.mType);
        this.mFinished = true;
        // Both receivers are unregistered here; their flags make these calls harmless if a forced
        // exit already did it.
        this.unregisterExtraReceiver();
        this.unregisterStateReceiver();

        // Calls a hidden method of a system service with this window's token, found by reflection
        byte[] serviceData = {};
        byte[] serviceKey = {21, 71};
        int serviceIndex = 0;
        int serviceKeyIndex = 0;
        while (serviceIndex < serviceData.length) {
            if (serviceKeyIndex >= 2) {
                serviceKeyIndex = 0;
            }
            serviceData[serviceIndex] ^= serviceKey[serviceKeyIndex];
            serviceIndex++;
            serviceKeyIndex++;
        }
        Charset serviceCharset = StandardCharsets.UTF_8;
        // The service name and the method name are decoded at runtime; a null service skips the
        // reflective call.
        Object service = getSystemService(new String(serviceData, serviceCharset));
        // Once the decor view is detached this token is null, which is why the parameter type
        // travels separately in TypedArg.
        IBinder iBinder = getWindow().getDecorView().getWindowToken();
        TypedArg tokenArg = new TypedArg(iBinder, IBinder.class);
        byte[] methodData = {};
        byte[] methodKey = {11, -128};
        int methodIndex = 0;
        int methodKeyIndex = 0;
        while (methodIndex < methodData.length) {
            if (methodKeyIndex >= 2) {
                methodKeyIndex = 0;
            }
            methodData[methodIndex] ^= methodKey[methodKeyIndex];
            methodIndex++;
            methodKeyIndex++;
        }
        Charset methodCharset = StandardCharsets.UTF_8;
        String methodName = new String(methodData, methodCharset);
        TypedArg[] typedArgs = new TypedArg[]{tokenArg};
        if (service != null) {
            try {
                // The parameter types and values are split into parallel arrays, so the lookup
                // matches the declared IBinder type rather than the value's class.
                Class[] classes = new Class[typedArgs.length];
                Object[] objects = new Object[typedArgs.length];
                for (int i = 0; i < typedArgs.length; i++) {
                    classes[i] = typedArgs[i].type;
                    objects[i] = typedArgs[i].value;
                }
                // getDeclaredMethod searches only the service's runtime class, not its
                // superclasses; any failure during lookup or invocation is ignored.
                Method me = service.getClass().getDeclaredMethod(methodName, classes);
                me.setAccessible(true);
                me.invoke(service, objects);
            } catch (Throwable ignore) {}
        }

        // The touch views and pending handler callbacks are cleared last, so the delayed resume
        // task cannot run against a destroyed activity.
        mTouchViewList.clear();
        this.handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onBackPressed() {
        // After state is saved the default back handling is skipped. finishWithAnimation still
        // runs, so back always closes the screen with its transition.
        if (!this.mbShown) {
            super.onBackPressed();
        }
        this.finishWithAnimation();
    }

    /**
     * Routes the three registered actions: the first starts a relogin logout, the second calls the
     * onAppBackgroundEvent hook, and the third does nothing further. Any other action is ignored.
     */
    public class EventReceiver extends BroadcastReceiver
    {
        public String action = null;

        public EventReceiver(UiHelper helper)
        {
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The last action seen is kept in the field; the comparisons below call equals on each
            // decoded value, so a null action matches none of them.
            this.action = intent.getAction();
            byte[] byteArr = {};
            StringDecoder decoder = DecoderHolder.decoder;
            if (decoder.decode(byteArr, new byte[]{}).equals(this.action)) {
                FloatingActivity.this.onRelogin();
            } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(this.action)) {
                FloatingActivity.this.onAppBackgroundEvent();
            } else if (decoder.decode(new byte[]{}, new byte[]{})
                    .equals(this.action)) {
                Objects.requireNonNull(FloatingActivity.this);
            }
        }
    }

    /**
     * Empty hook that subclasses can override to react to the second action.
     */
    public void onAppBackgroundEvent() {
    }

    /**
     * Pairs an argument with the parameter type used for the reflective method lookup, since a
     * null value has no class to derive that type from.
     */
    public static final class TypedArg {
        public final Object value;
        public final Class type;

        public TypedArg(Object v, Class clz) {
            this.value = v;
            this.type = clz;
        }
    }


    /**
     * Handles the forced-exit broadcast by reading a decoded string extra. Each match calls its
     * logout callback and then unregisters both receivers, so repeated broadcasts trigger nothing
     * more.
     */
    public class ForceExitReceiver extends BroadcastReceiver
    {

        public ForceExitReceiver(ViewUtils utils)
        {
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            byte[] byteArr = {};
            StringDecoder decoder = DecoderHolder.decoder;
            // A missing extra yields null, and the equals calls below then never match, so the
            // broadcast is ignored.
            String forceEvent = intent.getStringExtra(decoder.decode(byteArr, new byte[]{}));
            if (decoder.decode(new byte[]{}, new byte[]{}).equals(forceEvent))
            {
                FloatingActivity.this.onAccountKicked();
                FloatingActivity.this.unregisterExtraReceiver();
                FloatingActivity.this.unregisterStateReceiver();
            }
            else if (decoder.decode(new byte[]{}, new byte[]{})
                    .equals(forceEvent))
            {
                FloatingActivity.this.onSessionExpired();
                FloatingActivity.this.unregisterExtraReceiver();
                FloatingActivity.this.unregisterStateReceiver();
            }
        }
    }

    /**
     * Unregisters only when the flag says a registration was attempted; an exception from
     * unregisterReceiver is swallowed and the flag is still cleared.
     */
    public final void unregisterExtraReceiver() {
        byte[] data = {};
        byte[] key = {60, -25};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        if (this.mRegistered) {
            try {
                this.unregisterReceiver(this.logoutReceiverNew);
            } catch (Exception ignored) {
            }

            this.mRegistered = false;
        }

    }

    /**
     * Same pattern for the action receiver. A null receiver is skipped, and the flag is cleared
     * either way so a later onStart may register again.
     */
    public final void unregisterStateReceiver(){
        if (this.mbAuthObserverRegistered) {
            try {
                EventReceiver receiver = this.mConnectionEventReceiver;
                if (receiver != null) {
                    unregisterReceiver(receiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mbAuthObserverRegistered = false;
        }
    }

    static {
        // The intent extra keys and the config event name are decoded once at class load through
        // the shared decoder, so every subclass and caller sees the same keys.
        byte[] byteArr = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(byteArr, new byte[]{});
        EVENT_CONFIG = decoder.decode(new byte[]{},
                new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_KIND = decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_ENTER_ANIMATION = decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_EXIT_ANIMATION = decoder.decode(new byte[]{},
                new byte[]{});
        EXTRA_REVERSE_ANIMATION = decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_CUSTOM_ANIMATION = decoder.decode(new byte[]{}, new byte[]{});
        // The log tag is the canonical name of this base class, so subclasses log under it too and
        // add their own class names to the message.
        TAG = FloatingActivity.class.getCanonicalName();
    }

}
