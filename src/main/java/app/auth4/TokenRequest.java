/*
 * Requests a token for a given name and extracts it from the JSON reply. The URL is the base URL
 * plus a path decoded by XOR with a repeating two-byte key. The parameters pair one decoded
 * constant with another and map a decoded key to name. parseErrorCode requires status 200 and a
 * nested object, then stores the token in a TokenData payload.
 */
package app.auth4;

import android.text.TextUtils;

import codec.DecoderHolder;

import app.net.request.SessionManager;

import app.network3.NetConfig;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequest extends SessionManager.ApiRequest {

    public final String name;

    public TokenRequest(String name) {
        super(true);
        this.name = name;
        this.addHashSign = true;
    }

    @Override
    public String getUrl() {
        String baseUrl = NetConfig.getBaseUrl();
        // XOR the path bytes with a repeating key
        byte[] path = {};
        byte[] pathKey = {-34, 37};
        // k resets once it reaches pathKey.length, so every byte at index i uses pathKey[i % 2].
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
        map.put(DecoderHolder.decoder.decode(new byte[0], new byte[0]), DecoderHolder.decoder.decode(new byte[0], new byte[0]));
        // Each key is decoded separately; if it matched the key used on the previous line, this
        // put would overwrite that entry.
        map.put(DecoderHolder.decoder.decode(new byte[0], new byte[0]), name);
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
            // Any status other than 200 returns 2, including a missing field, which optInt reads
            // as 0.
            if (ret.optInt(DecoderHolder.decoder.decode(new byte[0], new byte[]{-67, -89})) != 200) {
                return 2;
            }

            JSONObject data2 = ret.optJSONObject(DecoderHolder.decoder.decode(new byte[0], new byte[0]));
            if (data2 == null) {
                return 2;
            }

            TokenData tokenData = new TokenData();
            // optString returns an empty string when the field is absent, so the method can still
            // return 1 with an empty token.
            tokenData.token = data2.optString(DecoderHolder.decoder.decode(new byte[0], new byte[0]));
            data2.optString(DecoderHolder.decoder.decode(new byte[0], new byte[0]));
            payload = tokenData;

            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when the JSON fails to parse.
        return 2;
    }

    public static class TokenData {
        public String token;
    }
}
