/*
 * Builds a hash-signed request with caching turned off that sends a user name and a token, and
 * wraps the reply's status code in a Settings2 object as the payload. getUrl joins the base URL
 * with a decoded path, getExtraParams carries the two fields under locally XOR-decoded names, and
 * getParams returns null. parseErrorCode treats two status codes, 200 and 203007, as success.
 */
package api.task;

import app.bridge.ViewUtils;
import codec.StringDecoder;
import codec.DecoderHolder;
import app.logging4.FileLogger;
import app.model7.Settings2;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends SessionManager.ApiRequest {

    public static final String LOG_TAG;

    public String userName;
    public String token;

    static {
        byte[] data = {};
        byte[] key = {-114, -77};
        // XOR the bytes with the repeating key
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        LOG_TAG = new String(data, StandardCharsets.UTF_8);
    }

    public LoginTask(String userName, String token,
                     EventCallback callback) {
        super(true);
        this.userName = userName;
        this.token = token;
        this.callback = callback;
        // This is the only task in this set that sets fromCache to false.
        this.fromCache = false;
        this.addHashSign = true;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseErrorCode(String responseValue) {
        StringDecoder decoder = DecoderHolder.decoder;
        String tag = decoder.decode(new byte[]{}, new byte[]{});
        // The reply goes to app.log.FileLogger under a tag decoded just above, not under LOG_TAG;
        // LOG_TAG is used only when JSON parsing fails.
        app.log.FileLogger.logTagged(tag, ViewUtils.appendDecoded(decoder, new byte[]{}, new byte[]{}, new StringBuilder(), responseValue));
        try {

            JSONObject object = new JSONObject(responseValue);

            // 0 when the status field is missing or not numeric, which ends in result 2.
            int code = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            // optJSONObject returns null instead of throwing when the field is missing.
            JSONObject jsonObject = object.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            // Read but not used
            int defaultValue = Settings2.MAX_COUNT;
            Settings2 settings2 = new Settings2();
            settings2.timeoutMs = code;
            // payload is set before the status check, so a reply with code 500 still leaves a
            // Settings2 whose timeoutMs is 500 while the method returns 2.
            payload = settings2;

            // Two codes count as success: 200 or 203007, and either one returns 1.
            if (code == 200 || code == 203007) {
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            FileLogger.logError(LOG_TAG, e);
        } catch (Exception e) {
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        byte[] data = {};
        byte[] key = {-24, 45};
        // XOR the bytes with the repeating key
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        // A fresh array on each call, so the in-place XOR starts from the literal bytes every
        // time.
        byte[] nameData = {};
        byte[] nameKey = {43, 7};
        // XOR the bytes with the repeating key
        for (int i = 0, k = 0; i < nameData.length; i++, k++) {
            if (k >= nameKey.length) {
                k = 0;
            }
            nameData[i] ^= nameKey[k];
        }
        params.put(new String(nameData, StandardCharsets.UTF_8), userName);
        byte[] tokenData = {};
        byte[] tokenKey = {-47, -124};
        // Same two-byte repeating-key loop, with a separate key that produces the token's field
        // name.
        for (int i = 0, k = 0; i < tokenData.length; i++, k++) {
            if (k >= tokenKey.length) {
                k = 0;
            }
            tokenData[i] ^= tokenKey[k];
        }
        params.put(new String(tokenData, StandardCharsets.UTF_8), token);
        return params;
    }
}
