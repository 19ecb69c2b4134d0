package app.session4;

/**
 * The current client's user, as the reporters and popups read it: its id and whether it uses the customized
 * (alternate) look.
 */
public class ClientInfo {

    public static final ClientInfo instance = new ClientInfo();

    public static class Companion {
        public static ClientInfo getInstance() {
            return instance;
        }
    }

    public String getUserId() {
        return SessionManager.instance.getSessionId();
    }

    public boolean isAlternateStyle() {
        return SessionManager.instance.isCustomized();
    }
}
