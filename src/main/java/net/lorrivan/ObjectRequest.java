/*
 * Signed, hash-signed, cached request that sends the current session id and a stored session
 * token, and wraps the reply's data object in a ResponseData payload. parseErrorCode returns 1
 * only when the body parses as JSON with a code of 200. It returns 2 for an empty body, a parse
 * failure or any other code.
 */
package net.lorrivan;

import android.text.TextUtils;

import app.net.request.SessionManager;

import app.util5.EventCallback;

import app.model4.ResponseData;

import app.network3.NetConfig;


import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectRequest extends SessionManager.ApiRequest {

    public String sessionToken;

    @Override
    public int parseErrorCode(String rawData) {
        if (TextUtils.isEmpty(rawData)) {
            return 2;
        }

        try {
            JSONObject root = new JSONObject(rawData);
            if (root.optInt(xorDecode(new byte[]{}, new byte[]{(byte) 0x56, (byte) 0x90})) == 200) {
                JSONObject dataJson = root.optJSONObject(xorDecode(new byte[]{}, new byte[]{(byte) 0xC0, (byte) 0x67}));
                // dataJson is null when the key is absent or not an object; ResponseData still
                // receives it, and success is reported.
                payload = new ResponseData(dataJson);
                return 1;
            }
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{(byte) 0x09, (byte) 0xD4});
            e.toString();
        }
        return 2;
    }

    public ObjectRequest(String sessionToken, EventCallback callback) {
        // Always passes true to the base constructor, whereas HostRankRequest lets its caller
        // choose.
        super(true);
        this.sessionToken = sessionToken;
        this.signed = true;
        this.callback = callback;
        this.addHashSign = true;
        this.useCache = true;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{(byte) 0xC2, (byte) 0xE1});
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> extraParams = new HashMap<>();
        // The session id is read from the shared session4 SessionManager each time the params are
        // built, so they reflect the current session.
        extraParams.put(xorDecode(new byte[]{}, new byte[]{(byte) 0x71, (byte) 0x95}), app.session4.SessionManager.instance.getSessionId());
        extraParams.put(xorDecode(new byte[]{}, new byte[]{(byte) 0xBE, (byte) 0x60}), sessionToken);
        return extraParams;
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
