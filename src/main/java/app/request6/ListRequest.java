/*
 * Fetches a list of strings for the current user and keeps only the non-empty ones. The URL is the
 * base URL plus a path decoded by XOR with a repeating key. The single parameter maps an
 * XOR-decoded key to the session's user id. parseErrorCode walks status, then a nested object,
 * then an array, and stores the surviving entries as payload. Unlike the auth requests, it passes
 * false to the superclass and keeps the caller's callback.
 */
package app.request6;

import android.text.TextUtils;

import app.util5.EventCallback;

import app.net.request.SessionManager;

import app.network3.NetConfig;

import session.UserSession;

import app.util3.ChatUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRequest extends SessionManager.ApiRequest {

    public ListRequest(EventCallback callback) {
        super(false);
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        String baseUrl = NetConfig.getBaseUrl();
        // XOR the path bytes with a repeating key
        byte[] path = {};
        byte[] pathKey = {-33, -99};
        // The key index k wraps to 0 at idMask length, so byte i is XORed with the key byte at i %
        // 2.
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> map = new HashMap<>();
        // XOR the key bytes with a repeating key
        byte[] idKey = {};
        byte[] idMask = {55, 91};
        for (int i = 0, k = 0; i < idKey.length; i++, k++) {
            if (k >= idMask.length) {
                k = 0;
            }
            idKey[i] ^= idMask[k];
        }
        // The user id is read from the UserSession singleton each time the parameters are built,
        // not when the request is constructed.
        map.put(new String(idKey, StandardCharsets.UTF_8), UserSession.INSTANCE.getId());
        return map;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseErrorCode(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject ret = new JSONObject(data);
            // This class decodes its keys through ChatUtils.keyDecoderA rather than the decoder
            // holders used elsewhere.
            int code = ret.optInt(ChatUtils.keyDecoderA.decode(new byte[]{117, -75, 103, -75, 115, -78}, new byte[]{6, -63}));
            if (code == 200) {
                JSONObject jsonObject = ret.optJSONObject(ChatUtils.keyDecoderA.decode(new byte[0], new byte[0]));
                if (jsonObject == null) {
                    return 2;
                }
                JSONArray jsonArray = jsonObject.optJSONArray(ChatUtils.keyDecoderA.decode(new byte[0], new byte[0]));
                // A missing or empty array skips the whole block and reaches the final return of
                // 2.
                if (jsonArray != null && jsonArray.length() > 0) {
                    ArrayList rows = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String name = jsonArray.optString(i);
                        // Blank entries are dropped; for example, ["a", "", "b"] gives rows [a,
                        // b], while an array holding only blanks leaves rows empty and returns 2.
                        if (!TextUtils.isEmpty(name)) {
                            rows.add(name);
                        }
                    }
                    if (rows.size() > 0) {
                        // The payload is a raw ArrayList whose elements are all Strings.
                        payload = rows;
                        return 1;
                    } else {
                        return 2;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
