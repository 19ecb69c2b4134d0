/*
 * Runs a phone-number login screen. onCreate sets the country from the device locale, then
 * replaces it and the number with the last saved login phone when that value splits into exactly
 * three parts. onClick validates the joined number for countries in PhoneUtils' check list, and
 * submitLogin then clones the session with country code and number and starts loginApi with a
 * LoginCallback. The callback posts each result code to the handler as a LoginResultRunnable. That
 * runnable records the login state and stats, then either sends message 101, 102 or 103 to the
 * handler or shows an error dialog. onActivityResult takes country picker results under request
 * code 2305.
 */
package app.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.lorvavan.live.R;
import com.lorvavan.live.login.point.LoginStatus;
import com.lorvavan.live.login.point.LoginType;
import com.lorvavan.live.utils.CommonsSDK;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.widget3.TipView;
import app.widget3.TitleBar;
import app.widget3.TripleTextView;
import app.widget3.ButtonView;
import app.widget3.LoginEntryView;
import app.widget3.LoginInputView;

import app.callback.ShareDialogCallbackOne;
import app.callback.BackPressCloser;
import app.callback.VoteConfirmListener;
import app.callback.MessageCallback;

import app.util5.EventCallback;
import app.log.FileLogger;
import app.analytics3.ParcelWriter;
import app.report3.AnalyticsUtils;
import app.stats.StatsReporter;
import app.resource.ResourceHelper;
import app.session.CountryHelper;
import app.crash.PrefsStore;
import app.http.ErrorDialogManager;
import app.http.LoginRunnerFactory;
import app.http.PhoneUtils;
import app.auth2.BaseLoginRequest;
import app.session4.SessionManager;
import app.session4.RoomBean;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PhoneLoginActivity2 extends RequestActivity implements View.OnClickListener {

    /**
     * Assigned once in the static block below and used as the log tag in onActivityResult.
     */
    public static final String LOG_TAG;

    public LoginInputView phoneInput;
    public BaseLoginRequest loginApi;
    public TipView tipView;

    /**
     * Set at construction, before onCreate runs, so it is ready when onCreate wraps it in the
     * main-looper handler that receives the 101, 102 and 103 messages.
     */
    public final Handler.Callback messageCallback = new MessageCallback(this);

    static {
        // XOR-decoded string
        byte[] data = {};
        // Each data byte is XORed in place with key. k resets to 0 on reaching keyLength, so the
        // two key bytes alternate.
        byte[] key = {112, -82};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        LOG_TAG = new String(data, charset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at);

        TripleTextView tv = findViewById(R.id.ats);
        tv.firstText.setAppText(R.string.bgt);
        tv.thirdText.setAppText(R.string.lr);

        LoginEntryView entryView = findViewById(R.id.coz);
        entryView.setOnLoginListener(new ShareDialogCallbackOne(this));

        //登录
        ButtonView submit = findViewById(R.id.ij);
        // Starts disabled. The VoteConfirmListener attached to phoneInput below is handed this
        // button.
        submit.setEnabled(false);
        submit.setBtnText(ResourceHelper.getInstance()
                .getString(R.string.akw));
        submit.setOnClickListener(this);

        tipView = findViewById(R.id.dhm);

        //title
        TitleBar titleBar = this.findViewById(R.id.awx);
        titleBar.closeIcon.setVisibility(View.GONE);
        titleBar.closeIcon.setVisibility(View.VISIBLE);
        titleBar.setTitleClickListener(new BackPressCloser(this));

        phoneInput = findViewById(R.id.avq);
        phoneInput.setPasswordLayoutVisibility(View.GONE);
        phoneInput.setOnPhoneListener(new VoteConfirmListener(this, submit));

        //获取当前国家
        Pair<String, String> currCountry = CountryHelper.getLocalCountry();
        // The locale country is only the default; a stored last login phone can overwrite it just
        // below.
        phoneInput.setCountryName(currCountry.first);
        phoneInput.setCountryCode(currCountry.second);

        //获取上次输入的账号
        String account = PrefsStore.getInstance(this).getLastLoginPhone();
        // The stored value is split on the one-byte string built here. A value that is empty or
        // null leaves the locale defaults untouched.
        if (!TextUtils.isEmpty(account)) {
            // The loop runs exactly once, so only the first key byte is ever applied.
            byte[] data = {-44};
            byte[] key = {-7, -7};
            int i = 0;
            int k = 0;
            while (i < 1) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String[] args = account.split(new String(data, charset));
            // Parts are country name, code and number in that order. Two separators give three
            // parts and all fields are restored; three separators give four parts and nothing is
            // restored.
            if (args.length == 3) {
                phoneInput.setCountryName(args[0]);
                phoneInput.setCountryCode(args[1]);
                phoneInput.setAccount(args[2]);
            }
        }

        handler = new Handler(Looper.getMainLooper(), messageCallback);
        // The same type 104 is passed to stats, saveLoginState and mapErrorCode throughout this
        // class.
        loginApi = LoginRunnerFactory.createLoginRunner(104);
        keyboardAdjust = true;
        addTouchableView(phoneInput);

        StatsReporter.recordLoginEvent(10101,
                LoginType.Login, LoginStatus.Default, 104, "");
        ParcelWriter.logStep(1, 0, 0, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is logged and dismisses the tip before dispatch. Only request code 2305 is
        // handled here; all others go to super.
        StringDecoder decoder = DecoderHolder.DEFAULT;
        FileLogger.logTagged(LOG_TAG, decoder.decode(new byte[]{}, new byte[]{})
                + requestCode + decoder.decode(new byte[]{}, new byte[]{}) + resultCode);
        dismissTipDialog();

        // country picker result
        if (requestCode == 2305) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String code = bundle.getString(decoder.decode(new byte[]{}, new byte[]{}));
                    String name = bundle.getString(decoder.decode(new byte[]{}, new byte[]{}));
                    // The country changes only when both code and name are non-empty, so a partial
                    // result keeps the current selection.
                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(name)) {
                        phoneInput.setCountryName(name);
                        phoneInput.setCountryCode(code);
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The logging calls run on every press. The activity then closes through
        // finishWithAnimation instead of super.onBackPressed, and a second press within the
        // fast-click window of pendingTime is ignored.
        ParcelWriter.logStep(1, 4, 0, "");
        AnalyticsUtils.mapErrorCode(104);
        if (!CommonsSDK.isFastClick(pendingTime)) {
            pendingTime = System.currentTimeMillis();
            finishWithAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        if (CommonsSDK.isFastClick(pendingTime)) {
            return;
        }
        pendingTime = System.currentTimeMillis();

        if (v.getId() == R.id.ij) {
            // Only the first six characters go to the step log; for example, 13812345678 logs
            // 138123. An empty account logs an empty string.
            String account = phoneInput != null ? phoneInput.getAccount() : "";
            ParcelWriter.logStep(1, 1, 6,
                    TextUtils.isEmpty(account) ? "" : (account.length() <= 6 ? account : account.substring(0, 6)));
            // some countries need the number validated before login
            String countryName = phoneInput.getCountryName();
            // Countries outside the check list go straight to submitLogin. For listed countries,
            // an invalid joined number shows a tip and returns before any request.
            if (PhoneUtils.isInCheckList(countryName)) {
                String phone = PhoneUtils.joinPhone(phoneInput.getCountryCode(),
                        phoneInput.getAccount());
                if (!PhoneUtils.isValidPhoneNumber(phone)) {
                    if (tipView != null) {
                        tipView.showMessage(R.string.aoi);
                    }
                    return;
                }
            }
            submitLogin();
        }
    }

    public final void submitLogin() {
        // The request goes ahead only when hasValidationError() returns true. A false result logs
        // step (1, 1, 1) and returns before the keyboard is hidden or the tip is shown.
        boolean hasError = !phoneInput.hasValidationError();
        if (hasError) {
            ParcelWriter.logStep(1, 1, 1, "");
            return;
        }
        hideKeyboard();
        showTip();
        // The request carries a session clone with countryCode and ownerName taken from the form.
        RoomBean account = SessionManager.instance.getSession().clone();
        account.countryCode = phoneInput.getCountryCode();
        account.ownerName = phoneInput.getAccount();
        loginApi.executeLogin(account, new LoginCallback(account));
    }

    /**
     * Bound to one request's account so that the result code can be saved against countryCode plus
     * ownerName. onEvent ignores data and only posts the code to handler, so all handling runs on
     * the handler's main looper.
     */
    public class LoginCallback implements EventCallback {

        public final RoomBean account;
        /**
         * Holds the last message obtained in run. It is only sent and is not read anywhere else in
         * this class.
         */
        public Message pendingMessage;

        public LoginCallback(RoomBean account) {
            this.account = account;
        }

        @Override
        public void onEvent(int code, Object data) {
            handler.post(new LoginResultRunnable(code));
        }

        public class LoginResultRunnable implements Runnable {

            public final int code;

            public LoginResultRunnable(int code) {
                this.code = code;
            }

            @Override
            public void run() {
                // Codes 12005 and 12007 are a login success (state 1, message 101), -1 is a
                // failure (message 103), and 12018 is a registration success (state 2, message
                // 102). Any other code is saved as its own state and shown in an error dialog.
                switch (code) {
                    case 12005:
                    case 12007:
                        // The duration is the time elapsed since pendingTime, which the accepted
                        // tap set. A tap at 1000 ms and a result at 3500 ms record 2500.
                        BaseLoginRequest.saveLoginState(1,
                                104, System.currentTimeMillis() - pendingTime,
                            account.countryCode + account.ownerName, 51);
                        AnalyticsUtils.mapErrorCode(104);
                        StatsReporter.recordLoginEvent(10102,
                                LoginType.Login, LoginStatus.Success,
                                104, String.valueOf(code));

                        // Message.obtain(Handler, int) sets handler as the target, so sendToTarget
                        // delivers the message to messageCallback.
                        pendingMessage = Message.obtain(handler, 101);
                        if (pendingMessage != null) {
                            pendingMessage.sendToTarget();
                        }
                        break;
                    case -1:
                        BaseLoginRequest.saveLoginState(code, 104, System.currentTimeMillis() - pendingTime,
                                account.countryCode + account.ownerName, 51);
                        AnalyticsUtils.mapErrorCode(104);
                        StatsReporter.recordLoginEvent(10102,
                                LoginType.Login, LoginStatus.Fail,
                                104, String.valueOf(code));
                        pendingMessage = Message.obtain(handler, 103);
                        if (pendingMessage != null) {
                            pendingMessage.sendToTarget();
                        }
                        break;
                    case 12018:
                        BaseLoginRequest.saveLoginState(2, 104, System.currentTimeMillis() - pendingTime,
                                account.countryCode + account.ownerName, 51);
                        AnalyticsUtils.mapErrorCode(104);
                        StatsReporter.recordLoginEvent(10102,
                                LoginType.register, LoginStatus.Success,
                                104, String.valueOf(code));

                        pendingMessage = Message.obtain(handler, 102);
                        if (pendingMessage != null) {
                            pendingMessage.sendToTarget();
                        }
                        break;
                    default:
                        BaseLoginRequest.saveLoginState(code, 104, System.currentTimeMillis() - pendingTime,
                                account.countryCode + account.ownerName, 51);
                        AnalyticsUtils.mapErrorCode(104);
                        StatsReporter.recordLoginEvent(10102,
                                LoginType.Login, LoginStatus.Fail,
                                104, String.valueOf(code));

                        // Only this branch dismisses the tip dialog inside run.
                        dismissTipDialog();
                        ErrorDialogManager dialogManager = ErrorDialogManager.Holder.getInstance();
                        StringBuilder builder = new StringBuilder();
                        // The dialog text is the prefix built from data and key, followed by the
                        // numeric code; code 500 appends "500".
                        byte[] data = {};
                        byte[] key = {10, 98};
                        int length = data.length;
                        int keyLength = key.length;
                        int i = 0;
                        int k = 0;
                        while (i < length) {
                            if (k >= keyLength) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        String message = builder.append(new String(data, charset)).append(code).toString();
                        // The ErrorInfo carries the code with -1 and 10010.
                        dialogManager.showError(message,
                                new ErrorDialogManager.ErrorInfo(code, -1, 10010));
                        break;
                }
            }
        }
    }
}
