/*
 * Offers sign-in routes for an account passed in by extras. One button launches login runner 108
 * with the account, password and a RegisterCallback. A second clears the stored email address and
 * password and opens PhoneLoginActivity. A third runs a LoginTask for the account on
 * BaseLoginRequest.executor with an ErrorCodeCallback. start() packs the account, password, a type
 * and an auto-login flag into the intent, and readIntentExtras reads them back in onCreate. The
 * login button is clicked programmatically when auto-login is set and on every restart.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import com.lorvavan.live.R;
import com.lorvavan.live.login.email.EmailLoginRunner;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.widget3.TitleBar;
import app.widget3.TripleTextView;
import app.widget3.ButtonView;

import app.callback.BackPressCloserEight;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.ui7.FloatingActivity;

import app.session4.SessionManager;
import app.session4.RoomBean;

import analytics.LoginEventTracker;
import app.resource.ResourceHelper;
import app.text.CommonHelper;
import app.http.LoginRunnerFactory;
import app.stats.StatsReporter;
import app.crash.PrefsStore;
import app.context.AppGlobals;
import app.login2.LoginTask;
import app.auth2.BaseLoginRequest;

public class LoginMethodActivity extends BaseDialogActivity
        implements View.OnClickListener {

    /**
     * Shared by start, readIntentExtras and the save and restore methods, so the writer and
     * readers of each value use the same key; all three are built once at class load.
     */
    public static final String EXTRA_ACCOUNT;
    public static final String EXTRA_PASSWORD;
    public static final String EXTRA_AUTO_LOGIN;

    public TripleTextView header;
    public BaseLoginRequest loginRunner;
    public ButtonView loginButton;
    public String account = "";
    public String password = "";
    public boolean autoLogin;

    static {
        byte[] data = {};
        StringDecoder stringDecoder = DecoderHolder.instance;
        EXTRA_ACCOUNT = stringDecoder.decode(data, new byte[] {});
        EXTRA_PASSWORD = stringDecoder.decode(new byte[] {},
                new byte[] {});
        EXTRA_AUTO_LOGIN = stringDecoder.decode(new byte[] {}, new byte[] {});
    }

    /**
     * The type goes under its own key built below, separate from the three constants; the
     * auto-login flag, account and password use the constants.
     */
    public static void start(Context context, String acc, String pwd, int type, boolean logon) {
        Intent launch = FloatingActivity.createIntent(context, LoginMethodActivity.class);
        // decode the key by XOR with a repeating mask
        byte[] data = {};
        // Each data byte is XORed with mask[i mod 2], and the bytes are read as UTF-8.
        byte[] mask = {87, 26};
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
        launch.putExtra(new String(data, charset), type);
        launch.putExtra(EXTRA_AUTO_LOGIN, logon);
        launch.putExtra(EXTRA_ACCOUNT, acc);
        launch.putExtra(EXTRA_PASSWORD, pwd);

        context.startActivity(launch);
    }

    @Override
    public boolean readIntentExtras() {
        Intent request = getIntent();
        if (request != null) {
            account = request.getStringExtra(EXTRA_ACCOUNT);
            password = request.getStringExtra(EXTRA_PASSWORD);
            // An absent auto-login extra reads as false, so the screen waits for a click.
            autoLogin = request.getBooleanExtra(EXTRA_AUTO_LOGIN, false);
        }
        return super.readIntentExtras();
    }

    /**
     * The system back button is swallowed; the title bar listener and the phone-login action are
     * the ways shown here to leave.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public void onClick(View view) {
        // The same throttle applies to the programmatic performClick calls, so an automatic click
        // too soon after an accepted one is dropped.
        if (CommonsSDK.isFastClick(pendingTime)) {
            return;
        }
        pendingTime = System.currentTimeMillis();

        switch (view.getId()) {
            case R.id.iy: {
                LoginEventTracker.trackLoginMethod(1, 0);
                showTip();

                RoomBean roomBean = SessionManager.instance.getSession().clone();
                roomBean.subtitle = account;
                // Same field layout as AccountLoginActivity's request, account in subtitle and
                // password in ownerAvatar, but statusCode is not set here.
                roomBean.ownerAvatar = password;
                this.loginRunner.launch(this, roomBean, new RegisterCallback(this), false);
                StatsReporter.saveIntValue(32);
                break;
            }

            case R.id.ddo: {
                LoginEventTracker.trackLoginMethod(3, 0);
                int loginMode = EmailLoginRunner.loginMode;
                PrefsStore addressStore = PrefsStore.getInstance(AppGlobals.application);
                // The stored address and password are each blanked in both the editor and the
                // store's cache, and active status is set to 1, before phone login opens and this
                // screen closes.
                addressStore.editor.putString("email_active_address", "");
                addressStore.cacheValue("email_active_address", "");
                PrefsStore passwordStore = PrefsStore.getInstance(AppGlobals.application);
                passwordStore.editor.putString("email_active_password", "");
                passwordStore.cacheValue("email_active_password", "");
                PrefsStore.getInstance(AppGlobals.application).setEmailActiveStatus(1);
                PhoneLoginActivity.launch(this, 0, 6);
                finishWithAnimation();
                break;
            }

            case R.id.ddp: {
                LoginEventTracker.trackLoginMethod(2, 0);
                showTip();
                ErrorCodeCallback resultCallback = new ErrorCodeCallback(this);
                int loginMode = EmailLoginRunner.loginMode;
                // Only the account, with zeros for the two ints, goes into the LoginTask; the
                // password is not passed on this route.
                BaseLoginRequest.executor.execute(
                        new LoginTask(
                                account,
                                0,
                                0,
                                resultCallback));
                StatsReporter.saveIntValue(33);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.ak);
        // Extras are read before the header, because the header text needs the account.
        readIntentExtras();

        header = findViewById(R.id.ats);
        header.firstText.setAppText(R.string.bgu);

        TitleBar top = findViewById(R.id.awx);
        // Unlike the account screen, the close icon is hidden here.
        top.closeIcon.setVisibility(View.GONE);
        top.rightText.setVisibility(View.GONE);

        top.setTitleClickListener(new BackPressCloserEight(this));

        findViewById(R.id.ddo).setOnClickListener(this);
        findViewById(R.id.ddp).setOnClickListener(this);

        loginButton = findViewById(R.id.iy);
        loginButton.setBtnText(ResourceHelper.getInstance().getString(R.string.it));
        loginButton.setOnClickListener(this);

        this.loginRunner = LoginRunnerFactory.createLoginRunner(108);

        if (!TextUtils.isEmpty(account)) {
            // The header reads label + space + account + suffix. For a label "Hi" and account
            // "ab", topText is "Hi " (length 3): the first font span covers 0..2 and leaves out
            // the space, the second covers 3..5, and the third runs from 5 to the end.
            String topText = ResourceHelper.getInstance().getString(R.string.bfg) + " ";
            String second = account;
            String third = ResourceHelper.getInstance().getString(R.string.bkl);
            String thirdText = CommonHelper.concatThree(topText, second, third);
            SpannableString ss = new SpannableString(thirdText);
            byte[] data = {};
            StringDecoder stringDecoder = DecoderHolder.instance;
            String firstFont = stringDecoder.decode(data, new byte[] {});
            ss.setSpan(new TypefaceSpan(firstFont), 0, topText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            String secondFont = stringDecoder.decode(new byte[] {},
                    new byte[] {});
            ss.setSpan(new TypefaceSpan(secondFont), topText.length(), (topText + second).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            String thirdFont = stringDecoder.decode(new byte[] {}, new byte[] {});
            ss.setSpan(new TypefaceSpan(thirdFont), (topText + second).length(), (topText + second + third).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            String highlightText = stringDecoder.decode(new byte[] {}, new byte[] {});
            // The highlight colour is applied only when the text is found at an index above 0, so
            // a match at the very start stays uncoloured.
            if (thirdText.contains(highlightText)) {
                int highlightStart = thirdText.indexOf(highlightText);
                if (highlightStart > 0) {
                    int highlightColor = AppGlobals.application.getResources().getColor(R.color.pb);
                    ss.setSpan(new ForegroundColorSpan(highlightColor), highlightStart, highlightStart + highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            header.thirdText.setAppText(ss);
            header.thirdText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Auto-login starts the runner-108 login right after setup by clicking the button, still
        // subject to the fast-click check.
        if (autoLogin) {
            loginButton.performClick();
        }

        StatsReporter.saveIntValue(31);
        LoginEventTracker.trackLoginMethod(0, 0);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Each restart after the activity was stopped clicks the login button again and re-runs
        // the runner-108 login, with no auto-login check.
        loginButton.performClick();
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if (bundle != null) {
            // Runs after onCreate, so restored values do not rebuild the header or retrigger
            // auto-login; later clicks use them.
            account = bundle.getString(EXTRA_ACCOUNT);
            password = bundle.getString(EXTRA_PASSWORD);
            autoLogin = bundle.getBoolean(EXTRA_AUTO_LOGIN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // The password is written into the saved Bundle along with the account and the flag.
            bundle.putString(EXTRA_ACCOUNT, account);
            bundle.putString(EXTRA_PASSWORD, password);
            bundle.putBoolean(EXTRA_AUTO_LOGIN, autoLogin);
        }
    }
}
