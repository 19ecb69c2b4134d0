/*
 * Login button handler for the password screen. After a fast-click guard it records stats by mode
 * and, for modes 1 and 2 with user info, dispatches a tracking event. If the next button is
 * enabled and the password input reports a validation error, it hides the keyboard, shows a tip
 * and clones the current session. Mode 3 fills phone, account and password into the clone and
 * launches register runner 106 with a RegisterCallback. Other modes submit a LoginFetchTask with a
 * VerifyCallback on the shared login executor.
 */
package app.login.ui;

import android.view.View;

import app.analytics.EventTracker;

import app.analytics3.ParcelWriter;

import app.auth2.BaseLoginRequest;

import config.AppConfig;

import app.exec.ThreadPools;

import app.http.LoginRunnerFactory;

import login.LoginFetchTask;

import app.portrait.PasswordActivity;
import app.portrait.RegisterCallback;
import app.portrait.VerifyCallback;

import app.session4.RoomBean;
import app.session4.SessionManager;

import app.stats.StatsReporter;

import com.lorvavan.live.login.phone.PhoneLoginRunner;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;

import java.util.Objects;
import java.util.concurrent.Executor;

public class HostLoginClickListener implements View.OnClickListener {
    public final PasswordActivity host;

    public HostLoginClickListener(PasswordActivity passwordActivity) {
        this.host = passwordActivity;
    }

    @Override
    public void onClick(View v) {
        long lastTime = this.host.pendingTime;
        String androidVersion = AppInfoHelper.osRelease;
        // A fast click returns without doing anything and without moving pendingTime, so the guard
        // stays measured from the last accepted click.
        if (!CommonsSDK.isFastClick(lastTime)) {
            this.host.pendingTime = System.currentTimeMillis();
            StatsReporter.saveIntValue(22);
            if (this.host.mode == 4) {
                ParcelWriter.record(3, 1);
            } else if (this.host.mode == 3) {
                ParcelWriter.record(1, 1);
            }
            // The event is sent only when userInfo is non-null and mode is 1 or 2. Mode 1 reports
            // 1, mode 2 reports 2, and ownerStatus is mapped through ParcelWriter.
            if (!(this.host.userInfo == null || host.mode != 1 && host.mode != 2)) {
                byte[] a = {};
                byte[] b = {};
                EventTracker eventTracker = new EventTracker(AppConfig.decoder.decode(a, b), false, true);
                eventTracker.params.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(host.mode == 1 ? 1 : 2));
                eventTracker.params.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(ParcelWriter.mapStatus(this.host.userInfo.ownerStatus)));
                eventTracker.dispatch();
            }
            // The stats above are already recorded even when the button is disabled.
            if (!this.host.nextButton.isEnabled()) {
                return;
            }
            // Everything below runs only when hasValidationError returns true.
            if (this.host.passwordInput.hasValidationError()) {
                this.host.hideKeyboard();
                this.host.showTip();
                if (this.host.mode == 3) {
                    // The session is cloned, so the fields set below change the copy and not the
                    // shared session.
                    RoomBean clone = SessionManager.instance.getSession().clone();
                    final PasswordActivity passwordActivity = this.host;
                    clone.countryCode = passwordActivity.countryCode;
                    clone.phone = passwordActivity.phone;
                    clone.ownerName = passwordActivity.account;
                    // The password is carried in the ownerAvatar field of the copy.
                    clone.ownerAvatar = this.host.passwordInput.getPassword();
                    RegisterCallback registerCallback = new RegisterCallback(this.host, clone);
                    // requireNonNull throws if the factory has no runner for 106.
                    BaseLoginRequest loginRunner = LoginRunnerFactory.createLoginRunner(106);
                    Objects.requireNonNull(loginRunner);
                    loginRunner.launch(this.host, clone, registerCallback, false);
                    return;
                }
                RoomBean clone2 = SessionManager.instance.getSession().clone();
                int i = this.host.mode;
                // Modes 1 and 2 set only the password. Mode 4 also sets country code, phone and
                // account. Any other mode submits the clone unchanged.
                if (i == 1 || i == 2) {
                    clone2.ownerAvatar = this.host.passwordInput.getPassword();
                } else if (i == 4) {
                    clone2.countryCode = this.host.countryCode;
                    clone2.phone = this.host.phone;
                    clone2.ownerName = this.host.account;
                    clone2.ownerAvatar = this.host.passwordInput.getPassword();
                }
                VerifyCallback verifyCallback = new VerifyCallback(this.host);
                int i2 = PhoneLoginRunner.runnerType;
                Executor executor = BaseLoginRequest.executor;
                // The cast throws ClassCastException if the shared executor is not a
                // NamedThreadPool.
                ThreadPools.NamedThreadPool namedThreadPool = (ThreadPools.NamedThreadPool) executor;
                namedThreadPool.execute(new LoginFetchTask(clone2, verifyCallback));
            }
        }
    }
}
