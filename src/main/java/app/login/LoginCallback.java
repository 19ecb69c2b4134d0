package app.login;

import android.os.Message;

import com.lorvavan.live.login.point.LoginStatus;
import com.lorvavan.live.login.point.LoginType;

import app.report3.AnalyticsUtils;
import app.stats.StatsReporter;
import app.util5.EventCallback;

public class LoginCallback implements EventCallback {

    public final LoginActivity loginActivity;
    public Message pendingMessage;

    public LoginCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onEvent(int eventCode, Object eventObj) {
        switch (eventCode) {
            case 1: {
                AnalyticsUtils.mapErrorCode(104);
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
                loginActivity.handler.post(
                        new LoginResultRunnable(this, eventObj, eventCode));
                break;
            }
            default:
                break;
        }
    }
}
