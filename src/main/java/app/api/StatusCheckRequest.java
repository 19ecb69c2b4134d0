/*
 * Builds a request that checks an order: it sends the current session id, orderId and an int type,
 * with addHashSign on. A null callback is replaced by a NoopCallback. parseErrorCode reads one
 * code field and treats only 200 as success, setting no payload. The URL is the base URL plus a
 * path rebuilt by XOR with a repeating two-byte mask.
 */
package app.api;

import android.text.TextUtils;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.text.UiHelper;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusCheckRequest extends SessionManager.ApiRequest {

    public String orderId;
    public int type;

    public StatusCheckRequest(String orderId, int type, EventCallback eventCallback) {
        super(false);
        // A missing callback falls back to NoopCallback, as in PaymentRequest and
        // TokenVerifyRequest.
        if (eventCallback != null) {
            this.callback = eventCallback;
        } else {
            this.callback = new NoopCallback(this);
        }
        this.addHashSign = true;
        this.orderId = orderId;
        this.type = type;
    }


    // Returns 1 on success and 2 on failure.
    @Override
    public int parseErrorCode(String json) {
        // A null or empty reply fails before parsing.
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        int statusCode;
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final byte[] nameBytes = {};
            final byte[] mask = {78, 127};
            for (int i = 0, j = 0; i < nameBytes.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                nameBytes[i] ^= mask[j];
            }
            // optInt returns 0 for a missing or non-numeric field, which fails the 200 check
            // below.
            statusCode = jsonObject.optInt(new String(nameBytes, StandardCharsets.UTF_8));
            if (statusCode == 200) {
                return 1;
            }
        } catch (final JSONException e) {
            // Bad JSON is printed and turns into 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        final String baseUrl = NetConfig.getBaseUrl();
        final byte[] pathBytes = {};
        final byte[] mask = {-109, -96};
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            pathBytes[i] ^= mask[j];
        }
        // Base URL and decoded path are joined directly.
        return baseUrl + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getExtraParams() {
        final HashMap<String, String> params = new HashMap<>();
        final StringDecoder decoder = DecoderHolder.decoder;
        // The session id is fetched from app.session4.SessionManager at build time.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), app.session4.SessionManager.instance.getSessionId());
        params.put(decoder.decode(new byte[]{}, new byte[]{}), orderId);
        final String typeKey = decoder.decode(new byte[]{}, new byte[]{});
        // The map holds only String values, so the int type is handed to UiHelper.putIntoMap
        // together with the map and its key instead of being put directly.
        UiHelper.putIntoMap(new StringBuilder(), type, "", params, typeKey);
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
