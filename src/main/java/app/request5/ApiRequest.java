/*
 * Builds a request whose URL is the configured base URL plus a path decoded by cyclic XOR. Its
 * extra params carry the access token, mode and sign, and its reply is judged by a single integer
 * field. The constructor falls back to a NoopCallback when given null, and turns on cache use and
 * hash signing. accessToken, sign and mode are read only when getExtraParams runs, so they must be
 * set before that call.
 */
package app.request5;

import android.text.TextUtils;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.text.UiHelper;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends SessionManager.ApiRequest {
    public String accessToken;
    public String sign;
    /**
     * Passed to UiHelper.putIntoMap when the extra params are built; defaults to 1.
     */
    public int mode = 1;

    public ApiRequest(EventCallback callback) {
        super(true);
        // A null callback is replaced by a NoopCallback tied to this request, so the field is
        // never null after construction.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoopCallback(this);
        }
        this.fromCache = true;
        this.addHashSign = true;
    }

    @Override
    public int parseErrorCode(String content) {
        // Empty or null content yields 2, the same failure result as a wrong code or unparsable
        // JSON.
        if (TextUtils.isEmpty(content)) return 2;
        try {
            JSONObject json = new JSONObject(content);
            // XOR-encoded response key
            byte[] data = {};
            byte[] key = {41, 114};
            int dataLength = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            // XORs each data byte in place with the key, wrapping the key index past its end. With
            // a two-byte key, data byte 2 uses key[0] again.
            while (index < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            // optInt yields 0 when the field is missing or not numeric, so only an explicit 200
            // counts as success.
            int code = json.optInt(new String(data, StandardCharsets.UTF_8));
            if (code == 200) {
                // Success stores TRUE in payload and returns 1.
                this.payload = Boolean.TRUE;
                return 1;
            }
        } catch (JSONException e) {
            // A JSON parse failure is printed and falls through to the failure result 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = NetConfig.getBaseUrl();
        // XOR-encoded request path
        byte[] data = {};
        byte[] key = {-34, -22};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Same cyclic XOR as in parseErrorCode, with its own key. The decoded path is appended to
        // the base URL with no separator added.
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        return baseUrl + new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null; this request's fields are supplied through getExtraParams instead.
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        byte[] keyData = {};
        StringDecoder decoder = DecoderHolder.INSTANCE;
        // Every key in this map comes from the shared DecoderHolder decoder; the access token goes
        // under the first key.
        params.put(decoder.decode(keyData, new byte[]{}), this.accessToken);
        String decode = decoder.decode(new byte[]{}, new byte[]{});
        StringBuilder sb = new StringBuilder();
        // The mode entry is added by UiHelper.putIntoMap, which gets the builder, the mode, the
        // map and the decoded key, rather than by a direct put.
        UiHelper.putIntoMap(sb, this.mode, "", params, decode);
        // The sign goes in last. A decoded key equal to an earlier one would overwrite that entry,
        // since HashMap keeps one value per key.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), this.sign);
        return params;
    }
}
