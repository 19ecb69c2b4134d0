/*
 * Handles the result code of a send-code request on the main thread. Each branch first saves a
 * login state with the elapsed time since the click and the country code joined to the number,
 * then maps error code 104. Known codes send one of the activity's messages: -1 reports an error,
 * 12005 and 12007 open the login page, and 12018 opens the code page. Any other code shows an
 * error dialog directly.
 */
package app.login;

import android.os.Message;

import app.auth2.BaseLoginRequest;
import app.http.ErrorDialogManager;
import app.report3.AnalyticsUtils;

import java.nio.charset.StandardCharsets;

/**
 * 发送验证码
 */
public class SendCodeResultRunnable implements Runnable {
    public final SendCodeCallback callback;

    public final int code;

    public SendCodeResultRunnable(SendCodeCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        // Hides the progress tip that sendVerificationCode showed, before any branch runs.
        callback.activity.dismissTipDialog();
        switch (code) {
            case -1: {
                // Elapsed time is measured from pendingTime, set by the click that started the
                // request. The key joins country code and number with no separator, so "44" and
                // "7000" give "447000".
                BaseLoginRequest.saveLoginState(code, 104,
                        System.currentTimeMillis() - callback.activity.pendingTime, callback.request.countryCode + callback.request.ownerName,
                        51);
                AnalyticsUtils.mapErrorCode(104);
                long elapsed = System.currentTimeMillis() - callback.activity.pendingTime;
                // Message.obtain targets the activity's handler, so sendToTarget delivers
                // MSG_SEND_CODE_ERROR to handlerCallback. The message is also kept in the
                // callback.
                callback.pendingMessage = Message.obtain(callback.activity.handler, PhoneLoginActivity.MSG_SEND_CODE_ERROR);
                if (null != callback.pendingMessage) {
                    callback.pendingMessage.sendToTarget();
                }
                break;
            }
            case 12005: {
                // 12005 and 12007 are handled identically: they save state 1 and open the login
                // page.
                BaseLoginRequest.saveLoginState(1, 104,
                        System.currentTimeMillis() - callback.activity.pendingTime, callback.request.countryCode + callback.request.ownerName,
                        51);
                AnalyticsUtils.mapErrorCode(104);
                long elapsed = System.currentTimeMillis() - callback.activity.pendingTime;
                callback.pendingMessage = Message.obtain(callback.activity.handler, PhoneLoginActivity.MSG_OPEN_LOGIN_PAGE);
                if (null != callback.pendingMessage) {
                    callback.pendingMessage.sendToTarget();
                }
                break;
            }
            case 12007: {
                BaseLoginRequest.saveLoginState(1, 104,
                        System.currentTimeMillis() - callback.activity.pendingTime, callback.request.countryCode + callback.request.ownerName,
                        51);
                AnalyticsUtils.mapErrorCode(104);
                long elapsed = System.currentTimeMillis() - callback.activity.pendingTime;
                callback.pendingMessage = Message.obtain(callback.activity.handler, PhoneLoginActivity.MSG_OPEN_LOGIN_PAGE);
                if (null != callback.pendingMessage) {
                    callback.pendingMessage.sendToTarget();
                }
                break;
            }
            case 12018: {
                // 12018 saves state 2 and opens the code-entry page.
                BaseLoginRequest.saveLoginState(2, 104,
                        System.currentTimeMillis() - callback.activity.pendingTime, callback.request.countryCode + callback.request.ownerName,
                        51);
                AnalyticsUtils.mapErrorCode(104);
                long elapsed = System.currentTimeMillis() - callback.activity.pendingTime;
                callback.pendingMessage = Message.obtain(callback.activity.handler, PhoneLoginActivity.MSG_OPEN_CODE_PAGE);
                if (null != callback.pendingMessage) {
                    callback.pendingMessage.sendToTarget();
                }
                break;
            }
            default: {
                // Unknown codes save the raw code as the state. They then show an error whose text
                // ends with the code, and the code is also passed to ErrorInfo.
                BaseLoginRequest.saveLoginState(code, 104,
                        System.currentTimeMillis() - callback.activity.pendingTime, callback.request.countryCode + callback.request.ownerName,
                        51);
                AnalyticsUtils.mapErrorCode(104);
                long elapsed = System.currentTimeMillis() - callback.activity.pendingTime;
                ErrorDialogManager errorManager = ErrorDialogManager.Companion.getInstance();
                StringBuilder builder = new StringBuilder();
                byte[] data = {};
                byte[] key = {-124, 9};
                int keyIndex = 0;
                for (int index = 0; index < data.length; index++, keyIndex++) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                }
                String message = builder.append(new String(data, StandardCharsets.UTF_8)).append(code).toString();
                errorManager.showError(message, new ErrorDialogManager.ErrorInfo(code, -1, 10010));
                break;
            }
        }
    }
}
