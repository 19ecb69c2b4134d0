package user;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

import app.util5.EventCallback;
import com.lorvavan.common.http.HttpManager;
import request.UserStatusRequest;

/** Each user's status as the server last gave it, loaded by user id. */
public class UserCache {
    public static final ConcurrentHashMap<String, JSONObject> USERS = new ConcurrentHashMap<>();

    public static void load(final String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        UserStatusRequest request = new UserStatusRequest();
        request.setCallback(new EventCallback() {
            @Override
            public void onEvent(int eventId, Object eventData) {
                if (eventId == 1 && eventData instanceof JSONObject) {
                    USERS.put(uid, (JSONObject) eventData);
                }
            }
        });
        HttpManager.getInstance().send(request);
    }
}
