/*
 * Forwards each login result from the runner onto the activity's handler by posting a
 * ResultRunnable with the event code and payload, keeping the activity and request bean for it.
 */
package app.login;

import android.os.Message;

import app.session4.RoomBean;

import app.util5.EventCallback;

public class LoginCallback implements EventCallback {

    public Message pendingMessage;
    public final AccountLoginActivity activity;
    public final RoomBean roomBean;

    public LoginCallback(AccountLoginActivity activity, RoomBean roomBean) {
        this.activity = activity;
        this.roomBean = roomBean;
    }

    @Override
    public void onEvent(int what, Object payload) {
        this.activity.handler.post(new ResultRunnable(this, what, payload));
    }
}
