/*
 * Posts two string values as request parameters to a path under NetConfig's base URL and parses
 * the reply body into a JSONObject payload. The constructor turns on both cache flags and stores
 * the callback. parseErrorCode returns 1 when the body is valid JSON and 2 otherwise, setting
 * payload in both cases.
 */
package app.feed2;

import android.text.TextUtils;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPostRequest extends SessionManager.ApiRequest {
    public String firstValue;
    public String secondValue;

    public JsonPostRequest(String str, String str2, EventCallback eventCallback) {
        super(true);
        this.firstValue = str;
        this.secondValue = str2;
        this.callback = eventCallback;
        // Both fromCache and useCache are turned on for every instance; firstValue and secondValue
        // stay public and can be changed before the request is sent.
        this.fromCache = true;
        this.useCache = true;
    }

    @Override
    public int parseErrorCode(String result) {
        JSONObject jSONObject;
        // The code starts at 2 and switches to 1 only when parsing succeeds. For example, an empty
        // body or the text "abc" gives 2 with a null payload, while "{}" gives 1.
        int i = 2;
        if (TextUtils.isEmpty(result)) {
            jSONObject = null;
        } else {
            try {
                jSONObject = new JSONObject(result);
                i = 1;
            } catch (JSONException e2) {
                jSONObject = null;
            }
        }
        // payload is overwritten on every parse, so a failed parse replaces any earlier object
        // with null.
        this.payload = jSONObject;
        return i;
    }

    @Override
    public Map<String, String> getParams() {
        // The map holds firstValue and secondValue under two decoded keys; HashMap accepts null
        // values, so a null value is stored as-is.
        HashMap hashMap = new HashMap();
        byte[] b = {};
        byte[] a = {40, 126};
        for (int i = 0, k = 0; i < b.length; i++, k++) {
            if (k >= a.length) {
                k = 0;
            }
            b[i] ^= a[k];
        }
        hashMap.put(new String(b, StandardCharsets.UTF_8), this.firstValue);
        byte[] b2 = {};
        byte[] a2 = {48, 125};
        for (int i = 0, k = 0; i < b2.length; i++, k++) {
            if (k >= a2.length) {
                k = 0;
            }
            b2[i] ^= a2[k];
        }
        hashMap.put(new String(b2, StandardCharsets.UTF_8), this.secondValue);
        return hashMap;
    }

    @Override
    public Map<String, String> getExtraParams() {
        // Returns null rather than an empty map.
        return null;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        // The path is appended directly after the base URL with no separator added between them.
        sb.append(NetConfig.getBaseUrl());
        byte[] b = {};
        byte[] a = {-8, 80};
        for (int i = 0, k = 0; i < b.length; i++, k++) {
            if (k >= a.length) {
                k = 0;
            }
            b[i] ^= a[k];
        }
        sb.append(new String(b, StandardCharsets.UTF_8));
        return sb.toString();
    }
}
