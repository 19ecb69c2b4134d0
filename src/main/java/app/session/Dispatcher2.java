package app.session;

import android.text.TextUtils;

import app.net.request.HttpHelper;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.util5.EventCallback;

/**
 * After a first login through a sign-in platform: submits the platform's head picture as the new account's
 * portrait, and keeps the profile that the server answers as the session.
 */
public class Dispatcher2 implements Runnable {

    public static volatile boolean running;

    public final String headUrl;

    public Dispatcher2(String headUrl) {
        this.headUrl = headUrl;
    }

    @Override
    public void run() {
        if (running || TextUtils.isEmpty(headUrl)) {
            return;
        }
        running = true;
        RoomBean profile = SessionManager.instance.getSession().clone();
        profile.avatar = headUrl;
        HttpHelper.submitRequest(profile, null, "", new EventCallback() {
            @Override
            public void onEvent(int eventId, Object eventData) {
                running = false;
                if (eventId == 1 && eventData instanceof RoomBean) {
                    SessionManager.instance.updateSession((RoomBean) eventData);
                }
            }
        });
    }
}
