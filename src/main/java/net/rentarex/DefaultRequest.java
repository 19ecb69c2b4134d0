/*
 * Builds a request whose URL is the configured base URL plus a path made by XORing bytes with a
 * repeating two-byte key. It sends no params or extra params. The constructor stores the callback
 * and turns on hash signing. A response whose code field is 200 has another of its fields stored
 * as payload.
 */
package net.rentarex;

import android.text.TextUtils;

import app.util5.EventCallback;

import codec.StringDecoder;

import app.network3.NetConfig;

import app.net.request.SessionManager.ApiRequest;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import codec.DecoderHolder;

public class DefaultRequest extends ApiRequest {

    public DefaultRequest(EventCallback c) {
        super(true);
        this.callback = c;
        this.addHashSign = true;
    }

    @Override
    public int parseErrorCode(String response) {
        StringDecoder decoder = DecoderHolder.DECODER;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        // A null or empty response gives 2 before any parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject obj = new JSONObject(response);
            // optInt reads a missing code field as 0, so the method falls through to 2.
            int code = obj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            if (code == 200) {
                // 解析
                payload = obj.getString(decoder.decode(new byte[]{}, new byte[]{}));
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
        byte[] pathKey = {-38, 81};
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
        return null;
    }
}
