package app.auth;

/** The sign-in platforms' manager, created once when an account of platform 101 has logged in. */
public class AuthManager {

    public static AuthManager instance;

    public static synchronized AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }
}
