package report;

import app.exposure.EventReporter;
import app.session4.RoomBean;
import codec.DecoderHolder;

/** Reports the logged-in user's start of use and how long a use lasted. */
public class UserReporter {

    public static void reportLogin(RoomBean session) {
        if (session == null) {
            return;
        }
        EventReporter.saveStrings(DecoderHolder.decode(new byte[]{}, new byte[]{}), session.coverUrl, String.valueOf(session.level));
    }

    public static void reportDuration(String key, long duration) {
        EventReporter.saveStrings(key, String.valueOf(duration), "");
    }
}
