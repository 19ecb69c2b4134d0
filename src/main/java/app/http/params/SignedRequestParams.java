/*
 * Describes an API request whose URL is the configured base URL plus a path decoded at call time,
 * and whose parameters carry the user, session, device, version and language strings given at
 * construction. Parameter names are produced through DecoderHolder.decoder on each getParams call.
 */
package app.http.params;

import app.net.request.SessionManager;

import app.network3.NetConfig;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SignedRequestParams extends SessionManager.ApiRequest {
    public String userId;
    public String sessionId;
    public String deviceId;
    public String appVersion;
    public String language;

    public SignedRequestParams(String userId, String sessionId, String deviceId, String appVersion, String language) {
        super(false);
        this.userId = userId;
        this.sessionId = sessionId;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.language = language;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        // XOR-decodes the string in place
        byte[] encoded = {};
        // The key is applied cyclically: byte i is XORed with key[i % 2], with j reset to 0 once
        // it passes the key's end.
        byte[] key = {9, 107};
        int i = 0;
        int j = 0;
        while (i < encoded.length) {
            if (j >= key.length) {
                j = 0;
            }
            encoded[i] ^= key[j];
            i++;
            j++;
        }
        // The decoded bytes are read as UTF-8 and appended after the base URL.
        return builder.append(new String(encoded, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public int parseErrorCode(String jsonStr) {
        return 0;
    }

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        // Each call builds a new map; if two decoded names were equal, the later put would replace
        // the earlier value.
        HashMap<String, String> params = new HashMap<>();
        params.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), userId);
        params.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), sessionId);
        params.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), deviceId);
        params.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), appVersion);
        params.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), language);
        return params;
    }
}
