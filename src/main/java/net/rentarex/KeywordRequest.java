/*
 * Sends a keyword query to the base URL plus a path built with XOR. The extra params carry the
 * keyword, the current session id, client info and one fixed pair. parseErrorCode logs each raw
 * response and returns 1 only when the code field is 200. Unlike DefaultRequest, it stores no
 * payload.
 */
package net.rentarex;

import android.text.TextUtils;

import app.util5.EventCallback;

import codec.DecoderHolder;
import codec.StringDecoder;

import com.lorvavan.live.utils.CommonsSDK;

import app.network3.NetConfig;

import app.net.request.SessionManager.ApiRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.log.FileLogger;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.request.SessionManager;

public class KeywordRequest extends ApiRequest {

    /**
     * Set in the constructor and read on every getExtraParams call.
     */
    public String keyword;

    public KeywordRequest(String keyword, EventCallback c) {
        super(true);
        this.callback = c;
        this.keyword = keyword;
    }

    @Override
    public int parseErrorCode(String response) {
        StringDecoder decoder = DecoderHolder.DECODER;
        // Logging happens before the empty check, so empty responses are logged too. String
        // concatenation turns a null response into the text null.
        FileLogger.logTagged(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}) + response);
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject obj = new JSONObject(response);
            // A missing code field reads as 0, and non-JSON text throws. Both cases end in 2.
            int code = obj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            if (code == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = NetConfig.getBaseUrl();
        byte[] pathBytes = {};
        byte[] pathKey = {-65, 34};
        // Same wrap rule as the other XOR loops: byte i uses key byte i mod 2.
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            pathBytes[i] ^= pathKey[k];
        }
        return baseUrl + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        // Builds a new map on each call, so the session id and client info are read when the
        // request asks for them, not when it is constructed.
        Map<String, String> params = new HashMap<>();
        StringDecoder decoder = DecoderHolder.DECODER;
        params.put(decoder.decode(new byte[]{}, new byte[]{}), keyword);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), app.session4.SessionManager.instance.getSessionId());
        params.put(decoder.decode(new byte[]{}, new byte[]{}), CommonsSDK.getClientInfo());
        params.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        return params;
    }
}
