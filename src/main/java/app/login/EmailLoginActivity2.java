/*
 * Shows an email-only login form: onCreate wires the title bar, the account text, a hidden
 * password row and a submit button that starts disabled, and creates the login runner once. A
 * submit click that passes the fast-click guard and form validation hides the keyboard and shows a
 * tip. It then writes the entered account into the object returned by the current session's
 * clone() and hands that object to the runner with an AccountStateCallback.
 */
package app.login;

import android.os.Bundle;
import android.view.View;

import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

import app.resource.ResourceHelper;

import app.widget3.ButtonView;
import app.widget3.LoginFormView;
import app.widget3.TipView;
import app.widget3.TitleBar;
import app.widget3.TripleTextView;

import app.callback.BackPressCloserSix;
import app.callback.ErrorToastListenerTwo;

import app.http.LoginRunnerFactory;

import java.nio.charset.StandardCharsets;

import app.auth2.BaseLoginRequest;

import app.session4.RoomBean;
import app.session4.SessionManager;

public class EmailLoginActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Blank final, assigned in the static initializer below rather than at its declaration.
     */
    public static final int DEFAULT_TYPE;

    public TipView headerView;
    public LoginFormView emailLoginView;

    public BaseLoginRequest requestSender;

    static {
        DEFAULT_TYPE = 0;
        byte[] data = {-12, 123, -64, 115, -41, 96, -9, 121, -45, 125, -34, 68, -59, 112, -13, 119, -58};
        byte[] key = {-78, 20};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am);
        initStatusBar();
        String tip = ResourceHelper.getInstance().getString(R.string.vq);

        TripleTextView btnAccount = findViewById(R.id.ats);
        btnAccount.firstText.setAppText(tip);
        btnAccount.thirdText.setAppText(R.string.bba);
        ButtonView submit = findViewById(R.id.ij);
        // Stays disabled here; ErrorToastListenerTwo, registered on the email field below, is the
        // only shown code that receives this button.
        submit.setEnabled(false);
        submit.setBtnText(ResourceHelper.getInstance().getString(R.string.akw));
        submit.setOnClickListener(this);

        headerView = findViewById(R.id.dhm);

        TitleBar titleBar = findViewById(R.id.awx);
        titleBar.closeIcon.setVisibility(View.VISIBLE);
        titleBar.rightText.setVisibility(View.GONE);
        titleBar.setTitleClickListener(new BackPressCloserSix(this));

        emailLoginView = findViewById(R.id.auc);
        // Hides the password row, leaving the email field as the form's only input.
        emailLoginView.setPasswordLayoutVisibility(View.GONE);
        emailLoginView.setOnEmailListener(new ErrorToastListenerTwo(this, submit));
        // The runner is created once per activity and reused for every submit click.
        requestSender = LoginRunnerFactory.createLoginRunner(108);
        keyboardAdjust = true;
        addTouchableView(emailLoginView);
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
    public void onClick(View start_view) {
        // onClick 里第一行设置时间判断，可以有效的避免快速点击
        if (CommonsSDK.isFastClick(pendingTime))return;
        // The click time is stored before the id check, so a tap on any view restarts the
        // fast-click window.
        pendingTime = System.currentTimeMillis();
        if (start_view.getId() == R.id.ij && emailLoginView.validateForm()) {
            hideKeyboard();
            showTip();
            // The account is written to the object returned by clone(), not to the session object
            // held by SessionManager.
            RoomBean reqBean = SessionManager.instance.getSession().clone();
            reqBean.subtitle = emailLoginView.getAccount();
            requestSender.executeLogin(reqBean, new AccountStateCallback(this));
        }
    }

}
