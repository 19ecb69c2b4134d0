/*
 * Runs a login screen where the user either types a country code and phone number to request a
 * verification code or picks another login channel. Each request goes to a login runner whose
 * results come back through EventCallback objects. ActivityWeakCallback and SendCodeCallback turn
 * those results into Messages on a main-looper Handler, and handlerCallback switches on msg.what
 * to update dialogs, open follow-up screens or show errors. The isActive and isRefreshing fields
 * gate new requests, and pendingTime debounces clicks and times requests. pendingFlags, read from
 * the launch intent, decides in redirectIfNeeded whether a finished login leaves the app or opens
 * another activity.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.session.CountryHelper;
import app.session.SessionCleaner;
import app.report3.AnalyticsUtils;
import app.report.ReportUploader;
import app.analytics3.ParcelWriter;
import app.auth2.BaseLoginRequest;
import app.bridge.ClickDispatcher;
import app.chat2.CodeMapper;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.config8.MainApplication;
import app.content.NetworkUtils;
import app.report3.TrackEvent;
import app.debug.DebugLog;
import app.debug.PopupHelper;
import app.dialog6.DialogFactory;
import app.dialog4.InputDialog;
import app.event.ReservedHolder;
import app.context.AppGlobals;
import app.text.UiHelper;
import app.http.ErrorDialogManager;
import app.http.LoginRunnerFactory;
import app.http.PhoneUtils;
import app.channel.VerifiedAvatarView;
import app.log.FileLogger;
import app.login.listener.ErrorTipClickListener;
import app.callback.LoginCallbackStub;
import app.callback.SwitchStateListener;
import app.callback.TabOpenClickListener;
import app.crash.PrefsStore;
import app.match.ui2.RandomOffsetGenerator;
import app.report.ErrorReporter;
import app.resource.ResourceHelper;
import app.face.ActivityExitHelper;
import app.face.FaceMode;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.session4.ProfileInfo;
import app.analytics.EventTracker;
import app.stats.StatsReporter;
import app.store.SessionIdStore;
import app.ui7.FloatingActivity;
import util.AppUtils;
import app.util3.LaunchTracker;
import app.util5.EventCallback;
import app.widget.ServerImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 登录界面
 */
public class PhoneLoginActivity extends HomeActivity implements View.OnClickListener {
    /**
     * Message codes handled by handlerCallback. Codes 1 to 4 are sent by ActivityWeakCallback from
     * runner events, and 101 to 103 are sent by SendCodeResultRunnable after a send-code request.
     */
    static final int MSG_LOGIN_SUCCESS = 1;
    static final int MSG_LOGIN_FAILED = 2;
    static final int MSG_SHOW_INPUT_DIALOG = 3;
    static final int MSG_INPUT_FAILED = 4;
    static final int MSG_OPEN_LOGIN_PAGE = 101;
    static final int MSG_OPEN_CODE_PAGE = 102;
    static final int MSG_SEND_CODE_ERROR = 103;
    static final int MSG_PHONE_LOGIN_SUCCESS = 150;

    /**
     * Keys shared by the intent extras and the saved instance state. launch, buildRedirectIntent
     * and onSaveInstanceState write under them, and readIntentExtras and onRestoreInstanceState
     * read them back, so all of them must keep using the same constants. The values are filled
     * once in the static block from the StringDecoder.
     */
    public static final String KEY_FLAGS;
    public static final String KEY_CLASS_NAME;
    public static final String KEY_ORDER_INFO;
    public static final String KEY_ACCOUNT_INFO;
    public static final String KEY_EXTRA_STRING;
    /**
     * Static, so it is shared by every instance of this screen. ActivityWeakCallback sets it on
     * event code 4, and handlerCallback clears it after each message it processes, so it only
     * affects the next result.
     */
    public static boolean sPendingRetry;
    /**
     * Set to the same value as pendingTime on each accepted click in onClick and
     * onChannelSelected. handlerCallback subtracts it from the current time to get the response
     * time in seconds.
     */
    public long requestStartTime;
    /**
     * Passed to the runners in startTask and bindAccount; it holds the activity only weakly and
     * reports through handler.
     */
    public final EventCallback resultCallback = new ActivityWeakCallback(this);
    /**
     * Runs on the main looper because onCreate builds handler with Looper.getMainLooper(), so
     * every dialog, toast and activity start below happens on the UI thread whatever thread the
     * runner called back on. Every path returns true, which marks the message as handled.
     */
    public final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Once the activity is finishing, results are dropped without touching views; this
            // early return also skips the sPendingRetry reset at the end.
            if (isFinishing()) {
                return true;
            }
            StringDecoder decoder = DecoderHolder.DECODER;
            // Logs the message code so each result the screen receives can be traced in the file
            // log.
            FileLogger.logTagged(CLASS_NAME, decoder.decode(new byte[]{}, new byte[]{}) + msg.what);
            switch (msg.what) {
                case MSG_LOGIN_SUCCESS: {
                    // Hides the progress tip that showTip put up when the request started, before
                    // reacting to the result.
                    dismissTipDialog();
                    Object obj = msg.obj;
                    // Only a RoomBean result reaches SessionCleaner; a null or other object skips
                    // straight to the redirect below.
                    if (obj != null && obj instanceof RoomBean) {
                        SessionCleaner.onLoginSuccess((RoomBean) obj);
                        // An extra launch-tracker event is logged only when a code 4 event came in
                        // before this success.
                        if (sPendingRetry) {
                            LaunchTracker.getInstance(PhoneLoginActivity.this)
                                    .logEvent(decoder.decode(new byte[]{}, new byte[]{}), null, null);
                            // Response time is (now minus requestStartTime) / 2 / 1000, so 4000 ms
                            // gives 2.0 seconds.
                            final double responseTime2 = (System.currentTimeMillis() - requestStartTime) / 2.0 / 1000.0;
                        } else {
                            final double responseTime2 = (System.currentTimeMillis() - requestStartTime) / 2.0 / 1000.0;
                        }
                    }
                    // Exit or redirect according to pendingFlags happens on every success, even
                    // when obj was not a RoomBean.
                    redirectIfNeeded(PhoneLoginActivity.this);
                    // If the input dialog is still open, its in-progress state is cleared first so
                    // it can be cancelled again. Then it is closed.
                    if (inputDialog != null && inputDialog.isShowing()) {
                        inputDialog.sending = false;
                        inputDialog.dialog.setCancelable(true);
                        inputDialog.sendProgress.setVisibility(View.GONE);
                        Dialog dialog = inputDialog.dialog;
                        if (dialog != null && dialog.isShowing()) {
                            // The keyboard is hidden before dismiss so the soft keyboard is not
                            // left open after the dialog goes away.
                            inputDialog.hideKeyboard();
                            inputDialog.dialog.dismiss();
                        }
                    }
                    break;
                }
                case MSG_LOGIN_FAILED: {
                    // With a retry pending the time is halved: 6000 ms gives 3.0 seconds, and
                    // without one the same delay gives 6.0 seconds.
                    final double responseTime = sPendingRetry ? (System.currentTimeMillis()
                            - requestStartTime) / 2.0 / 1000.0
                            : ((double) (System.currentTimeMillis()
                            - requestStartTime) / 1000.0);
                    dismissTipDialog();
                    Object obj = msg.obj;
                    // errorCode starts empty and each instanceof check below may overwrite it
                    // together with errorMsg, so when more than one check matches, the later one
                    // wins.
                    String errorCode = "";
                    String errorMsg;
                    // For an Exception, the shown code comes from the byte loop and the
                    // tap-through message is the exception's toString(). The else branch gives
                    // errorMsg a value on every other path.
                    if (obj != null && obj instanceof Exception) {
                        byte[] data = {};
                        byte[] key = {92, -27};
                        int keyIndex = 0;
                        for (int index = 0; index < data.length; index++, keyIndex++) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                        }
                        errorCode = new String(data, StandardCharsets.UTF_8);
                        errorMsg = obj.toString();
                    } else {
                        errorMsg = "";
                    }
                    // An Integer result becomes both code and message: 500 gives errorCode "500"
                    // and errorMsg "500".
                    if (obj != null && obj instanceof Integer) {
                        errorCode = obj.toString();
                        errorMsg = errorCode;
                    }
                    // A String result is used as both message and code.
                    if (obj != null && obj instanceof String) {
                        errorMsg = obj.toString();
                        errorCode = errorMsg;
                    }
                    // For GraphRawObject the message is a prefix followed by getRet(). If that
                    // throws, the catch keeps the values set earlier, which for this type are the
                    // empty message and the empty code.
                    if (obj != null && obj instanceof GraphRawObject) {
                        try {
                            StringBuilder builder = new StringBuilder();
                            byte[] data = {};
                            byte[] key = {87, 34};
                            int keyIndex = 0;
                            for (int index = 0; index < data.length; index++, keyIndex++) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                data[index] ^= key[keyIndex];
                            }
                            errorMsg = builder.append(new String(data, StandardCharsets.UTF_8))
                                    .append(((GraphRawObject) obj).getRet()).toString();
                            errorCode = errorMsg;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Fallback when no branch produced a code, for example a null obj or an
                    // unrecognised type, so the popup text never ends in an empty code.
                    if (TextUtils.isEmpty(errorCode)) {
                        byte[] data = {};
                        byte[] key = {-74, -124};
                        int keyIndex = 0;
                        for (int index = 0; index < data.length; index++, keyIndex++) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                        }
                        errorCode = new String(data, StandardCharsets.UTF_8);
                    }
                    ErrorDialogManager errorManager = ErrorDialogManager.Companion.getInstance();
                    // Popup text is the localised R.string.vn text followed by the code. The same
                    // text also goes to ErrorReporter.
                    String message = ResourceHelper.getInstance().getString(R.string.vn) + errorCode;
                    ErrorDialogManager.ErrorInfo errorInfo = new ErrorDialogManager.ErrorInfo(-1, -1, 10007);
                    byte[] data = {};
                    byte[] key = {-91, -43};
                    int keyIndex = 0;
                    for (int index = 0; index < data.length; index++, keyIndex++) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                    }
                    ErrorReporter.report(message, new String(data, StandardCharsets.UTF_8));
                    SpannableStringBuilder text = errorManager.buildMessage(message, errorInfo);
                    // The popup stays for 5000 ms. Tapping it hands errorMsg, not errorCode, to
                    // ErrorTipClickListener.
                    PopupHelper.getInstance().show(PhoneLoginActivity.this, text, 5000L,
                            new ErrorTipClickListener(PhoneLoginActivity.this, errorMsg));
                    // Unlike the success case, the input dialog is only reset and left open, so
                    // the user can edit and send again.
                    if (inputDialog != null && inputDialog.isShowing()) {
                        inputDialog.sending = false;
                        inputDialog.dialog.setCancelable(true);
                        inputDialog.sendProgress.setVisibility(View.GONE);
                    }
                    logScreenEvent();
                    // When the current runner has a requestConfig, a prompt dialog with code 100
                    // is shown. It carries that runner's mode mapped through CodeMapper.
                    if (sessionHelper != null) {
                        FaceMode requestConfig = sessionHelper.requestConfig;
                        if (requestConfig != null) {
                            showPromptDialog(100, CodeMapper.mapCode(requestConfig.mode));
                        }
                    }
                    break;
                }
                case MSG_SHOW_INPUT_DIALOG: {
                    dismissTipDialog();
                    // If an input dialog is already open, it is reset and a toast is shown instead
                    // of stacking a second dialog.
                    if (inputDialog != null && inputDialog.isShowing()) {
                        inputDialog.sending = false;
                        inputDialog.dialog.setCancelable(true);
                        inputDialog.sendProgress.setVisibility(View.GONE);
                        showToast(R.string.bld);
                    } else {
                        // The new dialog is stored in the activity's field so later success and
                        // failure messages can reset or close it.
                        InputDialog inputDialog = new InputDialog(PhoneLoginActivity.this,
                                new LoginCallbackStub(PhoneLoginActivity.this));
                        PhoneLoginActivity.this.inputDialog = inputDialog;
                        Dialog dialog = inputDialog.dialog;
                        if (dialog != null && !dialog.isShowing()) {
                            inputDialog.dialog.show();
                        }
                    }
                    logScreenEvent();
                    break;
                }
                // Input failure only shows a toast; any open input dialog is left as it is.
                case MSG_INPUT_FAILED:
                    dismissTipDialog();
                    showToast(R.string.blc);
                    logScreenEvent();
                    break;
                // Sent for results 12005 and 12007. It opens LoginActivity with the country and
                // number already typed in bannerView.
                case MSG_OPEN_LOGIN_PAGE:
                    ParcelWriter.logStep(1, 1, 3, "");
                    LoginActivity.start(PhoneLoginActivity.this, bannerView.getCountryName(), bannerView.getCountryCode(),
                            bannerView.getAccount(), sourceType);
                    break;
                // Sent for result 12018. It opens PhoneVerifyActivity in MODE_DEFAULT with the
                // same country and number.
                case MSG_OPEN_CODE_PAGE:
                    ParcelWriter.logStep(1, 2, 0, "");
                    PhoneVerifyActivity.launch(PhoneLoginActivity.this, bannerView.getCountryName(), bannerView.getCountryCode(),
                            bannerView.getAccount(), sourceType, PhoneVerifyActivity.MODE_DEFAULT);
                    break;
                // Sent for result -1 from the send-code request. It shows a fixed error and then
                // prompt dialog 200 with value 5.
                case MSG_SEND_CODE_ERROR:
                    ErrorDialogManager.Companion.getInstance().showError(R.string.bfn, new ErrorDialogManager.ErrorInfo(2, -1, 10023));
                    showPromptDialog(200, 5);
                    break;
                case MSG_PHONE_LOGIN_SUCCESS: {
                    dismissTipDialog();
                    Object obj = msg.obj;
                    if (obj != null && obj instanceof RoomBean) {
                        RoomBean result = (RoomBean) obj;
                        SessionCleaner.onLoginSuccess(result);
                        // Logs the country and number and saves them as one string of name,
                        // separator, code, separator and number. onCreate later splits that string
                        // back into three fields to prefill the form.
                        UiHelper.logToFile(new StringBuilder()
                                .append(decoder.decode(new byte[]{}, new byte[]{})).append(result.countryName)
                                .append(decoder.decode(new byte[]{}, new byte[]{})).append(result.countryCode)
                                .append(decoder.decode(new byte[]{}, new byte[]{})), result.ownerName, CLASS_NAME);

                        // 最后登录号码记忆
                        PrefsStore.getInstance(MainApplication.instance)
                                .setLastLoginPhone(result.countryName + decoder.decode(new byte[]{}, new byte[]{}) + result.countryCode
                                        + decoder.decode(new byte[]{}, new byte[]{}) + result.ownerName);

                        String nickname;
                        // A null or empty nickname is replaced by "" so the track event gets a
                        // non-null value.
                        if (TextUtils.isEmpty(result.nickname)) {
                            nickname = "";
                        } else {
                            nickname = result.nickname;
                        }
                        StringDecoder trackDecoder = DecoderHolder.DECODER;
                        TrackEvent event = TrackEvent.createEvent(trackDecoder.decode(new byte[]{}, new byte[]{}));
                        event.values.put(trackDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(2));
                        event.values.put(trackDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(2));
                        event.values.put(trackDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(5));
                        event.putValue(trackDecoder.decode(new byte[]{}, new byte[]{}), "");
                        event.putValue(trackDecoder.decode(new byte[]{}, new byte[]{}), nickname);
                    }
                    // Exit or redirect runs here too, whether or not obj was a RoomBean.
                    redirectIfNeeded(PhoneLoginActivity.this);
                    break;
                }
                default:
                    break;
            }
            // Clears the retry flag after each processed message so a code 4 event only changes
            // the timing of the very next result.
            sPendingRetry = false;
            return true;
        }
    };

    static {
        // Runs once when the class loads, so the keys are set before any static helper or instance
        // uses them.
        StringDecoder decoder = DecoderHolder.DECODER;
        KEY_FLAGS = decoder.decode(new byte[]{}, new byte[]{});
        KEY_CLASS_NAME = decoder.decode(new byte[]{}, new byte[]{});
        KEY_ORDER_INFO = decoder.decode(new byte[]{}, new byte[]{});
        KEY_ACCOUNT_INFO = decoder.decode(new byte[]{}, new byte[]{});
        KEY_EXTRA_STRING = decoder.decode(new byte[]{}, new byte[]{});
        sPendingRetry = false;
    }

    /**
     * Marks the intent with flag 256 (0x100) and stores the target class name. After a successful
     * login, redirectIfNeeded reads that name and starts the class. The same intent object is
     * changed and returned.
     */
    public static Intent buildRedirectIntent(Context context, Intent intent, Class targetClass) {
        // 0x100: open the given activity after login
        intent.putExtra(KEY_FLAGS, 256);
        intent.putExtra(KEY_CLASS_NAME, targetClass.getName());
        return intent;
    }

    /**
     * A null context is ignored.
     */
    public static void launch(Context context, int flags, int animType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        boolean fromActivity;
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; only an
        // Activity caller can get the custom transition below.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fromActivity = false;
        } else {
            fromActivity = true;
        }
        // Every extra readIntentExtras looks for is written, including the null parcelables and an
        // empty string, so a fresh launch never carries values from an earlier intent.
        intent.putExtra(KEY_FLAGS, flags);
        byte[] data = {};
        byte[] key = {-6, 52};
        int keyIndex = 0;
        for (int index = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        intent.putExtra(new String(data, StandardCharsets.UTF_8), animType);
        intent.putExtra(KEY_ORDER_INFO, (Parcelable) null);
        intent.putExtra(KEY_ACCOUNT_INFO, (Parcelable) null);
        intent.putExtra(KEY_EXTRA_STRING, "");
        context.startActivity(intent);
        // The transition override only works on an Activity and is applied only for animType 1.
        if (fromActivity && animType == 1) {
            ((Activity) context).overridePendingTransition(R.anim.bc, R.anim.bd);
        }
    }

    /**
     * Any of the bits 0x01, 0x02, 0x10, 0x40, 0x80 or 0x200 exits through ActivityExitHelper. Bit
     * 0x100 is then checked on its own to redirect. For example, flags 0 are turned into 0x80 by
     * readIntentExtras and exit, 256 only redirects, and 768 (0x300) does both.
     */
    public static void redirectIfNeeded(PhoneLoginActivity activity) {
        int flags = activity.pendingFlags;
        if ((flags & 0x80) != 0 || (flags & 3) != 0 || (flags & 0x10) != 0 || (flags & 0x40) != 0
                || (flags & 0x200) != 0) {
            ActivityExitHelper.exitApp(activity, activity.sourceType);
        }
        if ((activity.pendingFlags & 0x100) != 0) {
            String className;
            Intent intent = activity.getIntent();
            // Reads the class name that buildRedirectIntent stored. If the extra is missing,
            // Class.forName gets null and throws, and the generic catch below prints the error.
            className = intent.getStringExtra(KEY_CLASS_NAME);
            try {
                // Reuses the activity's own intent, so every extra, including KEY_FLAGS, goes
                // along to the target activity.
                intent.setClass(activity, Class.forName(className));
                activity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Goes on only when bannerView.hasValidationError() returns true; otherwise it just logs step
     * 1,1,1 and stops.
     */
    public final void sendVerificationCode() {
        if (!bannerView.hasValidationError()) {
            ParcelWriter.logStep(1, 1, 1, "");
            return;
        }
        hideKeyboard();
        showTip();

        // Works on a clone of the current session rather than the session object itself, then puts
        // in the typed country code and number.
        RoomBean requestConfig = SessionManager.instance.getSession().clone();
        requestConfig.countryCode = bannerView.getCountryCode();
        requestConfig.ownerName = bannerView.getAccount();
        // A fresh runner of type 104 becomes sessionHelper, so onActivityResult and the failure
        // prompt talk to it. Its result goes to SendCodeCallback, not to resultCallback.
        BaseLoginRequest runner = LoginRunnerFactory.createLoginRunner(104);
        sessionHelper = runner;
        runner.requestType = pendingState;

        runner.executeLogin(requestConfig, new SendCodeCallback(this, requestConfig));
    }

    /**
     * Refused unless isActive is true and isRefreshing is false. Clearing isActive blocks repeat
     * requests until a callback event or onResume sets it again.
     */
    public final void startTask(int type, boolean passwd) {
        if (!isActive) {
            return;
        }
        if (isRefreshing) {
            return;
        }
        isActive = false;
        // A runner of another mode is released and dropped; one of the same mode is reused as it
        // is.
        if (sessionHelper != null && sessionHelper.requestConfig.mode != type) {
            sessionHelper.release(this);
            sessionHelper = null;
        }
        if (sessionHelper == null) {
            sessionHelper = LoginRunnerFactory.createLoginRunner(type);
        }
        // The tip shows and requestType is copied from pendingState before launch, so the runner
        // starts with the screen's current state.
        showTip();
        sessionHelper.requestType = pendingState;
        sessionHelper.launch(this, SessionManager.instance.getSession().clone(), resultCallback, passwd);
    }

    /**
     * Checks run in order: refresh in progress, network, then isActive. Only after all three pass
     * is isActive cleared and the tip shown.
     */
    public final void bindAccount(String sid) {
        if (isRefreshing) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(MainApplication.instance)) {
            DebugLog.logError(CLASS_NAME);
            return;
        }
        if (!isActive) {
            return;
        }
        isActive = false;
        showTip();
        // Uses the shared ReportUploader.instance runner instead of sessionHelper.
        BaseLoginRequest runner = ReportUploader.instance;
        // A non-empty sid is set on the runner, logged and saved through SessionIdStore.
        // onChannelSelected passes "", which skips this block.
        if (!TextUtils.isEmpty(sid)) {
            runner.sid = sid;
            byte[] tagData = {};
            byte[] tagKey = {-26, 11};
            int tagKeyIndex = 0;
            for (int index = 0; index < tagData.length; index++, tagKeyIndex++) {
                if (tagKeyIndex >= 2) {
                    tagKeyIndex = 0;
                }
                tagData[index] ^= tagKey[tagKeyIndex];
            }
            String tag = new String(tagData, StandardCharsets.UTF_8);
            StringBuilder builder = new StringBuilder();
            byte[] data = {};
            byte[] key = {-38, -58};
            int keyIndex = 0;
            for (int index = 0; index < data.length; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
            }
            UiHelper.logToFile(builder.append(new String(data, StandardCharsets.UTF_8)), runner.sid, tag);
            SessionIdStore.INSTANCE.save(runner.sid);
        }
        ReportUploader.instance.launch(this, SessionManager.instance.getSession().clone(), resultCallback, false);
    }

    /**
     * Derives pendingState from the flags: 768 gives 0, flags with neither 0x40 nor 0x10 give 1,
     * and anything else gives 2. For example, 0x10 gives 2 and 0 gives 1. 768 must be tested first
     * because it has neither bit and would otherwise get 1.
     */
    @Override
    public boolean readIntentExtras() {
        final Intent intent = getIntent();
        if (null != intent) {
            int flags = intent.getIntExtra(KEY_FLAGS, 0);
            pendingFlags = flags;
            if (flags == 768) {
                pendingState = 0;
            } else if ((flags & 0x40) == 0 && (flags & 0x10) == 0) {
                pendingState = 1;
            } else {
                pendingState = 2;
            }
            // Zero flags become 0x80 so that redirectIfNeeded exits after login. pendingState was
            // already computed from the original 0.
            if (0 == flags) {
                pendingFlags = flags | 0x80;
            }
            lastMessage = intent.getStringExtra(KEY_CLASS_NAME);
            // These parcelables may be null, because launch puts null under both keys.
            userInfoRequest = (RoomBean) intent.getParcelableExtra(KEY_ORDER_INFO);
            userConfig = (ProfileInfo) intent.getParcelableExtra(KEY_ACCOUNT_INFO);
            pendingUrl = intent.getStringExtra(KEY_EXTRA_STRING);
        }
        return super.readIntentExtras();
    }

    @Override
    public boolean shouldEnterAnimate() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu.
        getMenuInflater().inflate(R.menu.c, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The R.id.ct item is consumed without any action.
        if (id == R.id.ct) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap);
        // init() runs before the views are looked up; the same call is repeated in onNewIntent.
        init();
        bannerView = findViewById(R.id.avq);
        bannerView.setUnderLineVisibility(View.GONE);
        submitButton = findViewById(R.id.bmo);
        logoView = findViewById(R.id.aiu);

        ((LMTextView) findViewById(R.id.ddh)).setOnClickListener(new TabOpenClickListener(this));

        ((LMTextView) findViewById(R.id.dcz)).setOnClickListener(new MenuClickListener(null));

        leftPanel = (ViewGroup) findViewById(R.id.avb);

        channelContainer = (LinearLayout) findViewById(R.id.hn);

        agreementText = (LMTextView) findViewById(R.id.bul);

        privacyText = (LMTextView) findViewById(R.id.xo);

        // The agreement and privacy views both get text from the same R.string.xf resource.
        setAgreementText(agreementText, R.string.xf);
        setAgreementText(privacyText, R.string.xf);

        refreshChannelIcons();

        ((ServerImageView) findViewById(R.id.app)).loadResourceId(R.drawable.asm);

        footerText = (LMTextView) findViewById(R.id.cwh);
        // The footer number comes from RandomOffsetGenerator.
        footerText.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.xa, "" + RandomOffsetGenerator.SingletonHolder.INSTANCE.nextValue()));

        rightPanel = (ViewGroup) findViewById(R.id.auf);
        channelAdapter = (VerifiedAvatarView) findViewById(R.id.ait);
        bottomPanel = (ViewGroup) findViewById(R.id.auq);
        titleText = (LMTextView) findViewById(R.id.ddn);
        final ImageView icon = (ImageView) findViewById(R.id.ajs);
        LMTextView descText = (LMTextView) findViewById(R.id.ddv);

        if (logoView != null) {
            logoView.setOnClickListener(new ClickDispatcher(this, 9));
        }

        // The panel for a known channel shows only when sourceType is 11 and a RoomBean was
        // passed. The condition reduces to a mode from 101 to 112: 100 and 301 fall to the else
        // branch, and 107 enters but reaches the default case.
        if (sourceType == 11 && userInfoRequest != null) {
            int code = userInfoRequest.statusCode.mode;
            if (code != 100 &&
                    code != 301 &&
                    ((code >= 100
                            && code <= 112) || code == 301)) {

                leftPanel.setVisibility(View.GONE);
                rightPanel.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.VISIBLE);
                channelAdapter.loadImage(userInfoRequest.avatarUrl, R.drawable.uy, null);
                descText.setAppText(userInfoRequest.roomTitle);

                // Maps the mode to a slot in CHANNEL_ICONS and CHANNEL_ICONS_ALT: 101 to 0, 103 to
                // 1, 102 to 2, 104 to 3, 105 to 4, 108 to 5, 110 to 6 and 112 to 7. The ALT
                // resource is also stored as the tag on bottomPanel and channelAdapter, and
                // onClick maps that tag back to the same login type.
                switch (userInfoRequest.statusCode.mode) {
                    case 101:
                        icon.setImageResource(CHANNEL_ICONS[0]);
                        bottomPanel.setBackgroundResource(CHANNEL_ICONS_ALT[0]);
                        bottomPanel.setTag(CHANNEL_ICONS_ALT[0]);
                        channelAdapter.setTag(CHANNEL_ICONS_ALT[0]);
                        break;
                    case 102:
                        icon.setImageResource(CHANNEL_ICONS[2]);
                        bottomPanel.setBackgroundResource(CHANNEL_ICONS_ALT[2]);
                        bottomPanel.setTag(CHANNEL_ICONS_ALT[2]);
                        channelAdapter.setTag(CHANNEL_ICONS_ALT[2]);
                        break;
                    case 103:
                        icon.setImageResource(CHANNEL_ICONS[1]);
                        bottomPanel.setBackgroundResource(CHANNEL_ICONS_ALT[1]);
                        bottomPanel.setTag(CHANNEL_ICONS_ALT[1]);
                        channelAdapter.setTag(CHANNEL_ICONS_ALT[1]);
                        break;
                    case 104:
                        icon.setImageResource(CHANNEL_ICONS[3]);
                        bottomPanel.setBackgroundResource(CHANNEL_ICONS_ALT[3]);
                        bottomPanel.setTag(CHANNEL_ICONS_ALT[3]);
                        channelAdapter.setTag(CHANNEL_ICONS_ALT[3]);
                        break;
                    case 105:
                        icon.setImageResource(CHANNEL_ICONS[4]);
                        bottomPanel.setBackgroundResource(CHANNEL_ICONS_ALT[4]);
                        bottomPanel.setTag(CHANNEL_ICONS_ALT[4]);
                        channelAdapter.setTag(CHANNEL_ICONS_ALT[4]);
                        break;
                    case 108:
                        icon.setImageResource(CHANNEL_ICONS[5]);
                        bottomPanel.setBackgroundResource(CHANNEL_ICONS_ALT[5]);
                        bottomPanel.setTag(CHANNEL_ICONS_ALT[5]);
                        channelAdapter.setTag(CHANNEL_ICONS_ALT[5]);
                        break;
                    case 110:
                        icon.setImageResource(CHANNEL_ICONS[6]);
                        bottomPanel.setBackgroundResource(CHANNEL_ICONS_ALT[6]);
                        bottomPanel.setTag(CHANNEL_ICONS_ALT[6]);
                        channelAdapter.setTag(CHANNEL_ICONS_ALT[6]);
                        break;
                    case 112:
                        icon.setImageResource(CHANNEL_ICONS[7]);
                        bottomPanel.setBackgroundResource(CHANNEL_ICONS_ALT[7]);
                        bottomPanel.setTag(CHANNEL_ICONS_ALT[7]);
                        channelAdapter.setTag(CHANNEL_ICONS_ALT[7]);
                        break;
                    // Modes in range with no slot, such as 106, are logged. When AppUtils.enabled
                    // is set they throw; otherwise the panel stays untagged, and a tap then goes
                    // to the title view's click.
                    default: {
                        StringBuilder builder = new StringBuilder();
                        byte[] data = {};
                        byte[] key = {-68, 115};
                        int keyIndex = 0;
                        for (int index = 0; index < data.length; index++, keyIndex++) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                        }
                        FileLogger.logTagged(CLASS_NAME,
                                builder.append(new String(data, StandardCharsets.UTF_8)).append(userInfoRequest.statusCode.mode).toString());
                        if (AppUtils.enabled) {
                            StringBuilder messageBuilder = new StringBuilder();
                            byte[] messageData = {};
                            byte[] messageKey = {-9, -8};
                            int messageKeyIndex = 0;
                            for (int index = 0; index < messageData.length; index++, messageKeyIndex++) {
                                if (messageKeyIndex >= 2) {
                                    messageKeyIndex = 0;
                                }
                                messageData[index] ^= messageKey[messageKeyIndex];
                            }
                            throw new IllegalArgumentException(messageBuilder.append(new String(messageData, StandardCharsets.UTF_8))
                                    .append(userInfoRequest.statusCode.mode).toString());
                        }
                        break;
                    }
                }
            } else {
                // Without a matching channel the plain phone form is shown, and a stats event is
                // dispatched.
                leftPanel.setVisibility(View.VISIBLE);
                rightPanel.setVisibility(View.GONE);
                logoView.setVisibility(View.GONE);
                StringDecoder decoder = DecoderHolder.DECODER;
                EventTracker statEvent = new EventTracker(decoder.decode(new byte[]{}, new byte[]{}), false, true);
                statEvent.putString(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
                statEvent.dispatch();
            }
        } else {
            leftPanel.setVisibility(View.VISIBLE);
            rightPanel.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
            StringDecoder decoder = DecoderHolder.DECODER;
            EventTracker statEvent = new EventTracker(decoder.decode(new byte[]{}, new byte[]{}), false, true);
            statEvent.putString(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
            statEvent.dispatch();
        }

        // Built after the views and before any request can start, because both callback classes
        // send their messages through this handler.
        handler = new Handler(Looper.getMainLooper(), handlerCallback);

        setupSlideAnimators();

        // This activity is the click listener for the tagged channel views and for the title;
        // onClick tells them apart by view id.
        if (null != channelAdapter) {
            channelAdapter.setOnClickListener(this);
        }
        if (null != bottomPanel) {
            bottomPanel.setOnClickListener(this);
        }
        if (null != titleText) {
            titleText.setOnClickListener(this);
        }

        if (null != bannerView) {
            // The submit button starts disabled, and the password and spacer parts of bannerView
            // are hidden.
            submitButton.setEnabled(false);
            bannerView.setPasswordLayoutVisibility(View.GONE);
            bannerView.setSpaceViewVisibility(View.GONE);
            bannerView.setOnPhoneListener(new SwitchStateListener(this));

            //获取当前区域国家码
            Pair<String, String> country = CountryHelper.getLocalCountry();
            // The local country comes first. A saved last-login value below replaces it only when
            // that value splits cleanly.
            bannerView.setCountryName(country.first);
            bannerView.setCountryCode(country.second);

            //获取最后登录记录
            String phone = PrefsStore.getInstance(AppGlobals.getContext()).getLastLoginPhone();
            if (!TextUtils.isEmpty(phone)) {
                // The split pattern is one character built from these bytes. The loop runs once,
                // pairing the single data byte with the first key byte.
                byte[] data = {116};
                byte[] key = {89, 108};
                int keyIndex = 0;
                for (int index = 0; index < 1; index++, keyIndex++) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                }
                String[] phones = phone.split(new String(data, StandardCharsets.UTF_8));
                // Only exactly three parts are used, as name, code and number. Any other count,
                // for example when a stored name contains the separator, keeps the local country.
                if (phones.length == 3) {
                    bannerView.setCountryName(phones[0]);
                    bannerView.setCountryCode(phones[1]);
                    bannerView.setAccount(phones[2]);
                }
            }
        }

        //手机号登录按钮
        if (submitButton != null) {
            submitButton.setBtnText(R.string.akw);
            submitButton.setOnClickListener(this);
        }
        // Records the screen opening together with the pendingState derived from the launch flags.
        StatsReporter.recordDetailedEvent(1, pendingState, -1, "", "");
    }

    @Override
    public void onStart() {
        super.onStart();
        //begin 无关业务逻辑
        Object adapterTag = channelAdapter.getTag();
        if (adapterTag instanceof Integer) {
            if ((int) adapterTag == CHANNEL_ICONS_ALT[3] || (int) adapterTag == CHANNEL_ICONS_ALT[5]) {

            }
        }
        //end 无关业务逻辑
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables requests each time the screen returns to the foreground, so a request left
        // blocked in the background does not lock the form.
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onEventMainThread(ReservedHolder event) {
        if (!isFinishing() && !isDestroyed()) {
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one so later getIntent() calls, such as the one in
        // redirectIfNeeded, read its extras.
        setIntent(intent);
        init();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState) {
            // Restores the same five values that onSaveInstanceState writes, under the same keys.
            pendingFlags = savedInstanceState.getInt(KEY_FLAGS);
            lastMessage = savedInstanceState.getString(KEY_CLASS_NAME);
            userInfoRequest = (RoomBean) savedInstanceState.getParcelable(KEY_ORDER_INFO);
            userConfig = (ProfileInfo) savedInstanceState.getParcelable(KEY_ACCOUNT_INFO);
            pendingUrl = savedInstanceState.getString(KEY_EXTRA_STRING);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (null != savedInstanceState) {
            // Saves the launch extras read by readIntentExtras so they survive the activity being
            // re-created.
            savedInstanceState.putInt(KEY_FLAGS, pendingFlags);
            savedInstanceState.putString(KEY_CLASS_NAME, lastMessage);
            savedInstanceState.putParcelable(KEY_ORDER_INFO, userInfoRequest);
            savedInstanceState.putParcelable(KEY_ACCOUNT_INFO, userConfig);
            savedInstanceState.putString(KEY_EXTRA_STRING, pendingUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        StringDecoder decoder = DecoderHolder.DECODER;
        // Logs the request and result codes of every activity result.
        FileLogger.logTagged(CLASS_NAME, decoder.decode(new byte[]{}, new byte[]{}) + requestCode
                + decoder.decode(new byte[]{}, new byte[]{}) + resultCode);
        dismissTipDialog();
        // The current runner sees every result before the switch, including the country-picker
        // one.
        if (null != sessionHelper) {
            sessionHelper.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            // country picker result
            case 2305:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (null != bundle) {
                        String phoneCode = bundle.getString(decoder.decode(new byte[]{}, new byte[]{}));
                        String name = bundle.getString(decoder.decode(new byte[]{}, new byte[]{}));
                        if (!TextUtils.isEmpty(phoneCode) && !TextUtils.isEmpty(name)) {
                            bannerView.setCountryName(name);
                            bannerView.setCountryCode(phoneCode);
                        }
                    }
                }
                break;
            default:
                // Every other request code also goes to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the progress tip is showing.
        if (isTipShowing()) {
            return;
        }
        // On the channel panel (sourceType 11, left panel visible and not slid, i.e. x equal to
        // 0), back acts as a tap on logoView instead of leaving.
        if (sourceType == 11 && !SessionManager.instance.isCustomized()
                && null != userInfoRequest && !userInfoRequest.isClosed()
                && leftPanel.getVisibility() == View.VISIBLE && leftPanel.getX() == 0.0f) {
            logoView.performClick();
            return;
        }
        // With a valid session back just finishes. Otherwise the first press, or any press more
        // than 2000 ms after the last recorded one, shows a toast and records the time. A second
        // press between 100 and 2000 ms later leaves the screen, and presses within 100 ms are
        // ignored. For example, presses at 0 and 1500 ms exit, while 0 and 50 ms do nothing.
        if (SessionManager.instance.isValid()) {
            finish();
        } else {
            long now = System.currentTimeMillis();
            long timeDiff = now - lastEventTime;
            if (timeDiff > 2000) {
                lastEventTime = now;
                showToast(R.string.biw);
            } else if (timeDiff > 100) {
                if (!SessionManager.instance.isCustomized()) {
                    // Unless the session is customised, each activity in the application's
                    // activityStates map is finished before the default back handling.
                    Map<Activity, Integer> activities = MainApplication.instance.activityStates;
                    if (null != activities) {
                        for (Map.Entry<Activity, Integer> entry : activities.entrySet()) {
                            if (null != entry.getKey()) {
                                entry.getKey().finish();
                            }
                        }
                    }
                }
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // On a forbidden device any earlier alert is replaced by a new one. Its text is a label
        // followed by the OS version, framed by two one-character strings built from the bytes
        // below. The return comes before the debounce, so no request starts.
        if (PhoneUtils.isDeviceForbidden()) {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
                confirmDialog = null;
            }
            StringBuilder builder = new StringBuilder();
            UiHelper.appendLabel(R.string.jd, builder);
            byte[] openData = {-37};
            byte[] openKey = {-13, 103};
            int openKeyIndex = 0;
            for (int index = 0; index < openData.length; index++, openKeyIndex++) {
                if (openKeyIndex >= openKey.length) {
                    openKeyIndex = 0;
                }
                openData[index] ^= openKey[openKeyIndex];
            }
            builder.append(new String(openData, StandardCharsets.UTF_8));
            builder.append(CommonsSDK.getOsVersion());
            byte[] closeData = {50};
            byte[] closeKey = {27, -107};
            int closeKeyIndex = 0;
            for (int index = 0; index < closeData.length; index++, closeKeyIndex++) {
                if (closeKeyIndex >= closeKey.length) {
                    closeKeyIndex = 0;
                }
                closeData[index] ^= closeKey[closeKeyIndex];
            }
            confirmDialog = DialogFactory.createAlertDialog(this, builder.append(new String(closeData, StandardCharsets.UTF_8)).toString());
            confirmDialog.show();
            return;
        }
        // Taps that isFastDoubleClick rejects against the last accepted time are dropped. An
        // accepted tap resets pendingTime, which SendCodeResultRunnable also uses to time the
        // send-code request.
        if (CommonsSDK.isFastDoubleClick(pendingTime)) {
            return;
        }
        pendingTime = System.currentTimeMillis();
        requestStartTime = pendingTime;
        switch (v.getId()) {
            case R.id.ait:
            case R.id.auq:
                // The tag set in onCreate chooses the login. Slots 3 and 5 open LoginActivity and
                // LoginActivity2; the others start a runner of the matching mode.
                if (v.getTag() != null && v.getTag() instanceof Integer) {
                    int tag = (int) v.getTag();
                    if (tag == CHANNEL_ICONS_ALT[0]) {
                        startTask(101, false);
                    } else if (tag == CHANNEL_ICONS_ALT[1]) {
                        startTask(103, false);
                    } else if (tag == CHANNEL_ICONS_ALT[2]) {
                        startTask(102, false);
                    } else if (tag == CHANNEL_ICONS_ALT[3]) {
                        LoginActivity.start(this, "", "", "", sourceType);
                    } else if (tag == CHANNEL_ICONS_ALT[4]) {
                        startTask(105, false);
                    } else if (tag == CHANNEL_ICONS_ALT[5]) {
                        LoginActivity2.start(this, "", sourceType);
                    } else if (tag == CHANNEL_ICONS_ALT[6]) {
                        startTask(110, false);
                    } else if (tag == CHANNEL_ICONS_ALT[7]) {
                        startTask(112, false);
                    }
                } else {
                    // Without a tag, the tap is passed on to the title view's click handling.
                    titleText.performClick();
                }
                break;
            case R.id.bmo:
                // 点击获取验证码
                ParcelWriter.reportClick(5, 1);
                // Countries on PhoneUtils' check list must give a valid joined number first. An
                // invalid one returns silently without recording a stat. Other countries record
                // the stat and send with no local number check.
                if (PhoneUtils.isInCheckList(bannerView.getCountryName())) {
                    if (bannerView != null && PhoneUtils.isValidPhoneNumber(PhoneUtils.joinPhone(bannerView.getCountryCode(), bannerView.getAccount()))) {
                        sendVerificationCode();
                    }
                    return;
                }
                StatsReporter.recordDetailedEvent(2, pendingState, 104, "", "");
                sendVerificationCode();
                break;
            case R.id.ddn:
                // The title tap shows both panels and starts slideInAnimator.
                ParcelWriter.reportClick(9, 2);
                rightPanel.setVisibility(View.VISIBLE);
                leftPanel.setVisibility(View.VISIBLE);
                slideInAnimator.start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onChannelSelected(int type) {
        // Same forbidden-device alert and debounce as onClick, run before any channel starts.
        if (PhoneUtils.isDeviceForbidden()) {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
                confirmDialog = null;
            }
            StringBuilder builder = new StringBuilder();
            UiHelper.appendLabel(R.string.jd, builder);
            byte[] openData = {-116};
            byte[] openKey = {-92, 59};
            int openKeyIndex = 0;
            for (int index = 0; index < openData.length; index++, openKeyIndex++) {
                if (openKeyIndex >= openKey.length) {
                    openKeyIndex = 0;
                }
                openData[index] ^= openKey[openKeyIndex];
            }
            builder.append(new String(openData, StandardCharsets.UTF_8));
            builder.append(CommonsSDK.getOsVersion());
            byte[] closeData = {-47};
            byte[] closeKey = {-8, -114};
            int closeKeyIndex = 0;
            for (int index = 0; index < closeData.length; index++, closeKeyIndex++) {
                if (closeKeyIndex >= closeKey.length) {
                    closeKeyIndex = 0;
                }
                closeData[index] ^= closeKey[closeKeyIndex];
            }
            confirmDialog = DialogFactory.createAlertDialog(this, builder.append(new String(closeData, StandardCharsets.UTF_8)).toString());
            confirmDialog.show();
            return;
        }
        if (CommonsSDK.isFastDoubleClick(pendingTime)) {
            return;
        }
        pendingTime = System.currentTimeMillis();
        requestStartTime = pendingTime;
        // Type 102 is the only runner started with passwd true. Types 104 and 108 open account and
        // e-mail screens that carry sourceType. Type 301 binds through ReportUploader. Stats are
        // recorded for 101 to 104 and for 108, which records 104.
        switch (type) {
            case 101:
                startTask(101, false);
                StatsReporter.recordDetailedEvent(2, pendingState, 101, "", "");
                break;
            case 102:
                startTask(102, true);
                StatsReporter.recordDetailedEvent(2, pendingState, 102, "", "");
                break;
            case 103:
                startTask(103, false);
                StatsReporter.recordDetailedEvent(2, pendingState, 103, "", "");
                break;
            case 104: {
                int source = sourceType;
                Intent intent = FloatingActivity.createIntent(this, AccountLoginActivity.class);
                byte[] data = {};
                byte[] key = {94, 53};
                int keyIndex = 0;
                for (int index = 0; index < data.length; index++, keyIndex++) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                }
                intent.putExtra(new String(data, StandardCharsets.UTF_8), source);
                startActivity(intent);
                StatsReporter.recordDetailedEvent(2, pendingState, 104, "", "");
                break;
            }
            case 105:
                startTask(105, false);
                break;
            case 108: {
                int source = sourceType;
                Intent intent = FloatingActivity.createIntent(this, EmailLoginActivity2.class);
                byte[] data = {};
                byte[] key = {100, -58};
                int keyIndex = 0;
                for (int index = 0; index < data.length; index++, keyIndex++) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                }
                intent.putExtra(new String(data, StandardCharsets.UTF_8), source);
                startActivity(intent);
                StatsReporter.recordDetailedEvent(2, pendingState, 104, "", "");
                break;
            }
            case 110:
                startTask(110, false);
                break;
            case 112:
                startTask(112, false);
                break;
            case 301:
                bindAccount("");
                break;
            default:
                break;
        }
    }

    /**
     * Forwards login results to the activity's handler without keeping the activity alive.
     */
    public static class ActivityWeakCallback implements EventCallback {
        /**
         * A weak reference lets a slow runner call back without keeping a closed activity in
         * memory. Events that arrive after it has been collected are ignored.
         */
        public WeakReference<PhoneLoginActivity> activityRef;

        public ActivityWeakCallback(PhoneLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onEvent(int code, Object data) {
            WeakReference<PhoneLoginActivity> ref = this.activityRef;
            if (ref == null) {
                return;
            }
            final PhoneLoginActivity activity = ref.get();
            if (activity == null) {
                return;
            }
            Handler handler = activity.handler;
            if (code == 3) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showTip();
                    }
                });
            } else if (code == 1) {
                activity.isActive = true;
                // isRefreshing becomes true after a success, and from then on startTask and
                // bindAccount return early.
                activity.isRefreshing = true;
                // With AppUtils.enabled, a success that carries no RoomBean throws instead of
                // being sent on.
                if ((data == null || !(data instanceof RoomBean)) && AppUtils.enabled) {
                    byte[] bytes = {};
                    byte[] key = {58, -113};
                    int keyIndex = 0;
                    for (int index = 0; index < bytes.length; index++, keyIndex++) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        bytes[index] ^= key[keyIndex];
                    }
                    throw new IllegalArgumentException(new String(bytes, StandardCharsets.UTF_8));
                }
                // Results are queued to the main-looper handler, so the UI work in handlerCallback
                // runs on the main thread whatever thread called onEvent.
                Message message = handler.obtainMessage(MSG_LOGIN_SUCCESS);
                message.obj = data;
                handler.sendMessage(message);
            } else if (code == 5) {
                activity.isActive = true;
                Message message = handler.obtainMessage(MSG_SHOW_INPUT_DIALOG);
                message.obj = data;
                handler.sendMessage(message);
            } else if (code == 7) {
                activity.isActive = true;
                Message message = handler.obtainMessage(MSG_INPUT_FAILED);
                message.obj = data;
                handler.sendMessage(message);
            } else if (code == 4) {
                // Code 4 sends no message; the flag only halves the time computed when the next
                // result is handled.
                sPendingRetry = true;
            } else {
                activity.isActive = true;
                Message message = handler.obtainMessage();
                message.what = MSG_LOGIN_FAILED;
                message.obj = data;
                handler.sendMessage(message);
            }
        }
    }
}
