/*
 * Describes one API request for the SessionManager request machinery. The constructor stores two
 * caller values and a callback and sets the base-class flags fromCache and addHashSign. getUrl
 * appends a decoded path to the configured base URL, and getExtraParams sends the two values under
 * decoded keys. parseErrorCode turns the response body into a result code: a status of 200 yields
 * 1, and any other status, a missing status or unparseable JSON yields 2.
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

public class FormRequest extends SessionManager.ApiRequest {
    public static final String TAG = decode(new byte[]{}, new byte[]{83, 58});
    public String firstValue;
    public String secondValue;

    public FormRequest(String a, String b, EventCallback callback) {
        super(true);
        this.firstValue = a;
        this.secondValue = b;
        this.callback = callback;
        fromCache = true;
        addHashSign = true;

    }

    @Override
    public int parseErrorCode(String json) {
        // The raw body is logged before parsing, so a reply that fails to parse is still recorded.
        FileLogger.logInfo(TAG,  decode(new byte[]{}, new byte[]{-22, -26}) + json, false);
        try{
            JSONObject jsonObject = new JSONObject(json);
            // optInt returns 0 when the key is absent or not numeric, so such a reply takes the
            // failure branch.
            int status = jsonObject.optInt(decode(new byte[]{}, new byte[]{-66, -6}));
            // payload is set to an empty Result before the status check, so it is non-null whether
            // this branch returns 1 or 2.
            payload = new Result();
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
        return NetConfig.getBaseUrl() + decode(new byte[]{}, new byte[]{119, -121});
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String,String> map = new HashMap<>();
        map.put(decode(new byte[]{}, new byte[]{27, -70}), firstValue);
        map.put(decode(new byte[]{}, new byte[]{24, -38}), secondValue);
        return map;
    }

    // XORs data with a repeating key and reads the result as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // Each data byte is XORed in place with the key byte at the same position modulo the key
        // length; for 3 data bytes and a 2-byte key, k runs 0, 1, 0.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static class Result {

    }
}
