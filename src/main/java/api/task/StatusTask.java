/*
 * Builds a cached, hash-signed request for an account that reports one integer from the JSON
 * reply. getUrl joins the base URL with a decoded path, getExtraParams sends the account together
 * with the current session id from app.session4.SessionManager, and getParams returns null.
 * parseErrorCode sets the payload on both outcomes: the value field when the status is 200 (result
 * 1), otherwise the status code itself (result 2).
 */
package api.task;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.logging4.FileLogger;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusTask extends SessionManager.ApiRequest {

    public static final String LOG_TAG;

    public String account;

    static {
        byte[] data = {};
        byte[] key = {-42, -25};
        // XOR the bytes with the repeating key
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            // Wraps the key index so that key bytes alternate along the data.
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        LOG_TAG = new String(data, StandardCharsets.UTF_8);
    }

    public StatusTask(String account,
                      EventCallback callback) {
        super(true);
        this.account = account;
        this.callback = callback;
        this.fromCache = true;
        this.addHashSign = true;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseErrorCode(String responseValue) {
        StringDecoder decoder = DecoderHolder.decoder;
        // Unlike the other tasks, this logs a plain concatenation of a decoded prefix and the
        // reply, and passes true as the last flag.
        FileLogger.logInfo(LOG_TAG, decoder.decode(new byte[]{}, new byte[]{}) + responseValue, true);
        try {
            JSONObject object = new JSONObject(responseValue);
            int code = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            // Read before the status check; optInt gives 0 if it is missing.
            int value = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            if (code == 200) {
                payload = value;
                return 1;
            } else {
                // On failure the payload carries the status code, so a reply with code 401 leaves
                // payload 401 and returns 2; callers must read payload according to the result.
                payload = code;
                return 2;
            }
        } catch (JSONException e) {
            FileLogger.logError(LOG_TAG, e);
        }
        // Reached only after a JSONException, in which case payload is not changed.
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        byte[] data = {};
        byte[] key = {-87, 20};
        // XOR the bytes with the repeating key
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        StringDecoder decoder = DecoderHolder.decoder;
        // The session id comes from the app.session4.SessionManager singleton, not from the
        // SessionManager class that encloses the request base type. It is put under two decoded
        // names, and because this is a HashMap, the later put wins if those names are equal.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), app.session4.SessionManager.instance.getSessionId());
        params.put(decoder.decode(new byte[]{}, new byte[]{}), account);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), app.session4.SessionManager.instance.getSessionId());
        return params;
    }
}
