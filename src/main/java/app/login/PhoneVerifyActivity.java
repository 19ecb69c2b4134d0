/*
 * Runs the screen where a user enters the SMS verification code sent to a phone number, in one of
 * three page modes that pick the header text, whether SMS User Consent is used, what back does and
 * which analytics group events go to. onCreate reads the launch extras, fills the read-only login
 * form, highlights the number in the header and, in confirm or reset mode, registers an
 * SmsConsentReceiver and starts Play services consent before calling requestVerificationCode. That
 * method runs a LoginRequestTask on a background executor; its callback posts to the main thread
 * and either starts a 60-second resend countdown or reports the error. timerHandler is the shared
 * channel: what 1 drives the countdown ticks and what 273 carries a received code into codeInput.
 */
package app.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;


import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.live.login.phone.PhoneLoginRunner;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.widget3.IdentifyingCodeView;
import app.widget3.LoginEntryView;
import app.widget3.LoginInputView;
import app.widget3.TitleBar;
import app.widget3.TripleTextView;

import app.callback.BackPressCloserTen;
import app.callback.ClickGuardListener;
import app.callback.LoginStateListener;
import app.callback.PanelResponseHandler;
import app.callback.PhoneLoginTask;
import app.callback.ResultErrorCallback;
import app.callback.ResultSuccessCallback;
import app.callback.ServerActionListener;

import app.live.config.ToastUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executor;



import app.ui7.FloatingActivity;

import app.session4.RoomBean;
import app.session4.SessionManager;

import app.analytics3.ParcelWriter;

import app.context.AppGlobals;
import app.sms.SmsConsentReceiver;
import app.sms.SmsCodeReceiver;
import app.session.CountryHelper;
import app.util5.DensityUtil;
import app.util5.EventCallback;
import app.util3.SessionTracker;
import app.resource.ResourceHelper;
import app.text.CommonHelper;
import app.text.UiHelper;
import app.log.FileLogger;
import app.http.ErrorDialogManager;
import app.http.PhoneUtils;
import app.crash.PrefsStore;
import app.report3.AnalyticsUtils;
import app.stats.StatsReporter;
import app.dialog6.DialogFactory;
import app.dialog4.ShowKeyboardRunnable;
import app.auth2.BaseLoginRequest;
import login.LoginRequestTask;
import app.exec.ThreadPools;

/**
 * Activity state lives in the public fields below, shared between onCreate, timerHandler, the
 * request callback and the listener objects that receive this activity in their constructors.
 */
public class PhoneVerifyActivity extends RequestActivity {

    /**
     * Passed as the log tag to UiHelper.logException when starting SMS consent throws.
     */
    public static final String logTag = DecoderHolder.decoder.decode(new byte[] {}, new byte[] {});
    /**
     * The three mode values are compared by value against pageMode, which is sent as an int extra
     * under pageModeKey and defaults to MODE_CONFIRM when the extra is missing.
     */
    public static int MODE_DEFAULT = 1;
    public static int MODE_CONFIRM = 2;
    public static int MODE_RESET = 3;
    /**
     * Each of these four keys names both an intent extra in launch and readIntentExtras and a
     * Bundle entry in onSaveInstanceState and onRestoreInstanceState, so the two sides must use
     * the same constant.
     */
    public static final String pageModeKey = DecoderHolder.decoder.decode(new byte[] {}, new byte[] {});
    public static final String countryCodeKey = DecoderHolder.decoder.decode(new byte[] {}, new byte[] {});
    public static final String countryNameKey = DecoderHolder.decoder.decode(new byte[] {}, new byte[] {});
    public static final String accountKey = DecoderHolder.decoder.decode(new byte[] {}, new byte[] {});
    public TripleTextView headerView;
    public IdentifyingCodeView codeInput;
    public LMTextView resendButton;
    public LoginInputView loginForm;
    /**
     * Seconds left before resend is allowed: set to 60 when a code request succeeds and lowered by
     * one on each what-1 tick of timerHandler.
     */
    public int resendCountdown;
    public int pageMode = MODE_CONFIRM;
    /**
     * The three launch strings hold the extras only until onCreate copies each non-empty one into
     * loginForm and resets it to "".
     */
    public String countryName = "";
    public String countryCode = "";
    public String account = "";

    /**
     * Created only when SMS consent is supported in confirm or reset mode; it stays null
     * otherwise, and onDestroy checks for that.
     */
    public SmsCodeReceiver smsReceiver;

    /**
     * Set right after registerReceiver succeeds, so onDestroy unregisters only a receiver that
     * really was registered.
     */
    public boolean receiverRegistered2 = false;
    public long pendingTimestamp=-1;
    
    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs the
     * activity, which is the main thread, and all view updates here run there.
     */
    public final Handler timerHandler =
            new Handler() {
                @Override
                public void handleMessage(@SuppressLint("HandlerLeak") Message msg) {
                    super.handleMessage(msg);
                    // Queued ticks or codes can arrive after the activity is finishing; onDestroy
                    // removes only what-1 messages, so this check also keeps a late 273 message
                    // from touching views.
                    if (isFinishing()
                            || isDestroyed()
                            || msg == null) {
                        return;
                    }
                    StringDecoder decoder = DecoderHolder.decoder;
                    decoder.decode(new byte[] {}, new byte[] {});
                    decoder.decode(new byte[] {}, new byte[] {});
                    decoder.decode(new byte[] {53}, new byte[] {});
                    switch (msg.what) {
                        case 1:
                            // The value is decremented before the test: starting from 60, the
                            // first tick after one second shows string baw formatted with 59 and
                            // reschedules, and the sixtieth tick reaches 0, enables the button,
                            // shows string bav and opens prompt dialog 201 with 5.
                            if (--resendCountdown <= 0) {
                                resendButton.setEnabled(true);
                                resendButton.setAppText(ResourceHelper.getInstance()
                                        .getString(R.string.bav));
                                showPromptDialog(201, 5);
                            } else {
                                resendButton.setEnabled(false);
                                resendButton.setAppText(
                                        ResourceHelper.getInstance()
                                                .getFormattedString(
                                                        R.string.baw, resendCountdown)
                                );
                                // Each tick schedules the next one a second later, so one chain
                                // runs until the count reaches zero or someone calls
                                // removeMessages(1).
                                timerHandler.sendEmptyMessageDelayed(1, 1000);
                            }
                            break;
                        case 273:
                            // The SmsConsentReceiver built in onCreate is given this handler and
                            // 273, and this branch treats msg.obj as the code String; a non-String
                            // payload would fail the cast.
                            String otp = (String) msg.obj;
                            if (!TextUtils.isEmpty(otp)) {
                                if (codeInput != null) {
                                    // The view is cleared first and then fed one character per
                                    // setText call, as if typed; a four-digit code such as "1234"
                                    // makes four calls.
                                    codeInput.resetViews();
                                    for (int i = 0; i < otp.length(); i++) {
                                        codeInput.setText(String.valueOf(otp.charAt(i)));
                                    }
                                }
                                // Written for any non-empty code, even when codeInput is null and
                                // nothing was filled.
                                ParcelWriter.writeEvent(1, 9, "");
                            }
                            break;
                        default:
                            break;
                    }
                }
            };

    /**
     * Starts this screen through FloatingActivity.createIntent, storing every argument under the
     * same keys that readIntentExtras reads back; openSource goes under a key computed at run
     * time.
     */
    public static void launch(
            Context context,
            String countryName,
            String countryCode,
            String account,
            int openSource,
            int pageMode) {
        Intent intent = FloatingActivity.createIntent(context, PhoneVerifyActivity.class);
        intent.putExtra(pageModeKey, pageMode);
        intent.putExtra(countryNameKey, countryName);
        intent.putExtra(countryCodeKey, countryCode);
        intent.putExtra(accountKey, account);
        // XOR-decode the extra key of the open source
        byte[] sourceKeyBytes = {};
        byte[] sourceKeyMask = {-73, -24};
        int i = 0;
        int j = 0;
        while (i < sourceKeyBytes.length) {
            if (j >= 2) {
                j = 0;
            }
            sourceKeyBytes[i] ^= sourceKeyMask[j];
            i++;
            j++;
        }
        intent.putExtra(new String(sourceKeyBytes, StandardCharsets.UTF_8), openSource);
        context.startActivity(intent);
    }

    @Override
    public boolean readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            pageMode = intent.getIntExtra(pageModeKey, MODE_CONFIRM);
            countryName = intent.getStringExtra(countryNameKey);
            countryCode = intent.getStringExtra(countryCodeKey);
            account = intent.getStringExtra(accountKey);
        }
        return super.readIntentExtras();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av);
        // parse intent params
        readIntentExtras();
        // header tip
        headerView = (TripleTextView) findViewById(R.id.ats);
        String tip;
        // An unknown mode gets an empty first header line instead of failing.
        if (pageMode == MODE_DEFAULT) {
            tip = ResourceHelper.getInstance().getString(R.string.vq);
        } else if (pageMode == MODE_CONFIRM) {
            tip = ResourceHelper.getInstance().getString(R.string.bgu);
        } else if (pageMode == MODE_RESET) {
            tip = ResourceHelper.getInstance().getString(R.string.bgp);
        } else {
            tip = "";
        }
        headerView.firstText.setAppText(tip);
        // The second header line is always cleared; the third is set below only when there is a
        // phone number to show.
        headerView.secondText.setAppText("");

        // 登录form
        LoginEntryView loginEntryView = (LoginEntryView) findViewById(R.id.coz);
        loginEntryView.setOnLoginListener(
                new ServerActionListener(
                        this));

        // verify code
        codeInput = (IdentifyingCodeView) findViewById(R.id.dig);
        // The cell size is given as 60 dp and converted to pixels for the current screen density.
        codeInput.setEtSize(DensityUtil.dpToPx(60f));
        // Code-entry completion is handled by PhoneLoginTask, which holds this activity.
        codeInput.setInputCompleteListener(
                new PhoneLoginTask(this));

        // title bar
        TitleBar titlebar = (TitleBar) findViewById(R.id.awx);
        titlebar.closeIcon.setVisibility(View.VISIBLE);
        titlebar.rightText.setVisibility(View.GONE);
        titlebar.setTitleClickListener(
                new BackPressCloserTen(this));

        // 登录form
        loginForm = (LoginInputView) findViewById(R.id.avq);
        // The form only displays the number on this screen: the phone area cannot be clicked and
        // the password row is hidden.
        loginForm.setPasswordVisibility(false);
        loginForm.setPhoneLayoutClickable(false);
        loginForm.setOnPhoneListener(
                new LoginStateListener(
                        this));
        loginForm.setPasswordLayoutVisibility(View.GONE);

        // local country code; phone number
        Pair<String, String> localCountry = CountryHelper.getLocalCountry();
        loginForm.setCountryName(localCountry.first);
        loginForm.setCountryCode(localCountry.second);

        String lastPhoneNumber = PrefsStore.getInstance(this).getLastLoginPhone();
        if (!TextUtils.isEmpty(lastPhoneNumber)) {
            // XOR-decode the separator
            byte[] separatorBytes = {-122};
            byte[] separatorMask = {-85, -92};
            int i = 0;
            int j = 0;
            while (i < 1) {
                if (j >= 2) {
                    j = 0;
                }
                separatorBytes[i] ^= separatorMask[j];
                i++;
                j++;
            }
            String[] infos = lastPhoneNumber.split(new String(separatorBytes, StandardCharsets.UTF_8));
            // Only a string with exactly three parts is used, as country name, country code and
            // account; any other shape leaves the local country and no account.
            if (infos.length == 3) {
                loginForm.setCountryName(infos[0]);
                loginForm.setCountryCode(infos[1]);
                loginForm.setAccount(infos[2]);
            }
        }
        // Non-empty extras win over stored values and are then reset to "", so these fields no
        // longer hold the launch values after onCreate.
        if (!TextUtils.isEmpty(countryName)) {
            loginForm.setCountryName(countryName);
            countryName = "";
        }
        if (!TextUtils.isEmpty(countryCode)) {
            loginForm.setCountryCode(countryCode);
            countryCode = "";
        }
        if (!TextUtils.isEmpty(account)) {
            loginForm.setAccount(account);
            account = "";
        }
        // When the key built from the form's code and account is empty, the third header line is
        // left untouched.
        String phoneKey =
                SessionTracker.buildKey(loginForm.getCountryCode(), loginForm.getAccount());
        if (!TextUtils.isEmpty(phoneKey)) {
            String phoneTipPrefix =
                    ResourceHelper.getInstance()
                            .getFormattedString(R.string.bfm, phoneKey);
            // If the formatted text does not contain phoneKey, index is -1 and the start is
            // clamped to 0; with a six-character key the span then covers 0 to 5.
            int index = phoneTipPrefix.indexOf(phoneKey);
            SpannableString spannableString = new SpannableString(phoneTipPrefix);
            // XOR-decode the highlight color
            byte[] colorBytes = {};
            byte[] colorMask = {-58, 101};
            int i = 0;
            int j = 0;
            while (i < colorBytes.length) {
                if (j >= 2) {
                    j = 0;
                }
                colorBytes[i] ^= colorMask[j];
                i++;
                j++;
            }
            ForegroundColorSpan colorSpanOwner =
                    new ForegroundColorSpan(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
            spannableString.setSpan(
                    colorSpanOwner,
                    index < 0 ? 0 : index,
                    index + phoneKey.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            headerView.thirdText.setAppText(spannableString);
        }

        // tip content, resend verification code
        resendButton = (LMTextView) findViewById(R.id.ddp);
        // Resend stays disabled until the countdown reaches zero or a code request fails.
        resendButton.setEnabled(false);
        resendButton.setOnClickListener(
                new ClickGuardListener(
                        this));

        keyboardAdjust = true;
        // touch area
        addTouchableView(loginForm);
        addTouchableView(codeInput);

        // Only confirm and reset modes listen for the code automatically; default mode relies on
        // manual entry.
        if (pageMode == MODE_CONFIRM || pageMode == MODE_RESET) {
            // SMS consent needs a recent enough, enabled Play services package
            boolean smsConsentSupport;
            try {
                PackageManager packageManager = AppGlobals.application.getPackageManager();
                StringDecoder decoder = DecoderHolder.decoder;
                // getPackageInfo throws when the package is absent, and that lands in the catch
                // below, which turns support off.
                PackageInfo packageInfo = packageManager.getPackageInfo(decoder.decode(new byte[] {}, new byte[] {-65, 0}), 0);
                if (packageInfo != null) {
                    int versionCode = packageInfo.versionCode;
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    boolean enabled = applicationInfo != null && applicationInfo.enabled;
                    FileLogger.logTagged(PhoneUtils.TAG,
                            decoder.decode(new byte[] {}, new byte[] {}) + versionCode
                            + decoder.decode(new byte[] {}, new byte[] {}) + enabled);
                    // Both conditions are required: a version code of 10200000 or lower, or a
                    // disabled package, turns consent off.
                    smsConsentSupport = versionCode > 10200000 && enabled;
                } else {
                    FileLogger.logTagged(PhoneUtils.TAG,
                            decoder.decode(new byte[] {}, new byte[] {}));
                    smsConsentSupport = false;
                }
            } catch (Exception e) {
                // XOR-decode the error prefix
                byte[] prefixBytes = {};
                byte[] prefixMask = {-23, 75};
                int i = 0;
                int j = 0;
                while (i < prefixBytes.length) {
                    if (j >= 2) {
                        j = 0;
                    }
                    prefixBytes[i] ^= prefixMask[j];
                    i++;
                    j++;
                }
                FileLogger.logTagged(PhoneUtils.TAG, new StringBuilder()
                        .append(new String(prefixBytes, StandardCharsets.UTF_8))
                        .append(e.getMessage()).toString());
                smsConsentSupport = false;
            }
            if (smsConsentSupport) {
                // The receiver gets timerHandler and 273, the same what value the handler's second
                // case reads a code String from.
                SmsConsentReceiver consentReceiver = new SmsConsentReceiver(timerHandler, 273);
                smsReceiver = consentReceiver;
                IntentFilter intentFilter = new IntentFilter();
                // XOR-decode the broadcast action
                byte[] actionBytes = {};
                byte[] actionMask = {26, -80};
                int i = 0;
                int j = 0;
                while (i < actionBytes.length) {
                    if (j >= 2) {
                        j = 0;
                    }
                    actionBytes[i] ^= actionMask[j];
                    i++;
                    j++;
                }
                intentFilter.addAction(new String(actionBytes, StandardCharsets.UTF_8));
                // Registered on the application context rather than the activity, so onDestroy
                // unregisters it through AppGlobals.application as well.
                AppGlobals.application.registerReceiver(consentReceiver, intentFilter);
                receiverRegistered2 = true;

                try {
                    // SMS User Consent: any sender; the consent prompt's result comes to consentReceiver.
                    Task<Void> task = SmsRetriever.getClient(this).startSmsUserConsent(null);
                    // Both task listeners run on the main thread and receive this activity.
                    Executor executor = TaskExecutors.MAIN_THREAD;
                    task.addOnSuccessListener(
                            executor,
                            new ResultSuccessCallback(this));
                    task.addOnFailureListener(
                            executor,
                            new ResultErrorCallback(this));
                } catch (Exception e) {
                    // A failure here is only logged: the receiver stays registered and the event
                    // below is still written.
                    e.printStackTrace();
                    // XOR-decode the error prefix
                    byte[] errorBytes = {};
                    byte[] errorMask = {-18, 34};
                    int k = 0;
                    int l = 0;
                    while (k < errorBytes.length) {
                        if (l >= 2) {
                            l = 0;
                        }
                        errorBytes[k] ^= errorMask[l];
                        k++;
                        l++;
                    }
                    UiHelper.logException(new StringBuilder(), new String(errorBytes, StandardCharsets.UTF_8), e, logTag);
                }
                // Recorded whenever consent was judged supported, whether or not starting it
                // succeeded.
                ParcelWriter.writeEvent(1, 8, "");
            }
        }
        // A code request is sent on every creation, in every mode.
        requestVerificationCode();

        // Event groups follow the mode: 2 for default, 1 for confirm, 3 for reset. The second
        // number is 0 on open, 4 on back, 5 on a failed request, and 8 or 9 for consent start and
        // code arrival.
        if (pageMode == MODE_DEFAULT) {
            ParcelWriter.writeEvent(2, 0, "");
        } else if (pageMode == MODE_CONFIRM) {
            ParcelWriter.writeEvent(1, 0, "");
        } else if (pageMode == MODE_RESET) {
            ParcelWriter.writeEvent(3, 0, "");
            StatsReporter.saveIntValue(1);
        }
        // Value 1 is saved only in reset mode, while 31 is saved in every mode.
        StatsReporter.saveIntValue(31);
    }

    /**
     * Saves the mode and the three strings under the same keys as the intent extras; after
     * onCreate the strings hold whatever is left once they have been copied and reset.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt(pageModeKey, pageMode);
            outState.putString(countryNameKey, countryName);
            outState.putString(countryCodeKey, countryCode);
            outState.putString(accountKey, account);
        }
    }

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * The platform calls this after onCreate, so a restored pageMode affects back handling,
     * onDestroy and failure events but not the header or SMS setup already done. A missing key
     * makes getInt return 0, which matches no mode.
     */
    @Override public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // restore status
        if (savedInstanceState != null) {
            pageMode = savedInstanceState.getInt(pageModeKey);
            countryName = savedInstanceState.getString(countryNameKey);
            countryCode = savedInstanceState.getString(countryCodeKey);
            account = savedInstanceState.getString(accountKey);
        }
    }

    /**
     * Pending countdown ticks are dropped; the receiver is unregistered only in the modes that
     * create it, and only when it was actually registered.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        timerHandler.removeMessages(1);
        if (pageMode == MODE_CONFIRM || pageMode == MODE_RESET) {
            if (smsReceiver != null) {
                if(receiverRegistered2){
                    AppGlobals.application.unregisterReceiver((SmsConsentReceiver) smsReceiver);
                }
            }
        }
    }

    /**
     * Repeated presses within the CommonsSDK.isRepeatClick window are ignored, and the timestamp
     * is updated only after a press gets through. Default and reset modes close at once, confirm
     * mode asks first through a dialog whose answer goes to PanelResponseHandler, and an unknown
     * mode does nothing else.
     */
    @Override public void onBackPressed() {
        AnalyticsUtils.mapErrorCode(104);
        long lastTime = pendingTime;
        if (CommonsSDK.isRepeatClick(lastTime)) return;
        pendingTime = System.currentTimeMillis();
        if (pageMode == MODE_DEFAULT) {
            ParcelWriter.writeEvent(2, 4, "");
            finishWithAnimation();
        } else if (pageMode == MODE_CONFIRM) {
            ParcelWriter.writeEvent(1, 4, "");
            DialogFactory.createConfirmDialog(
                        this,
                        new PanelResponseHandler(
                                this))
                    .show();
        } else if (pageMode == MODE_RESET) {
            ParcelWriter.writeEvent(3, 4, "");
            finishWithAnimation();
        }
    }

    /**
     * Shows the waiting tip, then sends a code request built from a clone of the current session,
     * so the shared session keeps its own country code and owner name. The callback may arrive on
     * the executor's thread, so all UI work is posted to the inherited handler.
     */
    public final void requestVerificationCode() {
        showTip();
        RoomBean session = SessionManager.instance.getSession().clone();
        session.countryCode = loginForm.getCountryCode();
        session.ownerName = loginForm.getAccount();
        // XOR-decode the request type
        String encryptType;
        // Confirm mode sends one request type and both other modes send the other, each decoded
        // from a single byte with the cycling XOR.
        if (pageMode == MODE_CONFIRM) {
            byte[] typeBytes = {-128};
            byte[] typeMask = {-75, -117};
            int i = 0;
            int j = 0;
            while (i < typeBytes.length) {
                if (j >= typeMask.length) {
                    j = 0;
                }
                typeBytes[i] ^= typeMask[j];
                i++;
                j++;
            }
            encryptType = new String(typeBytes, StandardCharsets.UTF_8);
        } else {
            byte[] typeBytes = {-5};
            byte[] typeMask = {-49, -106};
            int i = 0;
            int j = 0;
            while (i < typeBytes.length) {
                if (j >= typeMask.length) {
                    j = 0;
                }
                typeBytes[i] ^= typeMask[j];
                i++;
                j++;
            }
            encryptType = new String(typeBytes, StandardCharsets.UTF_8);
        }
        EventCallback callback =
                new EventCallback() {
                    @Override
                    public void onEvent(final int reqCode, final Object extraInfo) {
                        // Posting moves the UI work to the handler's thread; a reqCode other than
                        // 1 or 2 does nothing.
                        handler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        switch (reqCode) {
                                            case 1:
                                                // Records the time of the latest successful request
                                                // in a static field of SmsConsentReceiver.
                                                SmsConsentReceiver.lastRetrieveTime = System.currentTimeMillis();
                                                dismissTipDialog();

                                                // 验证码输入
                                                IdentifyingCodeView codeView = codeInput;
                                                Handler viewHandler = codeView.getHandler();
                                                // When the view is attached to a main-thread
                                                // handler, the keyboard is shown 200 ms later;
                                                // otherwise focus is requested and the keyboard is
                                                // shown at once with flag 2, the value of
                                                // InputMethodManager.SHOW_FORCED.
                                                if (viewHandler != null && viewHandler.getLooper() == Looper.getMainLooper()) {
                                                    viewHandler.postDelayed(new ShowKeyboardRunnable(codeView), 200L);
                                                } else {
                                                    codeView.hiddenEdit.requestFocus();
                                                    // XOR-decode the system service name
                                                    byte[] serviceBytes = {};
                                                    byte[] serviceMask = {-15, -92};
                                                    int i = 0;
                                                    int j = 0;
                                                    while (i < serviceBytes.length) {
                                                        if (j >= 2) {
                                                            j = 0;
                                                        }
                                                        serviceBytes[i] ^= serviceMask[j];
                                                        i++;
                                                        j++;
                                                    }
                                                    ((InputMethodManager) AppGlobals.application.getSystemService(
                                                            new String(serviceBytes, StandardCharsets.UTF_8)))
                                                            .showSoftInput(codeView.hiddenEdit, 2);
                                                }

                                                // resend
                                                timerHandler.removeMessages(1);
                                                resendCountdown = 60;
                                                timerHandler.sendEmptyMessageDelayed(1, 1000);
                                                break;
                                            case 2:
                                                // On failure the countdown stops and resend is
                                                // enabled at once so the user can retry.
                                                dismissTipDialog();
                                                timerHandler.removeMessages(1);
                                                resendButton.setEnabled(true);
                                                CommonHelper.setTextFromCode(R.string.bav, resendButton);
                                                if (extraInfo instanceof GraphRawObject) {
                                                    Map<String, Object> resultMap =
                                                            ((GraphRawObject) extraInfo).asMap();
                                                    // XOR-decode the error code key
                                                    byte[] codeKeyBytes = {};
                                                    byte[] codeKeyMask = {26, -86};
                                                    int k = 0;
                                                    int l = 0;
                                                    while (k < codeKeyBytes.length) {
                                                        if (l >= codeKeyMask.length) {
                                                            l = 0;
                                                        }
                                                        codeKeyBytes[k] ^= codeKeyMask[l];
                                                        k++;
                                                        l++;
                                                    }
                                                    // The code may arrive as a String, which is parsed,
                                                    // or as an Integer; anything else, including a
                                                    // missing key, leaves -1.
                                                    Object errorCode =
                                                            resultMap.get(new String(codeKeyBytes, StandardCharsets.UTF_8));
                                                    int errCode = -1;
                                                    if (errorCode instanceof String) {
                                                        errCode =
                                                                Integer.parseInt((String) errorCode);
                                                    } else if (errorCode instanceof Integer) {
                                                        errCode = (Integer) errorCode;
                                                    }
                                                    // Codes 50800 to 50802 each get their own toast;
                                                    // every other code, including -1, gets the generic
                                                    // error dialog and prompt dialog 201 with 5, the
                                                    // same prompt shown when the countdown ends.
                                                    switch (errCode) {
                                                        case 50800:
                                                            dismissTipAndShowToast(R.string.bbc);
                                                            break;
                                                        case 50801:
                                                            dismissTipAndShowToast(R.string.bbe);
                                                            break;
                                                        case 50802:
                                                            dismissTipAndShowToast(R.string.bbd);
                                                            break;
                                                        default:
                                                            ErrorDialogManager.Companion.getInstance()
                                                                    .showError(
                                                                            R.string.mc,
                                                                            new ErrorDialogManager.ErrorInfo(
                                                                                    reqCode,
                                                                                    2,
                                                                                    10039));
                                                            showPromptDialog(201, 5);
                                                            break;
                                                    }
                                                    // The error code goes out as text, for example
                                                    // "50801" or "-1", under the current mode's event
                                                    // group.
                                                    if (pageMode == MODE_DEFAULT) {
                                                        ParcelWriter.writeEvent(2, 5, errCode + "");
                                                    } else if (pageMode == MODE_CONFIRM) {
                                                        ParcelWriter.writeEvent(1, 5, errCode + "");
                                                    } else if (pageMode == MODE_RESET) {
                                                        ParcelWriter.writeEvent(3, 5, errCode + "");
                                                    }
                                                } else {
                                                    // A failure without a GraphRawObject gets the same
                                                    // generic dialog, but no failure event is written.
                                                    ErrorDialogManager.Companion.getInstance()
                                                            .showError(
                                                                    R.string.mc,
                                                                    new ErrorDialogManager.ErrorInfo(
                                                                            reqCode,
                                                                            2,
                                                                            10039));
                                                    showPromptDialog(201, 5);
                                                }
                                                break;
                                        }
                                    }
                                });
                        if (pendingTimestamp != -1) {
                            System.currentTimeMillis();
                            pendingTimestamp = -1;
                        }
                    }
                };
        int runnerMode = PhoneLoginRunner.mode;
        Executor exec = BaseLoginRequest.executor;
        LoginRequestTask requestTask =
                new LoginRequestTask(
                        session,
                        encryptType,
                        callback);
        // The request runs asynchronously; this method returns right away, and the tip stays up
        // until the callback dismisses it.
        exec.execute(requestTask);
    }

    /**
     * Static helper that shows msg as a short toast on the given activity.
     */
    public static void showMessage(PhoneVerifyActivity activity,final String msg) {
        ToastUtils.showToastText(activity, msg, Toast.LENGTH_SHORT);
    }

}
