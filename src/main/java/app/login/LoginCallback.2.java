/*
 * Receives the login result and hands it to LoginActivity2 on its handler. Result 1 records a
 * success event and sends message 100 carrying the result object. Result 2 posts a
 * LoginResultTask, and any other result is ignored.
 */
package app.login;

import android.os.Message;

import com.lorvavan.live.login.point.LoginStatus;
import com.lorvavan.live.login.point.LoginType;

import app.report3.AnalyticsUtils;
import app.stats.StatsReporter;
import app.util5.EventCallback;

public class LoginCallback implements EventCallback {
    public final LoginActivity2 activity;
    /**
     * Holds the last message obtained; LoginResultTask reuses this field for the messages it
     * sends.
     */
    public Message message;

    public LoginCallback(LoginActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(final int result, final Object object) {
        if (result == 1) {
            AnalyticsUtils.mapErrorCode(108);
            long requestLoginDuration = System.currentTimeMillis() - activity.pendingTime;
            StatsReporter.recordLoginEvent(10204, LoginType.Login, LoginStatus.Success,
                    108, String.valueOf(result));

            message = Message.obtain(activity.handler, 100, object);
            if (message != null) {
                message.sendToTarget();
            }
        } else if (result == 2){
           activity.handler.post(new LoginResultTask(this, object, result));
        }
    }
}
