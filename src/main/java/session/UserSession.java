package session;

import app.session4.SessionManager;

/**
 * The logged-in user, as the report requests read it: the user's id and type come from the
 * current session.
 */
public class UserSession {

    public static final UserSession INSTANCE = new UserSession();

    /** Kotlin-style access: UserSession.Companion.getInstance(). */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public UserSession getInstance() {
            return INSTANCE;
        }
    }

    public String userId = "";
    public int userType;

    public String getId() {
        userId = SessionManager.instance.getSessionId();
        return userId;
    }
}
