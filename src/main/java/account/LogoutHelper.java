package account;

import android.app.Activity;

import app.session.SessionCleaner;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.ui7.MainActivity;

/**
 * Logs the user out from a screen (e.g. the web page's "logout app"): clears the session on the main thread and
 * restarts the main page logged out, as the portrait editor's logout does, with the caller's reason as action type.
 */
public class LogoutHelper {

    public static void onAppLogout(Activity activity, int reason) {
        RoomBean profileCopy = SessionManager.instance.getSession().clone();
        SessionCleaner.logoutOnMainThread();
        MainActivity.start(activity, 9, 768, reason, null, profileCopy);
    }
}
