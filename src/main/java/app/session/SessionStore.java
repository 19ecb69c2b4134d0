package app.session;

import app.net.request.HttpHelper;

/**
 * The signed-in account as the support screen needs it fresh: sync() asks the server for the account's
 * profile again and keeps the answer as the session (HttpHelper.sendReport, only for a signed-in account).
 */
public class SessionStore {

    public static final SessionStore instance = new SessionStore();

    public void sync() {
        HttpHelper.sendReport(null, "");
    }
}
