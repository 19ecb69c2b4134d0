/*
 * Receives the result of the send-code request started in sendVerificationCode and posts a
 * SendCodeResultRunnable to the activity's handler, so the result is handled on the main thread.
 * It keeps the request for logging. The data argument is not passed on.
 */
package app.login;

import android.os.Message;

import app.session4.RoomBean;
import app.util5.EventCallback;

/**
 * 发送验证码回调
 */
public class SendCodeCallback implements EventCallback {

    /**
     * Written by SendCodeResultRunnable when it sends the follow-up message to the activity.
     */
    public Message pendingMessage;
    public final PhoneLoginActivity activity;
    public final RoomBean request;

    public SendCodeCallback(PhoneLoginActivity activity, RoomBean request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onEvent(int code, Object data) {
        activity.handler.post(new SendCodeResultRunnable(this, code));
    }
}
