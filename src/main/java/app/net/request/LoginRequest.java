/*
 * Sends a token together with the current session id, then checks only the response code.
 * parseErrorCode writes the raw response to FileLogger under logTag before any check. It returns 1
 * and clears payload only when the code field equals 200. It returns 2 for empty content, invalid
 * JSON or any other code.
 */
package app.net.request;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util5.EventCallback;
import app.log.FileLogger;
import app.network3.NetConfig;
import app.net.request.SessionManager.ApiRequest;
import app.net.request.SessionManager;

public class LoginRequest extends ApiRequest {
    /**
     * Decoded once, when the class is initialised, and shared by every instance.
     */
    public static final String logTag = xorDecode(new byte[]{}, new byte[]{77, 35});
    public String token;

    public LoginRequest(String token, EventCallback callback) {
        super(false);
        this.token = token;
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoopCallback(this);
        }
    }

    @Override
    public int parseErrorCode(String content) {
        // Content is logged before the empty check, so a null body is logged as the text "null".
        FileLogger.logTagged(logTag, xorDecode(new byte[]{}, new byte[]{-72, -115}) + content);
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            int errcode = jsonObject.optInt(xorDecode(new byte[]{}, new byte[]{75, -5}));
            if (errcode == 200) {
                // On success payload is set to null, so callers learn only that the code was 200.
                payload = null;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{-108, -31});
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> extraParams = new HashMap<>();
        // The session id is fetched on each call, and the token is sent exactly as passed to the
        // constructor.
        extraParams.put(xorDecode(new byte[]{}, new byte[]{32, -66}), app.session4.SessionManager.instance.getSessionId());
        extraParams.put(xorDecode(new byte[]{}, new byte[]{-22, -92}), token);
        return extraParams;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                // The key index wraps so that a short key repeats across longer data.
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
