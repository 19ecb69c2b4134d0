/*
 * Builds a session-bound request that sends the session id and a status number, and checks only
 * whether the reply reports status 200. The constructor passes false to the base class and sets no
 * callback. parseErrorCode logs every response before checking it and never sets payload, so the
 * caller learns only 1 for success or 2 for failure.
 */
package api3;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.FileLogger;
import app.network3.NetConfig;
import app.net.request.SessionManager;
import app.text.UiHelper;
import codec.DecoderHolder;
import codec.StringDecoder;

public class SimpleRequest extends app.net.request.SessionManager.ApiRequest {

    /**
     * Sent as a request parameter by getExtraParams; set it before the parameters are built, as it
     * defaults to 1.
     */
    public int status = 1;

    public SimpleRequest() {
        super(false);
        this.addHashSign = true;
    }

    @Override
    public int parseErrorCode(String response) {
        StringDecoder decoder = DecoderHolder.decoder;
        // Logging runs first, so a null or empty response is also recorded before the empty check
        // rejects it.
        FileLogger.logTagged(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}) + response);
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject root = new JSONObject(response);
            // A missing status reads as 0 and fails; the rest of the body is ignored.
            int status = root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            if (status != 200) {
                return 2;
            }
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        // decode the suffix with a repeating XOR mask
        byte[] data = {};
        byte[] mask = {22, -120};
        // k wraps at the mask length, so byte i uses mask[i % 2] before UTF-8 decoding.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> map = new HashMap<>();

        // decode both keys with a repeating XOR mask
        byte[] data = {};
        byte[] mask = {61, -97};
        // Each key has its own two-byte mask, but both loops wrap the mask index the same way.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        map.put(new String(data, StandardCharsets.UTF_8), app.session4.SessionManager.instance.getSessionId());

        byte[] data2 = {};
        byte[] mask2 = {-12, 115};
        for (int i = 0, k = 0; i < data2.length; i++, k++) {
            if (k >= mask2.length) {
                k = 0;
            }
            data2[i] ^= mask2[k];
        }
        String statusKey = new String(data2, StandardCharsets.UTF_8);
        // The status field, not a constant, is passed to UiHelper.putIntoMap under the second
        // decoded key, so changes to it after construction are sent.
        UiHelper.putIntoMap(new StringBuilder(), status, "", map, statusKey);
        return map;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
