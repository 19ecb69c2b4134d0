/*
 * Network request sent when the user confirms a block action from the blacklist dialog. Its URL is
 * the configured base URL plus a path recovered at run time by XOR. Its extra parameters carry the
 * session id twice and the target user id. parseErrorCode turns the server reply into 1 or 2.
 */
package relation.presenter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import codec.DecoderHolder;
import app.network3.NetConfig;
import app.util5.EventCallback;
import app.session4.SessionManager;

public class BlackListRequest extends app.net.request.SessionManager.ApiRequest {

    public String userId;

    /**
     * addHashSign is set so the base request adds its hash signature. The callback receives the
     * outcome.
     */
    public BlackListRequest(String userId, EventCallback callback) {
        super(false);
        this.userId = userId;
        this.callback = callback;
        this.addHashSign = true;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        // Each byte of the data array is XORed with the two key bytes in turn, the key index
        // wrapping back to 0 after the last key byte, and the result is read as UTF-8.
        byte[] data = {};
        byte[] key = {51, 10};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(data, charset)).toString();
    }

    @Override
    public Map<String, String> getParams() {
        // No ordinary parameters are sent; all request values come from getExtraParams.
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        // The same session id goes under two decoder-produced keys, with the target user id
        // between them.
        HashMap<String, String> params = new HashMap<>();
        params.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                SessionManager.instance.getSessionId());
        params.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                userId);
        params.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                SessionManager.instance.getSessionId());
        return params;
    }

    /**
     * The argument is parsed as JSON, and one int field is read under a key recovered by the same
     * XOR loop. A value of 200 maps to 1, the code the callbacks in this package treat as success.
     * Any other value, or text that is not JSON, maps to 2.
     */
    @Override
    public int parseErrorCode(String serverErrorCode) {
        try {
            JSONObject jsonObject = new JSONObject(serverErrorCode);

            byte[] data = {};
            byte[] key = {-59, 74};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int keyIndex = 0;
            while (i < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            int code = jsonObject.optInt(new String(data, charset));

            return code == 200 ?
                    1 :
                    2;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
