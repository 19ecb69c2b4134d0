/*
 * Builds the login call and parses its reply. getUrl joins the configured base URL with a path
 * recovered by XOR. getExtraParams sends the session id, account, password, device id and type,
 * plus the token when one is given. parseErrorCode returns 1 and stores a DetailRequest.DetailInfo
 * in payload when the reply's code is 200, and 2 in every other case, so callers should read
 * payload only after a 1.
 */
package api3;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util5.EventCallback;
import codec.StringDecoder;
import app.network3.NetConfig;
import app.net.request.SessionManager;
import codec.DecoderHolder;
import app.text.UiHelper;

public class LoginRequest extends app.net.request.SessionManager.ApiRequest {

    public String account;
    public String password;
    public String deviceId;
    public int type;
    public String token;

    public LoginRequest(String account, String password, String deviceId, String token, int type, EventCallback callback) {
        super(true);
        this.account = account;
        this.password = password;
        this.deviceId = deviceId;
        this.type = type;
        this.token = token;
        this.callback = callback;
        this.addHashSign = true;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        byte[] path = {};
        byte[] key = {-29, -95};
        int i = 0;
        int k = 0;
        // XOR the path bytes with the repeating key
        while (i < path.length) {
            // Resetting k to 0 reuses the two key bytes in turn: byte 0 takes key[0], byte 1 takes
            // key[1], and byte 2 takes key[0] again.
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
        StringDecoder decoder = DecoderHolder.decoder;
        Map<String, String> params = new HashMap<>();
        // The session id comes from app.session4.SessionManager, written out in full because the
        // imported SessionManager names a different class.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), app.session4.SessionManager.instance.getSession().sessionId);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), account);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), password);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), deviceId);
        String typeKey = decoder.decode(new byte[]{}, new byte[]{});
        // Every map key in this method comes from decoder.decode, so the field names sent to the
        // server are set by the decoder and not by these literals.
        UiHelper.putIntoMap(new StringBuilder(), type, "", params, typeKey);
        // TextUtils.isEmpty treats null and "" alike, so the token field is sent only when a
        // non-empty token was passed to the constructor.
        if (!TextUtils.isEmpty(token)) {
            params.put(decoder.decode(new byte[]{}, new byte[]{}), token);
        }
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    // Returns 1 when the response code is 200, otherwise 2
    @Override
    public int parseErrorCode(String json) {
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            JSONObject object = new JSONObject(json);
            // optInt yields 0 for a missing or non-numeric code, and that falls through to the
            // failure result 2.
            int code = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            JSONObject data = object.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            DetailRequest.DetailInfo info = new DetailRequest.DetailInfo();
            if (code == 200) {
                // Each field is read with an opt call, so a missing field becomes 0 or an empty
                // string rather than an exception.
                String title = data.optString(decoder.decode(new byte[]{}, new byte[]{}));
                long startTime = data.optLong(decoder.decode(new byte[]{}, new byte[]{}));
                long endTime = data.optLong(decoder.decode(new byte[]{}, new byte[]{}));
                int status = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                // This local type comes from the reply and shadows the field of the same name, so
                // info.type never holds the type that was sent.
                int type = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                long expireTime = data.optLong(decoder.decode(new byte[]{}, new byte[]{}));
                int rank = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                int level = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                info.status = status;
                info.type = type;
                info.expireTime = expireTime;
                info.rank = rank;
                info.level = level;
                info.title = title;
                info.startTime = startTime;
                info.endTime = endTime;
                // payload is assigned only on this path; after a failure it keeps whatever value
                // it had before.
                payload = info;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }


}
