package io;

import android.text.TextUtils;

import app.net.request.SessionManager;
import app.util5.EventCallback;

import java.util.Map;

import org.json.JSONObject;

/**
 * A request to a whole address whose answer text is handed to the callback as it came (1 when the
 * answer's code is 200, else 2): the report login asks the saved endpoint with it.
 */
public class ApiRequest extends SessionManager.ApiRequest {
    public final String url;

    public ApiRequest(String url, EventCallback callback) {
        super(true);
        this.url = url;
        this.callback = callback;
    }

    /** The code of an answer text (200 when it carries none), -1 for anything else. */
    public static int getResultCode(Object result) {
        if (!(result instanceof String) || TextUtils.isEmpty((String) result)) {
            return -1;
        }
        try {
            return readResultCode(new JSONObject((String) result));
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int parseErrorCode(String response) {
        payload = response;
        return getResultCode(response) == 200 ? 1 : 2;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }
}
