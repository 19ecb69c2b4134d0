/*
 * Maps login result codes to AccountRouter actions. Codes -1, 12000 and 12018 send messages 106,
 * 105 and 104 to the host's handler, while 12005 and 12006 both call fetchAccountInfo with the
 * request stored here. Any other code is ignored.
 */
package app.callback;

import android.os.Message;

import app.login.AccountRouter;
import app.session4.RoomBean;
import app.util5.EventCallback;

public class LoginResultHandler implements EventCallback {

    public final AccountRouter host;
    public final RoomBean request;

    public LoginResultHandler(AccountRouter host, RoomBean request) {
        this.host = host;
        this.request = request;
    }

    @Override
    public void onEvent(int code, Object data) {
        switch (code) {
            case -1:
                // Message.obtain sets the handler as the message's target, so sendToTarget
                // delivers it through that handler's looper.
                Message.obtain(host.handler, 106).sendToTarget();
                break;
            case 12000:
                Message.obtain(host.handler, 105).sendToTarget();
                break;
            case 12005:
                AccountRouter.fetchAccountInfo(host, request);
                break;
            case 12006:
                AccountRouter.fetchAccountInfo(host, request);
                break;
            case 12018:
                Message.obtain(host.handler, 104).sendToTarget();
                break;
        }
    }
}
