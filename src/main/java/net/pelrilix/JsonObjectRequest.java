/*
 * Sends the session id and two integer codes from the caller as extra parameters to a decoded path
 * under the base URL. A non-empty response is parsed as a whole into a JSONObject, which is stored
 * as the payload.
 */
package net.pelrilix;

import android.text.TextUtils;

import app.util5.EventCallback;
import codec.StringDecoder;
import app.network3.NetConfig;
import codec.DecoderHolder;
import app.net.request.SessionManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends app.net.request.SessionManager.ApiRequest {


    /**
     * Both codes are fixed at construction and sent as decimal strings; for example, 7 is sent as
     * "7".
     */
    public final int firstCode;
    public final int secondCode;

    public JsonObjectRequest(int code, int code2, EventCallback callback) {
        super(false);
        firstCode = code;
        secondCode = code2;
        super.callback = callback;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        // XOR-decode the path suffix
        byte[] data = {};
        // Same cyclic XOR loop as in getUrl of the gift guide request, with a different two-byte
        // key; j wraps to 0 after every second byte.
        byte[] key = {-57, 118};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < dataLength) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(data, charset)).toString();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> extraParams = new HashMap<>();
        StringDecoder decoder = DecoderHolder.decoder;
        // Three entries are put under separately decoded keys; if two keys decode to the same
        // string, the later put overwrites the earlier one in the HashMap.
        extraParams.put(decoder.decode(new byte[]{}, new byte[]{}), app.session4.SessionManager.instance.getSessionId());
        extraParams.put(decoder.decode(new byte[]{}, new byte[]{}), firstCode + "");
        extraParams.put(decoder.decode(new byte[]{}, new byte[]{}), secondCode + "");
        return extraParams;
    }

    @Override
    public int parseErrorCode(String data) {

        // A null or empty body returns 2; any other body returns 1, even if it is not valid JSON,
        // in which case payload keeps its prior value.
        if (TextUtils.isEmpty(data)) {
            return 2;
        }

        try {
            // No status field is examined; the whole response object becomes the payload.
            this.payload = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 1;

    }


}
