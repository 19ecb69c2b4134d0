/*
 * Routes each login event to the screen that created the callback: it checks accountActivity
 * first, then the e-mail screen, and falls back to the phone screen. Success events become handler
 * messages and failures become runnables posted to the same handler. Screen updates therefore run
 * on that handler's thread, not the caller's; the phone and e-mail paths ignore codes other than 1
 * and 2.
 */
package app.login;

import android.os.Message;

import com.lorvavan.live.login.point.LoginStatus;
import com.lorvavan.live.login.point.LoginType;

import app.report3.AnalyticsUtils;
import app.session4.RoomBean;
import app.stats.StatsReporter;
import app.util5.EventCallback;

/**
 * Login result callback of the login screens; the constructor used names the screen. Each screen
 * gets its results on its own handler: LoginActivity (phone and password) as message 1 or a
 * LoginResultRunnable, LoginActivity2 (e-mail and password) as message 100 or a LoginResultTask,
 * AccountLoginActivity (account registration) as a ResultRunnable for every event.
 */
public class LoginCallback implements EventCallback {

    public final LoginActivity loginActivity;
    public final LoginActivity2 activity;
    public final AccountLoginActivity accountActivity;
    public final RoomBean roomBean;
    /**
     * Holds the phone success message; LoginResultRunnable also stores its 102 message here.
     */
    public Message pendingMessage;
    public Message message;

    public LoginCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
        this.activity = null;
        this.accountActivity = null;
        this.roomBean = null;
    }

    public LoginCallback(LoginActivity2 activity) {
        this.loginActivity = null;
        this.activity = activity;
        this.accountActivity = null;
        this.roomBean = null;
    }

    public LoginCallback(AccountLoginActivity activity, RoomBean roomBean) {
        this.loginActivity = null;
        this.activity = null;
        this.accountActivity = activity;
        this.roomBean = roomBean;
    }

    @Override
    public void onEvent(int eventCode, Object eventObj) {
        // The order matters: the account screen gets every event code unfiltered, while the other
        // two screens act only on codes 1 and 2.
        if (accountActivity != null) {
            accountActivity.handler.post(new ResultRunnable(this, eventCode, eventObj));
        } else if (activity != null) {
            onEmailLoginEvent(eventCode, eventObj);
        } else {
            onPhoneLoginEvent(eventCode, eventObj);
        }
    }

    public void onPhoneLoginEvent(int eventCode, Object eventObj) {
        switch (eventCode) {
            case 1: {
                AnalyticsUtils.mapErrorCode(104);
                // The reported code string is the event code itself, so phone success is always
                // recorded as 1.
                String errCodeStr = String.valueOf(eventCode);
                StatsReporter.recordLoginEvent(10107,
                        LoginType.Login, LoginStatus.Success,
                        104, errCodeStr);

                pendingMessage = Message.obtain(loginActivity.handler,
                        1, eventObj);
                if (pendingMessage != null) {
                    pendingMessage.sendToTarget();
                }
                break;
            }
            case 2: {
                // The failure runnable carries the event object; LoginResultRunnable handles a
                // server response, an Integer or anything else, including null.
                loginActivity.handler.post(
                        new LoginResultRunnable(this, eventObj, eventCode));
                break;
            }
            default:
                break;
        }
    }

    public void onEmailLoginEvent(final int result, final Object object) {
        if (result == 1) {
            AnalyticsUtils.mapErrorCode(108);
            long requestLoginDuration = System.currentTimeMillis() - activity.pendingTime;
            StatsReporter.recordLoginEvent(10204, LoginType.Login, LoginStatus.Success,
                    108, String.valueOf(result));

            // The e-mail screen receives success as message 100 with the same event object that
            // phone success sends as message 1.
            message = Message.obtain(activity.handler, 100, object);
            if (message != null) {
                message.sendToTarget();
            }
        } else if (result == 2) {
            activity.handler.post(new LoginResultTask(this, object, result));
        }
    }
}
