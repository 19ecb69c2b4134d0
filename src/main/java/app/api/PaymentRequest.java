/*
 * Builds a request that sends appId, secret and userId, plus an optional extra value, with the
 * base constructor flag true and addHashSign turned on. A null callback is replaced by a
 * NoopCallback, so callback is never left null by this constructor. parseErrorCode only judges the
 * reply and sets no payload, and it accepts two codes as success. Keys come from DecoderHolder's
 * shared decoder, while the URL path uses the inline repeating-mask XOR.
 */
package app.api;

import android.text.TextUtils;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequest extends SessionManager.ApiRequest {

    public String appId;
    public String secret;
    public String userId;
    public String extra;

    public PaymentRequest(String appId, String secret, String userId, String extra, EventCallback
            eventCallback) {
        super(true);
        final StringDecoder decoder = DecoderHolder.decoder;
        // These decode calls' results are discarded.
        decoder.decode(new byte[]{-73}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        this.appId = appId;
        this.secret = secret;
        this.userId = userId;
        this.extra = extra;
        // When the caller gives no callback, a NoopCallback built with this request is used
        // instead.
        if (eventCallback != null) {
            this.callback = eventCallback;
        } else {
            this.callback = new NoopCallback(this);
        }
        this.addHashSign = true;
    }

    // Returns 1 on success and 2 on failure.
    @Override
    public int parseErrorCode(String json) {
        // A null or empty reply is failure 2.
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        final JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            final byte[] nameBytes = {};
            final byte[] mask = {-105, 68};
            for (int i = 0, j = 0; i < nameBytes.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                nameBytes[i] ^= mask[j];
            }
            final int retcode = jsonObject.optInt(new String(nameBytes, StandardCharsets.UTF_8));
            // Both 200 and 203003 map to success 1; every other code, including the 0 that optInt
            // gives for a missing field, maps to 2.
            if (retcode == 200 || retcode == 203003) {
                return 1;
            }
        } catch (final JSONException e) {
            // Unparseable JSON is printed and reported as 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        final String baseUrl = NetConfig.getBaseUrl();
        final byte[] pathBytes = {};
        final byte[] mask = {34, 23};
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            pathBytes[i] ^= mask[j];
        }
        // The path decoded with this mask is appended directly to the base URL.
        return baseUrl + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getExtraParams() {
        // The three required fields are always put, even when null, while extra is checked first.
        final Map<String, String> params = new HashMap<>();
        final StringDecoder decoder = DecoderHolder.decoder;
        params.put(decoder.decode(new byte[]{}, new byte[]{}), appId);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), secret);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), userId);
        // TextUtils.isEmpty covers both null and "", so either one leaves the extra key out of the
        // map entirely.
        if (!TextUtils.isEmpty(extra)) {
            params.put(decoder.decode(new byte[]{}, new byte[]{}), extra);
        }
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
