/*
 * Background task queued by startTask. On the executor thread it refreshes an incomplete login
 * when autoRefresh is on, loads the key cache, hands the account to the runner's onRequest, and
 * logs the milliseconds elapsed since lastRequestTime.
 */
package app.auth2;

import java.nio.charset.StandardCharsets;

import config.AppConfig;
import app.http.LoginManager2;
import app.log.FileLogger;
import app.session4.RoomBean;

public class LoginTaskRunnable implements Runnable {
    public final BaseLoginRequest request;
    public final RoomBean account;

    public LoginTaskRunnable(BaseLoginRequest loginRequest, RoomBean roomAccount) {
        this.request = loginRequest;
        this.account = roomAccount;
    }

    @Override
    public void run() {

        // This mirrors the refresh in executeLogin, so onRequest sees current sid state.
        if (AppConfig.autoRefresh) {
            LoginManager2 loginManager = LoginManager2.instance;
            if (loginManager.refreshLoginIfIncomplete(true)) {
                loginManager.saveSidInit();
            }
        }
        request.loadConfig();
        request.onRequest(this.account);
        StringBuilder builder = new StringBuilder();
        byte[] bytes = new byte[]{};
        byte[] bytes2 = new byte[]{-48, 122};
        int idx0 = 0;
        int idx1 = 0;
        for (; idx0 < bytes.length; idx0++, idx1++) {
            if (idx1 >= bytes2.length) {
                idx1 = 0;
            }
            bytes[idx0] ^= bytes2[idx1];
        }
        builder.append(new String(bytes, StandardCharsets.UTF_8));
        long now = System.currentTimeMillis();
        // The difference uses the shared static start time, so it measures from the most recent
        // startTask.
        builder.append(now - BaseLoginRequest.lastRequestTime);
        FileLogger.logTagged("", builder.toString());
    }
}
