/*
 * Calls a caller-supplied URL with parameters the caller fills in, and passes the raw reply
 * through as the payload.
 */
package app.net.request2;

import app.net.request.SessionManager;
import app.util5.EventCallback;

import java.util.HashMap;
import java.util.Map;

public class SimpleRequest extends SessionManager.ApiRequest {
    public String url;
    /**
     * Kept apart from the inherited callback field, which this constructor leaves untouched.
     */
    public EventCallback callback2;

    public HashMap<String, String> params = new HashMap<>();

    public SimpleRequest(String url, EventCallback callback) {
        super(false);
        this.url = url;
        this.callback2 = callback;
        isSlow = false;
        signed = true;
    }

    /**
     * Always reports success, even for an empty reply, and stores the text unchanged.
     */
    @Override
    public int parseErrorCode(String res) {
        payload = res;
        return 1;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getExtraParams() {
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
