/*
 * Sends a session ID and the device's current language to a path under the configured base URL,
 * with hash signing turned on. On status 200 the parse step wraps a token from the response's data
 * object in a Result and stores it as payload, returning 1. An empty body, any other status or
 * malformed JSON returns 2.
 */
package app.request6;

import android.text.TextUtils;

import codec.StringDecoder;
import app.network3.NetConfig;
import codec.DecoderHolder;
import app.util5.EventCallback;
import app.net.request.SessionManager.ApiRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionRequest extends ApiRequest {

    public String sessionId;

    public SessionRequest(String sessionId, EventCallback callback) {
        super(false);
        // Stored as given, so a null callback stays null here.
        this.callback = callback;
        // Inherited flag, set true here as in UserInfoRequest.
        addHashSign = true;
        this.sessionId = sessionId;
    }

    @Override
    public String getUrl() {
        String base = NetConfig.getBaseUrl();
        byte[] path = {};
        byte[] mask = {80, -29};
        // XOR-decode the path with the repeating mask
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            path[i] ^= mask[j];
        }
        return base + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> map = new HashMap<>();
        byte[] idName = {};
        byte[] idMask = {-55, -82};
        // XOR-decode the parameter name with the repeating mask
        for (int i = 0, j = 0; i < idName.length; i++, j++) {
            if (j >= idMask.length) {
                j = 0;
            }
            idName[i] ^= idMask[j];
        }
        map.put(new String(idName, StandardCharsets.UTF_8), sessionId);
        // Read on every call, so the language follows the current default locale, e.g. "en".
        String language = Locale.getDefault().getLanguage();
        byte[] languageName = {};
        byte[] languageMask = {125, 103};
        for (int i = 0, j = 0; i < languageName.length; i++, j++) {
            if (j >= languageMask.length) {
                j = 0;
            }
            languageName[i] ^= languageMask[j];
        }
        map.put(new String(languageName, StandardCharsets.UTF_8), language);
        return map;
    }

    @Override
    public int parseErrorCode(String body) {
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        StringDecoder decoder2 = DecoderHolder.decoder;
        try {
            JSONObject jsonObject = new JSONObject(body);
            // A missing status reads as 0 and so returns 2.
            int statusCode = jsonObject.optInt(decoder2.decode(new byte[]{}, new byte[]{127, -68}));
            if (statusCode == 200) {
                JSONObject dataObject = jsonObject.optJSONObject(decoder2.decode(new byte[]{}, new byte[]{}));
                dataObject.optString(decoder2.decode(new byte[]{}, new byte[]{}));
                dataObject.optString(decoder2.decode(new byte[]{}, new byte[]{}));
                // optString yields "" rather than null for a missing field, so token is never
                // null.
                String token = dataObject.optString(decoder2.decode(new byte[]{}, new byte[]{}));

                Result result = new Result();
                result.token = token;
                payload = result;
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }


    /**
     * Non-static inner class, so each Result is created through an enclosing SessionRequest.
     */
    public class Result {
        public String token;
    }
}
