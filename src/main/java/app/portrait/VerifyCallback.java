/*
 * Acts on the result of a password check for PasswordActivity, on the activity's handler. On code
 * 1 the next step depends on the activity's mode. Mode 2 returns RESULT_OK and finishes, mode 1
 * opens PortraitEditActivity, mode 4 starts a login, and any other mode does nothing. Any other
 * code dismisses the tip dialog and shows a failure toast.
 */
package app.portrait;

import android.app.Activity;

import com.lorvavan.live.R;

import app.session4.RoomBean;
import app.session4.SessionManager;
import app.http.LoginRunnerFactory;
import app.resource.ResourceHelper;
import app.util5.EventCallback;

public class VerifyCallback implements EventCallback {
    public final PasswordActivity loginActivity;

    public VerifyCallback(PasswordActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onEvent(final int code, final Object data) {
        loginActivity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 1) {
                    if (loginActivity.mode == 2) {
                        loginActivity.setResult(Activity.RESULT_OK);
                        loginActivity.finishWithAnimation();
                    } else if (loginActivity.mode == 1) {
                        PortraitEditActivity.launch(loginActivity, loginActivity.sourceType);
                    } else if (loginActivity.mode == 4) {
                        // The current session is cloned and its fields are overwritten with the
                        // activity's country code, phone and account, and the entered password
                        // goes into ownerAvatar. The same bean is handed to the runner and to
                        // LoginCallback, which saves its fields as the last-login key on success.
                        RoomBean resumeBean = SessionManager.instance.getSession().clone();
                        resumeBean.countryCode = loginActivity.countryCode;
                        resumeBean.phone = loginActivity.phone;
                        resumeBean.ownerName = loginActivity.account;
                        resumeBean.ownerAvatar = loginActivity.passwordInput.getPassword();

                        // Runner 104 handles the request. Its result comes back through
                        // LoginCallback, which dismisses the tip dialog for codes 1 and 2.
                        LoginRunnerFactory.createLoginRunner(104)
                                .launch(loginActivity,
                                        resumeBean, new LoginCallback(loginActivity, resumeBean), false);
                    }
                } else {
                    loginActivity.dismissTipDialog();
                    PasswordActivity.showToast(loginActivity,
                            ResourceHelper.getInstance().getString(R.string.baz));
                }
            }
        });

    }
}
