/*
 * Submits a single token to a decoded endpoint under the base URL and reduces the reply to a
 * result code. The constructor stores the token and callback and sets fromCache and addHashSign.
 * getExtraParams places the token under one decoded key. parseErrorCode returns 1 for status 200
 * and 2 for any other status or an unparseable body, without setting payload.
 */
package net.ellazo;

import app.logging4.FileLogger;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequest extends SessionManager.ApiRequest {
    public static final String TAG = decode(new byte[]{}, new byte[]{-9, -31});
    public String token;

    public TokenRequest(String token, EventCallback callback) {
        super(true);
        this.token = token;
        this.callback = callback;
        fromCache = true;
        addHashSign = true;

    }

    @Override
    public int parseErrorCode(String json) {
        FileLogger.logInfo(TAG,  decode(new byte[]{}, new byte[]{4, 9}) + json, false);
        try{
            JSONObject jsonObject = new JSONObject(json);
            // A missing or non-numeric status reads as 0 through optInt and so returns 2.
            int status = jsonObject.optInt(decode(new byte[]{}, new byte[]{65, -64}));
            if(status == 200){
                return 1;
            }
            else return 2;

        }catch (JSONException e){
            FileLogger.logError(TAG, e);
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + decode(new byte[]{}, new byte[]{-67, 78});
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String,String> map = new HashMap<>();
        map.put(decode(new byte[]{}, new byte[]{88, 94}), token);
        return map;
    }

    // XORs data with a repeating key and reads the result as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // The key index k wraps independently of i. With a 2-byte key and 4 data bytes, k runs 0,
        // 1, 0, 1.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
