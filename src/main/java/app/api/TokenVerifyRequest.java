/*
 * Builds a request that sends a token and an account, with the URL path chosen by the sandbox
 * flag: each mode uses its own XOR mask over the path bytes. A null callback is replaced by a
 * NoopCallback. parseErrorCode logs the raw reply through FileLogger before any check. On code 200
 * it reads an int from the data object into the inherited payload.
 */
package app.api;

import android.text.TextUtils;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.log.FileLogger;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenVerifyRequest extends SessionManager.ApiRequest {

    public String token;
    public String account;
    public boolean sandbox;

    public TokenVerifyRequest(boolean isSandBox, String account, String token, EventCallback eventCallback) {
        // Passes false to the base constructor and leaves addHashSign unset.
        super(false);
        if (eventCallback != null) {
            this.callback = eventCallback;
        } else {
            this.callback = new NoopCallback(this);
        }
        this.token = token;
        this.account = account;
        // The constructor stores the flag here, and getUrl reads it on every call, so changing
        // sandbox later changes the URL built.
        this.sandbox = isSandBox;
    }

    // Returns 1 on success and 2 on failure.
    @Override
    public int parseErrorCode(String json) {
        final StringDecoder decoder = DecoderHolder.decoder;
        // The reply is logged first, so null and empty replies are recorded as well before they
        // are rejected.
        FileLogger.logTagged(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}) + json);
        // A null or empty reply returns 2 after being logged.
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        int statusCode;
        try {
            final JSONObject jsonObject = new JSONObject(json);
            statusCode = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            // Only code 200 goes on to read the data object.
            if (statusCode == 200) {
                final JSONObject dataJson = jsonObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                // optInt gives 0 when the count field is absent, so success with no count stores 0
                // in payload.
                final int rewardCount = dataJson.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                // The int is autoboxed into payload, and only on success.
                payload = rewardCount;
                return 1;
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        final String baseUrl = NetConfig.getBaseUrl();
        final byte[] pathBytes = {};
        // The mask is picked from sandbox, so the same byte array decodes to a different path in
        // each mode.
        final byte[] mask = sandbox ? new byte[]{-54, -52} : new byte[]{59, 80};
        // XOR the path bytes with the repeating mask
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            pathBytes[i] ^= mask[j];
        }
        return baseUrl + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getExtraParams() {
        final Map<String, String> params = new HashMap<>();
        final byte[] nameBytes = {};
        final byte[] mask = {-14, 2};
        for (int i = 0, j = 0; i < nameBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            nameBytes[i] ^= mask[j];
        }
        // Two entries are built: token under the first decoded key and account under the second,
        // with each key using its own mask.
        params.put(new String(nameBytes, StandardCharsets.UTF_8), token);
        final byte[] nameBytes2 = {};
        final byte[] mask2 = {67, -62};
        for (int i = 0, j = 0; i < nameBytes2.length; i++, j++) {
            if (j >= mask2.length) {
                j = 0;
            }
            nameBytes2[i] ^= mask2[j];
        }
        params.put(new String(nameBytes2, StandardCharsets.UTF_8), account);
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null; all data is carried in getExtraParams.
        return null;
    }
}
