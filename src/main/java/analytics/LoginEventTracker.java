package analytics;

import app.content.ContentValuesBuilder;
import app.report3.TrackEvent;

/**
 * Tracks what the user does on the login screens: which login method was picked on the method
 * screen, and each step of the account login screen.
 */
public class LoginEventTracker {
    public static final String EVENT_LOGIN_METHOD = "login_method";
    public static final String EVENT_ACCOUNT_LOGIN = "account_login";
    public static final String KEY_ACTION = "action";
    public static final String KEY_RESULT = "result";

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
