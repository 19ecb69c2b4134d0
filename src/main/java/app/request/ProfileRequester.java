package app.request;

import com.lorvavan.common.http.HttpManager;

import app.request6.UserInfoRequest;
import app.util5.EventCallback;

/**
 * Asks the server for one user's info; the answer goes to the callback.
 */
public class ProfileRequester {

    public static void request(String userId, EventCallback callback, Object extra) {
        HttpManager.getInstance().send(new UserInfoRequest(userId, callback));
    }
}
