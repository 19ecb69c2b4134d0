/*
 * Runs the phone-and-password login screen. start passes an optional country name, code and
 * account as extras. onCreate fills the form in three layers, each overriding the last: the local
 * country, then the last saved login value, then the extras; it then highlights the final code and
 * account in the title. attemptLogin copies the form into a clone of the current session and hands
 * it to the login runner with a LoginCallback, which posts the outcome to messageCallback on the
 * main-looper handler. On message 1 the form's values are saved for next time and the screen
 * exits; the forgot-password and sign-up buttons open PhoneVerifyActivity.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

import app.analytics3.ParcelWriter;
import app.auth2.BaseLoginRequest;
import app.callback.BackPressCloserThree;
import app.callback.VoteStateListener;
import app.crash.PrefsStore;
import app.face.ActivityExitHelper;
import app.http.ErrorDialogManager;
import app.http.LoginRunnerFactory;
import app.report3.AnalyticsUtils;
import app.resource.ResourceHelper;
import app.session.CountryHelper;
import app.session.SessionCleaner;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.stats.StatsReporter;
import app.ui7.FloatingActivity;
import util.AppUtils;
import app.util3.SessionTracker;
import app.widget3.ButtonView;
import app.widget3.LoginInputView;
import app.widget3.TipView;
import app.widget3.TitleBar;
import app.widget3.TripleTextView;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;

public final class LoginActivity extends BaseDialogActivity implements View.OnClickListener {

    /**
     * Extra and saved-state keys, decoded once when the class loads. start, readIntentExtras and
     * the instance-state methods all use these same three keys, so a value written by one is read
     * back by the others.
     */
    public static final String EXTRA_COUNTRY_NAME_KEY;
    public static final String EXTRA_COUNTRY_CODE_KEY;
    public static final String EXTRA_ACCOUNT_KEY;

    public TripleTextView titleBar;
    public LoginInputView phoneForm;
    public TipView tipView;

    /**
     * Pending values from extras or restored state. onCreate applies each non-empty one to the
     * form and then resets it to an empty string.
     */
    public String countryName = "";
    public String countryCode = "";
    public String account = "";

    /**
     * Created in onCreate with request type 104; attemptLogin skips the request when it is null.
     */
    public BaseLoginRequest loginManager;

    static {
        byte[] data = {};
        StringDecoder decoder = DecoderHolder.decoder;
        EXTRA_COUNTRY_NAME_KEY = decoder.decode(data, new byte[]{});
        EXTRA_COUNTRY_CODE_KEY = decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_ACCOUNT_KEY = decoder.decode(new byte[]{},
                new byte[]{});
    }

    /**
     * Returns without starting when context is null. Any of the three strings may be null or
     * empty, and onCreate applies only the non-empty ones.
     */
    public static void start(Context context, String countryName,
                             String countryCode, String account,
                             int sourceType) {
        if (context == null) {
            return;
        }
        Intent intent = FloatingActivity.createIntent(context, LoginActivity.class);
        intent.putExtra(EXTRA_COUNTRY_NAME_KEY, countryName);
        intent.putExtra(EXTRA_COUNTRY_CODE_KEY, countryCode);
        intent.putExtra(EXTRA_ACCOUNT_KEY, account);
        // XOR-decodes the extra key for the source type.
        byte[] keyData = {};
        byte[] mask = {124, 61};
        // k cycles over the mask indexes and resets to 0 when it reaches the mask length, so the
        // mask repeats across keyData.
        for (int i = 0, k = 0; i < keyData.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            keyData[i] ^= mask[k];
        }
        intent.putExtra(new String(keyData, StandardCharsets.UTF_8), sourceType);
        context.startActivity(intent);
    }

    @Override
    public boolean readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            countryName = intent.getStringExtra(EXTRA_COUNTRY_NAME_KEY);
            countryCode = intent.getStringExtra(EXTRA_COUNTRY_CODE_KEY);
            account = intent.getStringExtra(EXTRA_ACCOUNT_KEY);
        }
        return super.readIntentExtras();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.au);
        // Called after setContentView so the extras are in the pending fields before the form is
        // filled below.
        readIntentExtras();

        titleBar = (TripleTextView) findViewById(R.id.ats);
        titleBar.firstText.setAppText(R.string.bgp);

        ButtonView btnLogin = (ButtonView) findViewById(R.id.ij);
        // The button starts disabled; the VoteStateListener attached to the form below is given
        // this button.
        btnLogin.setEnabled(false);
        btnLogin.setBtnText(ResourceHelper.getInstance().getString(R.string.vo));
        btnLogin.setOnClickListener(this);

        tipView = (TipView) findViewById(R.id.dhm);

        LMTextView tvForgetPsw = (LMTextView) findViewById(R.id.dcz);
        tvForgetPsw.setVisibility(View.VISIBLE);
        tvForgetPsw.setOnClickListener(this);

        TitleBar tb = (TitleBar) findViewById(R.id.awx);
        tb.closeIcon.setVisibility(View.VISIBLE);
        tb.rightText.setVisibility(View.GONE);

        tb.setTitleClickListener(new BackPressCloserThree(this));

        phoneForm = (LoginInputView) findViewById(R.id.avq);
        phoneForm.setPasswordVisibility(false);
        phoneForm.setPhoneLayoutVisibility(View.GONE);
        phoneForm.setPhoneLayoutClickable(false);
        phoneForm.setOnPhoneListener(new VoteStateListener(this, btnLogin));
        phoneForm.setWidgetStateListener(androidx.constraintlayout.core.state.f_2.y);

        // First filling layer: the local country, which the saved login value and then the extras
        // may overwrite.
        final Pair<String, String> currentCountry = CountryHelper.getLocalCountry();
        phoneForm.setCountryName(currentCountry.first);
        phoneForm.setCountryCode(currentCountry.second);
        String lastPhone = PrefsStore.getInstance(this).getLastLoginPhone();
        if (!TextUtils.isEmpty(lastPhone)) {
            // XOR-decodes the separator of the saved login value.
            byte[] separatorData = {93};
            byte[] mask = {112, 0};
            // The separator is a single byte, so the loop runs once and XORs it with the first
            // mask byte only.
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                separatorData[i] ^= mask[k];
            }
            final String regex = new String(separatorData, StandardCharsets.UTF_8);
            // split treats its argument as a regular expression, so the decoded separator is used
            // as a pattern.
            String[] parts = lastPhone.split(regex);
            // The saved value is used only when it yields exactly three parts: name, code and
            // account. If it yields any other count, for example because the account contains the
            // separator, it is ignored and the local country stays.
            if (parts.length == 3) {
                final String name = parts[0];
                final String code = parts[1];
                final String account = parts[2];
                phoneForm.setCountryName(name);
                phoneForm.setCountryCode(code);
                phoneForm.setAccount(account);
            }
        }

        // Each non-empty pending value wins over the saved login and is then cleared, so
        // onSaveInstanceState stores empty strings for fields already applied.
        if (!TextUtils.isEmpty(countryName)) {
            phoneForm.setCountryName(countryName);
            countryName = "";
        }
        if (!TextUtils.isEmpty(countryCode)) {
            phoneForm.setCountryCode(countryCode);
            countryCode = "";
        }
        if (!TextUtils.isEmpty(account)) {
            phoneForm.setAccount(account);
            account = "";
        }

        // The key is built from the form's final code and account, after all three filling layers;
        // when it is empty, no third title line is set.
        final String info = SessionTracker.buildKey(phoneForm.getCountryCode(), phoneForm.getAccount());
        if (!TextUtils.isEmpty(info)) {
            String thirdText = ResourceHelper.getInstance().getFormattedString(R.string.aoo, info);
            // indexOf finds where the formatted string placed info, and the span runs from there
            // to index plus info length. For example, a 12-character info starting at 5 colours
            // characters 5 to 17.
            int index = thirdText.indexOf(info);

            SpannableString spannable = new SpannableString(thirdText);
            // XOR-decodes the highlight color.
            byte[] colorData = {};
            byte[] mask = {-83, -103};
            // Uses the same alternating two-byte XOR as above; Color.parseColor throws
            // IllegalArgumentException if the result is not a colour string it accepts.
            for (int i = 0, k = 0; i < colorData.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                colorData[i] ^= mask[k];
            }
            int color = Color.parseColor(new String(colorData, StandardCharsets.UTF_8));
            spannable.setSpan(new ForegroundColorSpan(color), index < 0 ? 0 : index,
                    index + info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleBar.thirdText.setAppText(spannable);
        }
        Button btnSignup = (Button) findViewById(R.id.cia);
        btnSignup.setOnClickListener(this);

        // Main-looper handler that LoginCallback sends login results to; messageCallback below
        // handles its messages.
        handler = new Handler(Looper.getMainLooper(), messageCallback);
        loginManager = LoginRunnerFactory.createLoginRunner(104);

        keyboardAdjust = false;

        addTouchableView(phoneForm);

        ParcelWriter.report(1, 0);

        StatsReporter.saveIntValue(21);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the three pending fields under the keys onSaveInstanceState writes; getString
        // yields null for a missing key.
        if (savedInstanceState != null) {
            countryName = savedInstanceState.getString(EXTRA_COUNTRY_NAME_KEY);
            countryCode = savedInstanceState.getString(EXTRA_COUNTRY_CODE_KEY);
            account = savedInstanceState.getString(EXTRA_ACCOUNT_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString(EXTRA_COUNTRY_NAME_KEY, countryName);
            outState.putString(EXTRA_COUNTRY_CODE_KEY, countryCode);
            outState.putString(EXTRA_ACCOUNT_KEY, account);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The tip dialog is dismissed for every result, including request codes passed on to the
        // superclass.
        dismissTipDialog();
        // Results for request code 2305 are consumed here and never reach the superclass; any
        // other code is forwarded.
        if (requestCode == 2305) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // XOR-decodes the result keys.
                    byte[] codeKeyData = {};
                    byte[] codeMask = {-3, 100};
                    for (int i = 0, k = 0; i < codeKeyData.length; i++, k++) {
                        if (k >= codeMask.length) {
                            k = 0;
                        }
                        codeKeyData[i] ^= codeMask[k];
                    }
                    String countryCode = bundle.getString(new String(codeKeyData, StandardCharsets.UTF_8));
                    byte[] nameKeyData = {};
                    byte[] nameMask = {-74, -2};
                    for (int i = 0, k = 0; i < nameKeyData.length; i++, k++) {
                        if (k >= nameMask.length) {
                            k = 0;
                        }
                        nameKeyData[i] ^= nameMask[k];
                    }
                    String countryName = bundle.getString(new String(nameKeyData, StandardCharsets.UTF_8));
                    // Both values must be non-empty, so a result missing either one leaves the
                    // form's country unchanged.
                    if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)) {
                        phoneForm.setCountryName(countryName);
                        phoneForm.setCountryCode(countryCode);
                    }
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The report and the error mapping are recorded before super closes the screen.
        ParcelWriter.report(1, 3);
        AnalyticsUtils.mapErrorCode(104);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // When isFastClick(pendingTime) returns true, the tap is dropped without touching
        // pendingTime; otherwise pendingTime is set to now before the button is handled.
        if (CommonsSDK.isFastClick(pendingTime)) {
            return;
        }
        pendingTime = System.currentTimeMillis();
        final int id = v.getId();
        if (id == R.id.ij) {
            ParcelWriter.report(1, 1);

            StatsReporter.saveIntValue(22);

            attemptLogin();
        } else if (id == R.id.dcz) {
            AnalyticsUtils.mapErrorCode(104);

            ParcelWriter.report(1, 2);

            StatsReporter.saveIntValue(23);

            // Forgot-password passes the form's current values to PhoneVerifyActivity in
            // MODE_RESET; sign-up below passes the same values in MODE_DEFAULT.
            String countryName = phoneForm.getCountryName();
            String countryCode = phoneForm.getCountryCode();
            String account = phoneForm.getAccount();

            PhoneVerifyActivity.launch(this, countryName, countryCode, account,
                    sourceType, PhoneVerifyActivity.MODE_RESET);
        } else if (id == R.id.cia) {
            ParcelWriter.report(1, 4);
            PhoneVerifyActivity.launch(this,
                    phoneForm.getCountryName(),
                    phoneForm.getCountryCode(),
                    phoneForm.getAccount(),
                    sourceType, PhoneVerifyActivity.MODE_DEFAULT);
        }
    }

    /**
     * Runs from the login button and again when messageCallback gets message 101.
     */
    public final void attemptLogin() {
        // Continues only when phoneForm.hasValidationError() returns true; otherwise no tip is
        // shown and no request is sent.
        if (!phoneForm.hasValidationError()) {
            return;
        }

        String code = phoneForm.getCountryCode();
        String phone = phoneForm.getAccount();
        String psw = phoneForm.getPassword();
        // An empty code, phone or password also stops here, before the tip is shown, so nothing is
        // left to dismiss.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(psw)) {
            return;
        }

        showTip();
        hideKeyboard();

        if (loginManager != null) {
            // The request travels in a clone of the session object: statusCode takes the runner's
            // requestConfig, ownerName takes the account and ownerAvatar takes the password.
            RoomBean roomBean = SessionManager.instance.getSession().clone();
            roomBean.statusCode = loginManager.requestConfig;
            roomBean.countryCode = phoneForm.getCountryCode();
            roomBean.ownerName = phoneForm.getAccount();
            roomBean.ownerAvatar = phoneForm.getPassword();
            loginManager.launch(this, roomBean, new LoginCallback(this), false);
        }
    }

    /**
     * Every message first dismisses the tip dialog, and nothing more happens once the activity is
     * finishing.
     */
    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissTipDialog();
            if (isFinishing()) return true;

            switch (msg.what) {
                case 1: {
                    // A success message without a RoomBean throws only when AppUtils.enabled is
                    // set; otherwise it is dropped.
                    if (msg.obj == null || !(msg.obj instanceof RoomBean)) {
                        if (AppUtils.enabled) {
                            // XOR-decodes the exception message.
                            byte[] messageData = {};
                            byte[] mask = {-124, 86};
                            for (int i = 0, k = 0; i < messageData.length; i++, k++) {
                                if (k >= mask.length) {
                                    k = 0;
                                }
                                messageData[i] ^= mask[k];
                            }
                            final String message = new String(messageData, StandardCharsets.UTF_8);
                            throw new IllegalArgumentException(message);
                        }
                        return true;
                    }

                    final RoomBean roomBean = (RoomBean)msg.obj;
                    // On success the form's values are stored for the next visit, then the app
                    // exits through ActivityExitHelper with this screen's sourceType.
                    SessionCleaner.onLoginSuccess(roomBean);

                    final Context context = LoginActivity.this;
                    // XOR-decodes the separators of the saved login value.
                    byte[] firstSeparator = {-126};
                    byte[] firstMask = {-81, -18};
                    // Each separator is one byte, so each loop XORs it with the first byte of its
                    // own mask only.
                    for (int i = 0, k = 0; i < firstSeparator.length; i++, k++) {
                        if (k >= firstMask.length) {
                            k = 0;
                        }
                        firstSeparator[i] ^= firstMask[k];
                    }
                    byte[] secondSeparator = {-86};
                    byte[] secondMask = {-121, -3};
                    for (int i = 0, k = 0; i < secondSeparator.length; i++, k++) {
                        if (k >= secondMask.length) {
                            k = 0;
                        }
                        secondSeparator[i] ^= secondMask[k];
                    }
                    // Saved as name, first separator, code, second separator, account; onCreate
                    // splits this back into three parts to prefill the form.
                    PrefsStore.getInstance(context).setLastLoginPhone(
                            phoneForm.getCountryName() + new String(firstSeparator, StandardCharsets.UTF_8)
                            + phoneForm.getCountryCode() + new String(secondSeparator, StandardCharsets.UTF_8)
                            + phoneForm.getAccount());

                    ActivityExitHelper.exitApp(LoginActivity.this,
                            LoginActivity.this.sourceType);
                    break;
                }
                // Message 101 re-runs attemptLogin with the form's current values.
                case 101: {
                    attemptLogin();
                    break;
                }
                case 102: {
                    // Message 102 comes from LoginResultRunnable when the server returns 12018 and
                    // shows the R.string.al error dialog.
                    ErrorDialogManager.instance.get().showError(R.string.al,
                            new ErrorDialogManager.ErrorInfo(2, 12018, 10018));
                    break;
                }
                default: {
                    // Any other message code shows the R.string.bfn toast.
                    showToast(R.string.bfn);
                    break;
                }
            }
            return true;
        }
    };
}
