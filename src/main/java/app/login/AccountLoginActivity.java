/*
 * Shows a password-login screen for one account, which can be prefilled from an intent extra and
 * highlighted in the header text. A confirm-button click or handler message 100 runs doLogin.
 * doLogin validates the form, copies account and password into a RoomBean taken from the current
 * session, and launches login runner 109 with a LoginCallback. Results return on the main thread
 * through ResultRunnable, which can send messages 101 to 105 to the handler created in onCreate.
 * messageCallback turns those messages into error items, prompt dialogs or a jump to
 * LoginMethodActivity, so the handler must exist before any login starts.
 */
package app.login;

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
import android.view.View;

import com.lorvavan.live.R;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;

import app.widget3.TipView;
import app.widget3.TitleBar;
import app.widget3.TripleTextView;
import app.widget3.LoginFormView;
import app.widget3.ButtonView;

import app.callback.BackPressCloserSeven;
import app.callback.AdapterStubListener;
import app.callback.ErrorStateListenerTwo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.session4.SessionManager;
import app.session4.RoomBean;

import analytics.LoginEventTracker;
import app.resource.ResourceHelper;
import app.text.ConvertHelper;
import app.http.LoginRunnerFactory;
import app.http.ErrorDialogManager;
import app.stats.StatsReporter;
import app.report3.AnalyticsUtils;
import app.util3.SessionTracker;
import app.auth2.BaseLoginRequest;

public class AccountLoginActivity extends BaseDialogActivity
        implements View.OnClickListener {
    /**
     * Key for the account in both the launching intent and the saved instance state; it is built
     * once at class load by the static block below.
     */
    public static final String EXTRA_ACCOUNT;

    static {
        // decode the key by XOR with a repeating mask
        byte[] data = {};
        // Each data byte is XORed with mask[maskIndex], and maskIndex wraps to 0 at the mask
        // length, so bytes 0, 1, 2 use mask[0], mask[1], mask[0]; the result is read as UTF-8.
        byte[] mask = {-68, 118};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        EXTRA_ACCOUNT = new String(data, charset);
    }

    /**
     * Holds the account and password fields; doLogin reads it, and so does message 102, which
     * forwards the current values.
     */
    public LoginFormView accountForm = null;
    public TipView infoView = null;
    /**
     * Created in onCreate with type 109; doLogin skips launching while it is null.
     */
    public BaseLoginRequest loginRunner = null;

    public TripleTextView header;

    /**
     * Carries the account extra until onCreate copies it into the form and clears it; it may
     * become null when the extra is absent, which the TextUtils.isEmpty checks tolerate.
     */
    public String account = "";

    @Override
    public boolean readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            account = intent.getStringExtra(EXTRA_ACCOUNT);
        }
        return super.readIntentExtras();
    }

    @Override
    public void onBackPressed() {
        // Records event (2, 2) and maps code 5 before the default back handling closes the screen.
        LoginEventTracker.trackAccountLogin(2, 2);
        AnalyticsUtils.mapErrorCode(5);

        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Drops a click that follows the last accepted one too closely; pendingTime is updated
        // only for accepted clicks, so the window is measured from the last click that went
        // through.
        if (CommonsSDK.isFastClick(pendingTime)) {
            return;
        }
        pendingTime = System.currentTimeMillis();

        int id = view.getId();
        // The confirm button is the only view given this listener in onCreate.
        if (id == R.id.iw) {
            LoginEventTracker.trackAccountLogin(2, 1);
            doLogin();
        }
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);

        setContentView(R.layout.ai);
        // Must run after setContentView and before the header is built, because the header and the
        // form both read account.
        readIntentExtras();

        header = findViewById(R.id.ats);
        header.firstText.setAppText(R.string.bgu);
        if (!TextUtils.isEmpty(account)) {
            String thirdText = ResourceHelper.getInstance().getFormattedString(R.string.blu, account);
            // If the formatted text does not contain the account literally, indexOf gives -1; the
            // span then starts at 0 but ends at account.length() - 1.
            int start = thirdText.indexOf(account);
            SpannableString ss = new SpannableString(thirdText);
            // decode the color by XOR with a repeating mask
            byte[] data = {};
            // Same two-byte XOR scheme as the static block; Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            byte[] mask = {-103, -69};
            int index = 0;
            int maskIndex = 0;
            while (index < data.length) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            int color = Color.parseColor(new String(data, charset));
            ss.setSpan(new ForegroundColorSpan(color), start < 0 ? 0 : start, start + account.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            header.thirdText.setAppText(ss);
        }

        ButtonView okButton = findViewById(R.id.iw);
        // The button starts disabled, and nothing in this method enables it; ErrorStateListenerTwo
        // is the only object given a reference to it here.
        okButton.setEnabled(false);
        okButton.setBtnText(ResourceHelper.getInstance().getString(R.string.akw));
        okButton.setOnClickListener(this);

        infoView = findViewById(R.id.dhm);
        TitleBar top = findViewById(R.id.awx);
        top.closeIcon.setVisibility(View.VISIBLE);
        top.rightText.setVisibility(View.GONE);
        top.setTitleClickListener(new BackPressCloserSeven(this));

        accountForm = findViewById(R.id.auc);
        accountForm.setEmailLayoutClickable(false);
        accountForm.setEmailLayoutVisibility(View.GONE);
        accountForm.setEmptyVisibility(View.GONE);
        accountForm.setPasswordVisibility(true);
        accountForm.applyPasswordVisibility(true);
        accountForm.setTogglePwdListener(new AdapterStubListener(this));
        accountForm.setOnEmailListener(new ErrorStateListenerTwo(this, okButton));
        accountForm.setAccountHint(ResourceHelper.getInstance().getString(R.string.lq));
        // The remembered session email is set first, and the extra below overwrites it when
        // non-empty, so an account passed by intent takes priority.
        accountForm.setAccount(SessionTracker.getAccountEmail(this));

        accountForm.setFilter(true);

        if (!TextUtils.isEmpty(account)) {
            accountForm.setAccount(account);
            // Cleared once it is copied into the form, so a later onSaveInstanceState stores the
            // cleared value, not the original extra.
            this.account = "";
        }

        // Messages are dispatched on the main looper to messageCallback; LoginCallback posts to
        // this handler, so it must be assigned before doLogin can run.
        handler = new Handler(Looper.getMainLooper(), this.messageCallback);
        // Type 109 matches the value ResultRunnable reports with its login stats; doLogin copies
        // this runner's requestConfig into each request.
        loginRunner = LoginRunnerFactory.createLoginRunner(109);
        this.keyboardAdjust = true;
        this.addTouchableView(accountForm);

        StatsReporter.saveIntValue(10203);
        LoginEventTracker.trackAccountLogin(2, 0);
        AnalyticsUtils.mapErrorCode(5);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (null != savedInstanceState) {
            // Restoring happens after onCreate has already used account, so a restored value only
            // affects what the next save writes.
            account = savedInstanceState.getString(EXTRA_ACCOUNT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (null != outState) {
            outState.putString(EXTRA_ACCOUNT, account);
        }
    }

    /**
     * Every message first dismisses the tip dialog, then is ignored once the activity is
     * finishing. Code 100 retries the login, and 102 opens LoginMethodActivity with the form's
     * current account and password. Codes 101 and 103 to 105 post an error item, and 103 to 105
     * also show prompt dialog (302, 6). Every path returns true, marking the message handled.
     */
    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            dismissTipDialog();

            if (isFinishing()) {
                return true;
            }

            switch (message.what) {
                case 100:
                    doLogin();
                    break;

                case 102:
                    LoginMethodActivity.start(AccountLoginActivity.this, accountForm.getAccount(), accountForm.getPassword(), sourceType,
                            false);
                    break;

                case 101:
                    ConvertHelper.postItem(2, 12005, 10028,
                            ErrorDialogManager.Holder.get(), R.string.am);
                    break;

                case 103:
                    ConvertHelper.postItem(2, -1, 10030,
                            ErrorDialogManager.Holder.get(), R.string.bfn);
                    showPromptDialog(302, 6);
                    break;

                case 104:
                    ConvertHelper.postItem(2, 12000, 10029,
                            ErrorDialogManager.Holder.get(), R.string.lk);
                    showPromptDialog(302, 6);
                    break;

                case 105:
                    ConvertHelper.postItem(2, 12045, 10031,
                            ErrorDialogManager.Holder.get(), R.string.je);
                    showPromptDialog(302, 6);
                    break;

                default:
                    break;
            }

            return true;
        }
    };

    /**
     * Stops without any message when form validation fails or the password is empty; otherwise it
     * hides the keyboard and shows a tip, which messageCallback or ResultRunnable dismisses when
     * the result arrives.
     */
    public final void doLogin() {
        if (!accountForm.validateForm()) {
            return;
        }

        if (TextUtils.isEmpty(accountForm.getPassword())) {
            return;
        }

        hideKeyboard();
        showTip();

        if (null != loginRunner) {
            RoomBean request = SessionManager.instance.getSession().clone();
            // The request carries the account in subtitle and the password in ownerAvatar;
            // ResultRunnable later reads subtitle back as the last login email.
            request.subtitle = accountForm.getAccount();
            request.ownerAvatar = accountForm.getPassword();
            final RoomBean store = request;

            // The request takes its statusCode from the runner's configuration before launch; the
            // final alias lets the same object be handed to LoginCallback.
            store.statusCode = loginRunner.requestConfig;
            loginRunner.launch(AccountLoginActivity.this, store, new LoginCallback(this, store), false);
        }
    }
}
