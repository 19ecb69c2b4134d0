package auth;

import app.net.request.SessionManager;

/** The signed-in account's token, as the IM login reads it. */
public final class TokenStore {

    public static final TokenStore instance = new TokenStore();

    public String getToken() {
        SessionManager manager = SessionManager.instance;
        return manager == null ? null : manager.getToken();
    }
}
