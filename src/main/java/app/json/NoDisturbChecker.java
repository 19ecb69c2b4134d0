package app.json;

import android.content.Context;

import app.crash.PrefsStore;
import app.text.CommonHelper;

/**
 * The do-not-disturb settings for letter notices, read from the saved preferences: the nightly quiet
 * window (start and end hour and minute, which may cross midnight) and the users muted for a while.
 */
public class NoDisturbChecker {
    public static NoDisturbChecker instance;

    public final Context context;

    public NoDisturbChecker(Context context) {
        this.context = context;
    }

    public static synchronized NoDisturbChecker getInstance(Context context) {
        if (instance == null) {
            instance = new NoDisturbChecker(context);
        }
        return instance;
    }

    /** False inside the quiet window. */
    public boolean isAllowedAt(int hour, int minute) {
        PrefsStore prefs = PrefsStore.getInstance(context);
        int now = hour * 60 + minute;
        int start = prefs.getNotifiStartHour() * 60 + prefs.getNotifiStartMin();
        int end = prefs.getNotifiEndHour() * 60 + prefs.getNotifiEndMin();
        boolean quiet = start <= end ? now >= start && now < end : now >= start || now < end;
        return !quiet;
    }

    /** True while the user's messages are muted ("start_end" times saved by setGreetMsgNotDisturb). */
    public boolean isBlocked(String userId) {
        String window = PrefsStore.getInstance(context)
                .getString(CommonHelper.concatStrings("greet_msg_not_disturb_everyday_10_", userId), "");
        int split = window == null ? -1 : window.indexOf('_');
        if (split < 0) {
            return false;
        }
        try {
            long start = Long.parseLong(window.substring(0, split));
            long end = Long.parseLong(window.substring(split + 1));
            long now = System.currentTimeMillis();
            return now >= start && now < end;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
