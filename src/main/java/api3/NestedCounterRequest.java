/*
 * Builds a session-bound API call to the base URL plus a decoded suffix, and reads a number from
 * an object nested in the JSON reply. getExtraParams supplies the session id under a decoded key.
 * parseErrorCode checks for status 200, reads two integers from the nested object, and keeps only
 * the second in a NestedCounterResult stored in payload. It returns 1 when that succeeds and 2 for
 * an empty body, another status or malformed JSON.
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

public class NestedCounterRequest extends app.net.request.SessionManager.ApiRequest {

    /**
     * Carries one integer from the reply; parseErrorCode creates it and places it in payload.
     */
    public static class NestedCounterResult {
        public int value;
    }

    public NestedCounterRequest(EventCallback callback) {
        super(true);
        this.callback = callback;
        this.addHashSign = true;
    }

    @Override
    public int parseErrorCode(String response) {
        StringDecoder decoder = DecoderHolder.decoder;
        // return values are discarded
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});

        // Both null and an empty string return 2 without parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject root = new JSONObject(response);
            // A missing or non-numeric status reads as 0 and so fails the 200 test.
            int status = root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            if (status != 200) {
                return 2;
            }

            // getJSONObject throws when the nested object is absent; the JSONException is caught
            // below and the method returns 2 instead of throwing.
            JSONObject upperObject = root.getJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            int anotherValue = upperObject.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            // Both reads default to 0 when their keys are missing, so a nested object lacking them
            // still gives success with value 0.
            int value = upperObject.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);

            NestedCounterResult result = new NestedCounterResult();
            result.value = value;
            // payload changes only on this success path; every failure returns 2 and leaves it
            // untouched.
            payload = result;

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
        byte[] mask = {-127, 70};
        // The mask index restarts at 0 after its last byte, so byte i is XORed with mask[i % 2],
        // for example bytes 0 to 3 with mask[0], mask[1], mask[0], mask[1].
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
        byte[] mask = {37, 115};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        // The decoded key carries the session id taken from the current session object.
        map.put(new String(data, StandardCharsets.UTF_8), app.session4.SessionManager.instance.getSession().sessionId);
        return map;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
