/*
 * Builds a BindRequest for a user and sends it through the shared HttpManager. requestForUser
 * picks the request type from whether the user is the signed-in one, then calls requestWithType.
 */
package app.session4;

import android.text.TextUtils;

import com.lorvavan.common.http.HttpManager;

import app.net.request.BindRequest;
import app.util5.EventCallback;

public class RequestHelper {
    public static void requestWithType(String userId, int type, EventCallback callback, String tag) {
        BindRequest request = new BindRequest(userId, type, callback);
        // Automatic retry is turned off; the tag is set before sending.
        request.autoRetry = false;
        request.tag = tag;
        HttpManager.getInstance().send(request);
    }

    public static void requestForUser(String userId, EventCallback callback, String tag) {
        // Type 1 when userId equals the current session id, otherwise 3; TextUtils.equals also
        // treats two nulls as equal.
        int type = TextUtils.equals(userId, SessionManager.instance.getSessionId()) ? 1 : 3;
        requestWithType(userId, type, callback, tag);
    }
}
