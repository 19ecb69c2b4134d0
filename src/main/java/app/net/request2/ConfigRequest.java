/*
 * Sends an authenticated, signed request to a URL given by the caller. The params map goes out as
 * extra parameters, and there are no regular ones. parseErrorCode reads a nested JSON object from
 * the reply into a ConfigResult and stores it in payload. It returns 1 even when parsing fails, in
 * which case unread fields keep their defaults.
 */
package app.net.request2;

import codec.StringDecoder;
import app.net.request.SessionManager;
import codec.DecoderHolder;
import app.util5.EventCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest extends SessionManager.ApiRequest {
    /**
     * Starts empty. getExtraParams returns this same map, so callers may fill it before the
     * request is sent.
     */
    public HashMap<String, String> params;
    public String url;
    public EventCallback listener;

    /**
     * Fields default to false or 0, which is what a caller sees for any key missing from the
     * response or not reached before a parse error.
     */
    public static class ConfigResult {
        public boolean visible;
        public boolean flagged;
        public int level;
        public boolean enabled = false;
        public int count = 0;
    }

    public ConfigRequest(String url, EventCallback callback) {
        super(false);
        this.params = new HashMap<>();
        this.url = url;
        this.listener = callback;
        this.authRequired = true;
        this.isSlow = false;
        this.signed = true;
    }

    @Override // app.net.request.SessionManager.ApiRequest
    public String getUrl() {
        return this.url;
    }

    @Override // app.net.request.SessionManager.ApiRequest
    public Map getExtraParams() {
        return this.params;
    }

    @Override // app.net.request.SessionManager.ApiRequest
    public Map<String, String> getParams() {
        return null;
    }

    @Override // app.net.request.SessionManager.ApiRequest
    public int parseErrorCode(String data) {
        ConfigResult result = new ConfigResult();
        try {
            // A JSONException at any step stops reading. Fields set before it keep their parsed
            // values, and the rest stay at their defaults.
            JSONObject root = new JSONObject(data);
            StringDecoder decoder = DecoderHolder.decoder;
            JSONObject response = root.getJSONObject(decoder.decode(new byte[0], new byte[]{99, 53}));
            // Flags are true only when the value is exactly 1. A missing key reads as 0, so it
            // gives false.
            result.enabled = response.optInt(decoder.decode(new byte[0], new byte[0]), 0) == 1;
            result.count = response.optInt(decoder.decode(new byte[0], new byte[0]), 0);
            result.visible = response.optInt(decoder.decode(new byte[0], new byte[0]), 0) == 1;
            response.optInt(decoder.decode(new byte[0], new byte[0]), 0);
            result.flagged = response.optInt(decoder.decode(new byte[0], new byte[0]), 0) == 1;
            result.level = response.optInt(decoder.decode(new byte[0], new byte[0]), 0);
            response.optInt(decoder.decode(new byte[0], new byte[0]), 0);
            response.optInt(decoder.decode(new byte[0], new byte[0]), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // payload is set on both success and failure, so a reader always finds a ConfigResult
        // after this call.
        this.payload = result;
        return 1;
    }
}
