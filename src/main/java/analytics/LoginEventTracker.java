package analytics;

import app.content.ContentValuesBuilder;
import app.report3.TrackEvent;
import codec.DecoderHolder;

/**
 * Tracks what the user does on the login screens: which login method was picked on the method
 * screen, and each step of the account login screen.
 */
public class LoginEventTracker {
    public static final String EVENT_LOGIN_METHOD = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String EVENT_ACCOUNT_LOGIN = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ACTION = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_RESULT = DecoderHolder.decode(new byte[]{}, new byte[]{});

    /**
     * action: 0 screen shown, 1 login button, 2 second method, 3 e-mail method.
     */
    public static ContentValuesBuilder trackLoginMethod(int action, int result) {
        return track(EVENT_LOGIN_METHOD, action, result);
    }

    /**
     * action 2 with result 0 shown, 1 login pressed, 2 back.
     */
    public static ContentValuesBuilder trackAccountLogin(int action, int result) {
        return track(EVENT_ACCOUNT_LOGIN, action, result);
    }

    private static ContentValuesBuilder track(String name, int action, int result) {
        ContentValuesBuilder event = TrackEvent.createEvent(name);
        event.putInt(KEY_ACTION, action);
        event.putInt(KEY_RESULT, result);
        return event;
    }
}
