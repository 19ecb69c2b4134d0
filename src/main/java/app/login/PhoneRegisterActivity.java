/*
 * Runs the phone-number step of registration. onCreate sets the same country and last-number
 * prefill as the phone login screen, hides the password and spacer views, and creates a runner of
 * type 104. onClick applies the check-list number validation, then submitRegistration sends the
 * cloned session with country code and number through registerApi. In the posted result, codes
 * 12005 and 12007 open PhoneVerifyActivity with the entered country and number, and any other code
 * shows an error dialog. Country picker results arrive in onActivityResult under request code
 * 2305.
 */
package app.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.widget3.TipView;
import app.widget3.TitleBar;
import app.widget3.TripleTextView;
import app.widget3.ButtonView;
import app.widget3.LoginInputView;

import app.callback.PayStateListener;
import app.callback.BackPressCloserFour;

import app.log.FileLogger;
import app.resource.ResourceHelper;
import app.session.CountryHelper;
import app.crash.PrefsStore;
import app.context.AppGlobals;
import app.http.ErrorDialogManager;
import app.http.LoginRunnerFactory;
import app.http.PhoneUtils;
import app.util5.EventCallback;
import app.auth2.BaseLoginRequest;
import app.session4.SessionManager;
import app.session4.RoomBean;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PhoneRegisterActivity extends BaseDialogActivity implements View.OnClickListener {

    /**
     * Assigned once in the static block below and used as the log tag in onActivityResult.
     */
    public static final String LOG_TAG;

    public LoginInputView phoneInput;
    public TipView tipView;
    public View footerView;
    public BaseLoginRequest registerApi;

    static {
        // XOR-decoded string
        byte[] data = {};
        // Each data byte is XORed in place with key, with k wrapping to 0 at keyLength so that the
        // two key bytes alternate.
        byte[] key = {71, -50};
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
        setContentView(R.layout.an);

        // Runs before the views are set up. The inherited sourceType is later passed to
        // PhoneVerifyActivity.launch.
        readIntentExtras();

        String msg = ResourceHelper.getInstance().getString(R.string.vq);
        TripleTextView tv = findViewById(R.id.ats);
        tv.firstText.setAppText(msg);
        tv.thirdText.setAppText(R.string.ny);

        footerView = findViewById(R.id.bqf);

        //注册
        ButtonView submit = findViewById(R.id.ij);
        // Starts disabled. The PayStateListener attached to phoneInput below is handed this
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
        titleBar.setTitleClickListener(new BackPressCloserFour(this));

        phoneInput = findViewById(R.id.avq);
        phoneInput.setPasswordLayoutVisibility(View.GONE);
        phoneInput.setSpaceViewVisibility(View.GONE);
        phoneInput.setOnPhoneListener(new PayStateListener(this, submit));

        //获取当前国家
        Pair<String, String> currCountry = CountryHelper.getLocalCountry();
        // The locale country is the default until a stored three-part phone value replaces it.
        phoneInput.setCountryName(currCountry.first);
        phoneInput.setCountryCode(currCountry.second);

        //获取上次输入的账号
        String account = PrefsStore.getInstance(AppGlobals.getContext()).getLastLoginPhone();
        if (!TextUtils.isEmpty(account)) {
            // The loop runs exactly once, so only the first key byte is applied to the single data
            // byte.
            byte[] data = {-78};
            byte[] key = {-97, -65};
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
            // Any count other than three parts leaves every field unchanged; for example, four
            // parts restore nothing.
            if (args.length == 3) {
                phoneInput.setCountryName(args[0]);
                phoneInput.setCountryCode(args[1]);
                phoneInput.setAccount(args[2]);
            }
        }

        // Registration goes through the same factory type 104 and through executeLogin. The result
        // codes decide whether the flow moves on to verification.
        registerApi = LoginRunnerFactory.createLoginRunner(104);
        keyboardAdjust = true;
        addTouchableView(phoneInput);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is logged and dismisses the tip before dispatch. Only request code 2305 is
        // handled here; everything else goes to super.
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
                    // The country changes only when both code and name are non-empty.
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
    public void onClick(View v) {
        // Taps inside the isFastClick window of pendingTime are ignored. Only accepted taps move
        // pendingTime.
        if (CommonsSDK.isFastClick(pendingTime)) {
            return;
        }
        pendingTime = System.currentTimeMillis();

        if (v.getId() == R.id.ij) {
            // some countries need the number validated before registering
            String countryName = phoneInput.getCountryName();
            // Countries outside the check list skip validation. For listed ones, an invalid joined
            // number shows a tip and returns before submitRegistration.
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
            submitRegistration();
        }
    }

    public final void submitRegistration() {
        // Goes ahead only when hasValidationError() returns true. Otherwise it returns silently,
        // with no step logging, unlike the login screen.
        boolean hasError = !phoneInput.hasValidationError();
        if (hasError) {
            return;
        }
        hideKeyboard();
        showTip();
        // The request carries a session clone with countryCode and ownerName taken from the form.
        RoomBean account = SessionManager.instance.getSession().clone();
        account.countryCode = phoneInput.getCountryCode();
        account.ownerName = phoneInput.getAccount();
        registerApi.executeLogin(account, new EventCallback() {
            @Override
            public void onEvent(int i, Object arg) {
                int retCode = i;
                // The code is posted to the handler, so everything below runs on the handler's
                // looper rather than in onEvent.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Results arriving once the activity is finishing or destroyed are dropped
                        // entirely, including the tip dismissal.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        dismissTipDialog();

                        // Codes 12005 and 12007 move on to verification with the form's current
                        // country name, code and number. Every other code shows an error dialog.
                        switch (retCode) {
                            case 12005:
                            case 12007:
                                PhoneVerifyActivity.launch(PhoneRegisterActivity.this, phoneInput.getCountryName(),
                                        phoneInput.getCountryCode(), phoneInput.getAccount(), sourceType,
                                        PhoneVerifyActivity.MODE_DEFAULT);
                                break;
                            default: {
                                ErrorDialogManager dialogManager = ErrorDialogManager.Holder.getInstance();
                                // Builds the dialog text by XORing data with the alternating
                                // two-byte key.
                                byte[] data = {};
                                byte[] key = {-41, 76};
                                int length = data.length;
                                int keyLength = key.length;
                                int n = 0;
                                int k = 0;
                                while (n < length) {
                                    if (k >= keyLength) {
                                        k = 0;
                                    }
                                    data[n] ^= key[k];
                                    n++;
                                    k++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                String message = new String(data, charset);
                                // The ErrorInfo carries retCode with -1 and 10011.
                                dialogManager.showError(message,
                                        new ErrorDialogManager.ErrorInfo(retCode, -1, 10011));
                                break;
                            }
                        }
                    }
                });
            }
        });
    }
}
