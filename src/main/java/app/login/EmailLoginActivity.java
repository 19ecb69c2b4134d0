/*
 * Runs a one-field email login screen. onCreate builds the form, prefills the address and creates
 * loginApi plus a main-looper Handler wired to messageCallback. onClick validates the address,
 * clones the current session with subtitle set to that address, and passes it to
 * loginApi.executeLogin together with a MessageCodeHandler. Messages sent to the handler are
 * dispatched in messageCallback by codes 101 to 104, which open the next screen or show an error
 * prompt. Each step is also logged through ParcelWriter.logStep under group 2.
 */
package app.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

import app.widget3.TipView;
import app.widget3.TitleBar;
import app.widget3.TripleTextView;
import app.widget3.ButtonView;
import app.widget3.LoginFormView;

import app.callback.BackPressCloserTwo;
import app.callback.ErrorToastListener;
import app.callback.MessageCodeHandler;

import app.config8.MainApplication;
import app.crash.PrefsStore;
import app.util3.SessionTracker;
import app.text.ConvertHelper;
import app.analytics3.ParcelWriter;
import app.report3.AnalyticsUtils;
import app.stats.StatsReporter;
import app.resource.ResourceHelper;
import app.http.ErrorDialogManager;
import app.http.LoginRunnerFactory;
import app.auth2.BaseLoginRequest;
import app.session4.SessionManager;
import app.session4.RoomBean;
import app.ui7.FloatingActivity;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class EmailLoginActivity extends BaseDialogActivity implements View.OnClickListener {

    public static final int DEFAULT_MODE = 0;

    public TipView tipView;
    public LoginFormView emailInput;
    public BaseLoginRequest loginApi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ag);

        // Runs before any view is set up. sourceType, later passed on in messageCallback, is
        // inherited and is never assigned in this class.
        readIntentExtras();

        TripleTextView tv = findViewById(R.id.ats);
        tv.firstText.setAppText(R.string.bgt);
        tv.thirdText.setAppText(R.string.lp);

        //登录
        ButtonView submit = findViewById(R.id.ij);
        // Starts disabled. The ErrorToastListener attached to emailInput below is handed this
        // button, and nothing else in this class enables it again.
        submit.setEnabled(false);
        submit.setBtnText(ResourceHelper.getInstance()
                .getString(R.string.akw));
        submit.setOnClickListener(this);

        tipView = findViewById(R.id.dhm);

        //title
        TitleBar titleBar = this.findViewById(R.id.awx);
        titleBar.closeIcon.setVisibility(View.GONE);
        titleBar.closeIcon.setVisibility(View.VISIBLE);
        titleBar.setTitleClickListener(new BackPressCloserTwo(this));

        emailInput = findViewById(R.id.auc);
        emailInput.setPasswordLayoutVisibility(View.GONE);
        emailInput.setOnEmailListener(new ErrorToastListener(this, submit));
        // A null or empty last login email falls back to the account email from SessionTracker.
        // Otherwise the saved address wins.
        if (TextUtils.isEmpty(PrefsStore.getInstance(MainApplication.instance).getLastLoginEmail())) {
            emailInput.setAccount(SessionTracker.getAccountEmail(MainApplication.instance));
        } else {
            emailInput.setAccount(PrefsStore.getInstance(MainApplication.instance).getLastLoginEmail());
        }

        // Because the handler uses the main looper, messageCallback always runs on the UI thread
        // and may touch views. It is created before onClick can start a login.
        handler = new Handler(Looper.getMainLooper(), messageCallback);
        loginApi = LoginRunnerFactory.createLoginRunner(108);
        keyboardAdjust = true;
        addTouchableView(emailInput);

        StatsReporter.saveIntValue(11);
        ParcelWriter.logStep(2, 0, 0, "");
    }

    /**
     * Every message first dismisses the tip shown in onClick and is then dropped if the activity
     * is finishing. True is returned for every code, unknown ones included, so the Handler never
     * falls through to its own handleMessage.
     */
    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissTipDialog();
            if (isFinishing()) {
                return true;
            }
            switch (msg.what) {
                case 101: {
                    ParcelWriter.logStep(2, 1, 3, "");
                    // Code 101 continues to LoginActivity2 with the typed address and the
                    // inherited sourceType.
                    LoginActivity2.start(EmailLoginActivity.this, emailInput.getAccount(), sourceType);
                    break;
                }
                case 102: {
                    ParcelWriter.logStep(2, 1, 2, "");
                    ParcelWriter.logStep(2, 2, 0, "");
                    final String emailAccount = emailInput.getAccount();
                    final int pendingReferrerType = sourceType;
                    Intent intent = FloatingActivity.createIntent(EmailLoginActivity.this,
                            AccountLoginActivity.class);
                    // Builds the extra name for the referrer type by XORing each data byte in
                    // place with the two-byte key. k wraps to 0 after index 1, so the key bytes
                    // alternate.
                    byte[] data = {};
                    byte[] key = {-119, -73};
                    int i = 0;
                    int k = 0;
                    while (i < data.length) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    intent.putExtra(new String(data, charset), pendingReferrerType);
                    intent.putExtra(AccountLoginActivity.EXTRA_ACCOUNT, emailAccount);
                    startActivity(intent);
                    break;
                }
                // Codes 103 and 104 post an error item with different codes and strings, then show
                // the same prompt dialog (300, 6).
                case 103: {
                    ConvertHelper.postItem(2, -1,
                            10038, ErrorDialogManager.Holder.getInstance(),
                            R.string.bfn);
                    showPromptDialog(300, 6);
                    break;
                }
                case 104: {
                    ConvertHelper.postItem(2, 12000,
                            10037, ErrorDialogManager.Holder.getInstance(),
                            R.string.lk);
                    showPromptDialog(300, 6);
                    break;
                }
            }
            return true;
        }
    };

    @Override
    public void onBackPressed() {
        // Logging runs on every back press before the default back handling.
        ParcelWriter.logStep(2, 4, 0, "");
        AnalyticsUtils.mapErrorCode(5);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Taps inside the isFastClick window of pendingTime are ignored. pendingTime is updated
        // only for accepted taps, so a burst of taps does not keep extending the window.
        if (CommonsSDK.isFastClick(pendingTime)) {
            return;
        }
        pendingTime = System.currentTimeMillis();

        int id = v.getId();
        if (id == R.id.ij) {
            ParcelWriter.logStep(2, 1, 0, "");
            // validateForm returning false means the form has an error. In that case only the
            // failure step is logged and no request is sent.
            boolean hasError = !emailInput.validateForm();

            if (hasError) {
                ParcelWriter.logStep(2, 1, 1, "");
            } else {
                hideKeyboard();
                showTip();

                // The request carries a clone of the current session, with subtitle set to the
                // typed address.
                RoomBean account = SessionManager.instance.getSession().clone();
                account.subtitle = emailInput.getAccount();

                loginApi.executeLogin(account, new MessageCodeHandler(this, account));
            }

            // Saved for every accepted tap on the submit button, whether validation failed or the
            // request was sent.
            StatsReporter.saveIntValue(12);
        }
    }
}
