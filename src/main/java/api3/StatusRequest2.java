/*
 * Sends a status call with no form fields to the base URL plus a path recovered by XOR. It returns
 * 1 when the reply's code field is 200 and 2 otherwise. Unlike the other requests here, it sets no
 * callback and stores no payload. It also recovers the code's field name with its own XOR loop
 * instead of using DecoderHolder.
 */
package api3;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.network3.NetConfig;
import app.net.request.SessionManager;

public class StatusRequest2 extends SessionManager.ApiRequest {

    public StatusRequest2() {
        super(false);
        this.addHashSign = true;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        byte[] path = {};
        byte[] key = {106, 73};
        int i = 0;
        int k = 0;
        // XOR the path bytes with the repeating key
        while (i < path.length) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
            i++;
            k++;
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getExtraParams() {
        // A new empty map is built on each call, so no map is shared between requests.
        return new HashMap<>();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    // Returns 1 when the response code is 200, otherwise 2
    @Override
    public int parseErrorCode(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject object = new JSONObject(result);
            byte[] codeName = {};
            byte[] key = {86, -113};
            int i = 0;
            int k = 0;
            // This is the same two-byte repeating XOR as in getUrl, applied here to the JSON field
            // name of the response code.
            while (i < codeName.length) {
                if (k >= key.length) {
                    k = 0;
                }
                codeName[i] ^= key[k];
                i++;
                k++;
            }
            int code = object.optInt(new String(codeName, StandardCharsets.UTF_8));
            // A missing or non-numeric code reads as 0 through optInt and so gives 2.
            if (code == 200) return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

}
