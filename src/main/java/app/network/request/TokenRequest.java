/*
 * Builds an API call that sends token, version, limit and name, and reports 1 when the response
 * carries a 200 status and a nested object. On success it stores an empty Payload in the inherited
 * payload field. The response keys are XOR-decoded inline inside parseErrorCode, while the
 * parameter keys come from DecoderHolder.decoder. getUrl joins NetConfig's base URL with a decoded
 * path. Unlike the other requests, it logs nothing before parsing.
 */
package app.network.request;

import android.text.TextUtils;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.text.UiHelper;
import app.util5.EventCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequest extends SessionManager.ApiRequest {

    public String token;
    public int limit;
    public String name;
    public int version;

    public TokenRequest(String token, int limit, String name, int version, EventCallback callback) {
        super(false);
        this.token = token;
        this.limit = limit;
        this.name = name;
        this.version = version;
        this.addHashSign = true;
        this.callback = callback;
    }

    // Returns 1 when the response was parsed successfully, 2 otherwise
    @Override
    public int parseErrorCode(String data) {
        if (TextUtils.isEmpty(data))
            return 2;

        try {
            JSONObject jsonObject = new JSONObject(data);
            // XOR-decode the code key with a repeating key
            byte[] codeBytes = {};
            // The status key is decoded on every parse, inside the try block and before the 200
            // check. Its index k wraps at the key length of 2.
            byte[] codeKey = {24, 39};
            int codeLength = codeBytes.length;
            int codeKeyLength = codeKey.length;
            int i = 0;
            int k = 0;
            while (i < codeLength) {
                if (k >= codeKeyLength) {
                    k = 0;
                }
                codeBytes[i] ^= codeKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // optInt returns 0 for a missing or non-numeric status, which fails this test and
            // leads to return 2.
            if (jsonObject.optInt(new String(codeBytes, charset)) == 200) {
                // XOR-decode the data key with a repeating key
                byte[] dataBytes = {};
                // The data key is decoded only after the status check passes, so a non-200
                // response skips this loop.
                byte[] dataKey = {-109, 107};
                int dataLength = dataBytes.length;
                int dataKeyLength = dataKey.length;
                int j = 0;
                int m = 0;
                while (j < dataLength) {
                    if (m >= dataKeyLength) {
                        m = 0;
                    }
                    dataBytes[j] ^= dataKey[m];
                    j++;
                    m++;
                }
                Charset dataCharset = StandardCharsets.UTF_8;
                Payload result = null;
                JSONObject jobj = jsonObject.optJSONObject(new String(dataBytes, dataCharset));

                // A missing or non-object data field leaves result null, and the method returns 2.
                if (jobj == null) {
                } else {
                    result = new Payload();
                }

                if (result != null) {
                    this.payload = result;
                    return 1;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and reported as 2 instead of being thrown.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        // The decoded path follows the base URL directly, with no separator added.
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        // XOR-decode the path with a repeating key
        byte[] bytes = {};
        byte[] key = {-66, -77};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(bytes, charset)).toString();
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        StringDecoder decoder = DecoderHolder.decoder;
        params.put(decoder.decode(new byte[]{}, new byte[]{}), this.token);
        // The integer fields are stored through UiHelper.putIntoMap with a fresh StringBuilder and
        // an empty prefix.
        UiHelper.putIntoMap(new StringBuilder(), version, "", params, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), limit, "", params, decoder.decode(new byte[]{}, new byte[]{}));
        params.put(decoder.decode(new byte[]{}, new byte[]{}), this.name);
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null, so the parameters are supplied only through getExtraParams.
        return null;
    }

    public static class Payload {
    }
}
