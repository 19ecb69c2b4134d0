package cover;

import android.text.TextUtils;

import app.session4.RoomBean;
import app.session4.SessionManager;
import app.util5.EventCallback;

/** Tells the callback (event 1) when the logged-in user has a cover image, else event 2. */
public class CoverChecker {

    public static void check(EventCallback callback, String uid) {
        RoomBean session = SessionManager.instance.getSession();
        boolean hasCover = session != null && !TextUtils.isEmpty(session.coverUrl);
        if (callback != null) {
            callback.onEvent(hasCover ? 1 : 2, hasCover ? session.coverUrl : null);
        }
    }
}
