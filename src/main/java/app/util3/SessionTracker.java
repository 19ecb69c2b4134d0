package app.util3;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.EventTracker;
import app.crash.PrefsStore;
import codec.DecoderHolder;

/**
 * Tracks the app's sessions (start, launch states, session steps) as EventTracker events, and gives the account
 * texts the login pages prefill.
 */
public class SessionTracker {

    public static final String LOG_TAG = "SessionTracker";

    private static long sessionStart;

    /** Starts a tracked session when the app comes to the foreground. */
    public static synchronized void initTracking() {
        sessionStart = System.currentTimeMillis();
        EventTracker event = EventTracker.create(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        event.putLong(DecoderHolder.decode(new byte[]{}, new byte[]{}), sessionStart);
        event.dispatch();
    }

    public static void reportLaunch(int type, int code) {
        EventTracker event = EventTracker.create(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        event.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), type);
        event.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), code);
        event.dispatch();
    }

    public static void recordSession(int step, int result) {
        EventTracker event = EventTracker.create(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        event.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), step);
        event.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), result);
        event.putLong(DecoderHolder.decode(new byte[]{}, new byte[]{}), sessionStart > 0 ? System.currentTimeMillis() - sessionStart : 0L);
        event.dispatch();
    }

    /** Records that the tracked page gained or lost the focus. */
    public void notifyFocus(boolean focused) {
        EventTracker event = EventTracker.create(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        event.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), focused ? 1 : 0);
        event.dispatch();
    }

    /** The email of the last login, or "". */
    public static String getAccountEmail(Context context) {
        return PrefsStore.getInstance(context).getLastLoginEmail();
    }

    /** A phone number as shown to the user: "+code number", or "" without a number. */
    public static String buildKey(String countryCode, String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        if (TextUtils.isEmpty(countryCode)) {
            return account;
        }
        return (countryCode.startsWith("+") ? countryCode : "+" + countryCode) + " " + account;
    }
}
