/*
 * Reacts to email-login results for EmailLoginActivity. Each handled code calls
 * BaseLoginRequest.saveLoginState with a state value, the time since host.pendingTime and the
 * request's subtitle, then sends a handler message. Codes 12005 and 12006 record 1 and send 101,
 * and 12018 records 2 and sends 102. Codes -1 and 12000 record the code itself and send 103 and
 * 104. Any other code posts a runnable to the handler and then records the code.
 */
package app.callback;

import android.os.Message;

import app.login.EmailLoginActivity;
import app.session4.RoomBean;
import app.util5.EventCallback;
import app.auth2.BaseLoginRequest;

public class MessageCodeHandler implements EventCallback {

    public final EmailLoginActivity host;
    public final RoomBean request;

    public MessageCodeHandler(EmailLoginActivity host, RoomBean request) {
        this.host = host;
        this.request = request;
    }

    @Override
    public void onEvent(int code, Object data) {
        Message message;
        switch (code) {
            case 12005:
                // Elapsed time is measured when the result arrives, in milliseconds from the
                // host's last pendingTime. For example, a pendingTime of 1000 and a current time
                // of 4500 give 3500.
                BaseLoginRequest.saveLoginState(1, 108, System.currentTimeMillis() - host.pendingTime, request.subtitle, 51);
                System.currentTimeMillis();
                message = Message.obtain(host.handler, 101);
                if (message != null) {
                    message.sendToTarget();
                }
                break;
            case 12006:
                BaseLoginRequest.saveLoginState(1, 108, System.currentTimeMillis() - host.pendingTime, request.subtitle, 51);
                System.currentTimeMillis();
                message = Message.obtain(host.handler, 101);
                if (message != null) {
                    message.sendToTarget();
                }
                break;
            case 12018:
                BaseLoginRequest.saveLoginState(2, 108, System.currentTimeMillis() - host.pendingTime, request.subtitle, 51);
                System.currentTimeMillis();
                message = Message.obtain(host.handler, 102);
                if (message != null) {
                    message.sendToTarget();
                }
                break;
            case -1:
                BaseLoginRequest.saveLoginState(code, 108, System.currentTimeMillis() - host.pendingTime, request.subtitle, 51);
                System.currentTimeMillis();
                message = Message.obtain(host.handler, 103);
                if (message != null) {
                    message.sendToTarget();
                }
                break;
            case 12000:
                BaseLoginRequest.saveLoginState(code, 108, System.currentTimeMillis() - host.pendingTime, request.subtitle, 51);
                System.currentTimeMillis();
                message = Message.obtain(host.handler, 104);
                if (message != null) {
                    message.sendToTarget();
                }
                break;
            default:
                // post only queues the runnable on the handler, so it is not guaranteed to run
                // before the state is saved below.
                host.handler.post(new androidx.core.widget.c_2(this, 24));

                BaseLoginRequest.saveLoginState(code, 108, System.currentTimeMillis() - host.pendingTime, request.subtitle, 51);
                break;
        }
    }
}
