/*
 * Builds a session-bound API call to the base URL plus a decoded suffix and reads a pair of
 * integers, a score and a rank, from the JSON reply. getExtraParams sends the session id from
 * SessionManager.getSessionId. parseErrorCode fills a PairResult in payload and returns 1 only
 * when the status is 200 and the nested object exists; every other outcome returns 2.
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
import app.util5.EventCallback;
import codec.DecoderHolder;
import codec.StringDecoder;

public class PairRequest extends app.net.request.SessionManager.ApiRequest {
    /**
     * Both fields are read from the same nested object and default to 0 when their keys are
     * missing.
     */
    public static class PairResult {
        public int rank;
        public int score;
    }

    public PairRequest(EventCallback callback) {
        super(true);
        this.addHashSign = true;

        this.callback = callback;
    }

    @Override
    public int parseErrorCode(String response) {
        // null or "" returns 2 before the JSON parser is reached.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject root = new JSONObject(response);
            StringDecoder decoder = DecoderHolder.decoder;
            int status = root.optInt(decoder.decode(new byte[]{}, new byte[]{-109, -48}));
            // Unlike the early returns of the other requests, a non-200 status falls through to
            // the shared return 2 at the end.
            if (status == 200) {
                // optJSONObject returns null instead of throwing, so a missing object is handled
                // by the null check and also ends in 2.
                JSONObject view = root.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                if (view != null) {
                    PairResult res = new PairResult();
                    res.score = view.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    res.rank = view.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    // payload is written only when both checks pass, just before returning 1.
                    payload = res;

                    return 1;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and also falls through to return 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        // decode the suffix with a repeating XOR mask
        byte[] data = {};
        byte[] mask = {-54, -34};
        // Resetting k at the mask length XORs byte i with mask[i % 2]; the result is decoded as
        // UTF-8.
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
        // decode the key with a repeating XOR mask
        byte[] data = {};
        byte[] mask = {15, 118};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        // Uses getSessionId() on the session singleton instead of reading sessionId off a session
        // object.
        map.put(new String(data, StandardCharsets.UTF_8), app.session4.SessionManager.instance.getSessionId());
        return map;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
