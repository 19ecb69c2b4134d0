/*
 * Builds a paged request for the whisper conversation list and picks its endpoint by listType. A
 * successful response becomes a list of WhisperConvItem objects stored in payload.
 */
package app.whisper.model;

import app.text.UiHelper;

import app.net.request.SessionManager;

import app.network3.NetConfig;

import app.util5.EventCallback;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WhisperConvRequest extends SessionManager.ApiRequest {
    public int listType = 0;
    public int pageSize;
    public String query;

    /**
     * The first argument becomes listType, and fromCache and addHashSign are switched on for the
     * base class.
     */
    public WhisperConvRequest(int back, String search, int pageSize, EventCallback callback) {
        super(false);
        this.pageSize = pageSize;
        this.query = search;
        this.listType = back;
        this.callback = callback;
        this.fromCache = true;
        this.addHashSign = true;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        int k = 0;
        // k wraps to 0 at the key's end, so with a 2-byte key and 5 data bytes the key indices
        // used are 0,1,0,1,0; the caller's array is changed.
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public int parseErrorCode(String data) {
        try {
            JSONObject respObj = new JSONObject(data);
            // Any status other than 200 gives code 2 without touching payload, and malformed JSON
            // also gives 2.
            if (respObj.optInt(xorDecode(new byte[]{}, new byte[]{(byte) -107, (byte) 74})) != 200) {
                return 2;
            }
            // On success the parsed list becomes the payload, or null if the array field is
            // missing, and code 1 is returned.
            this.payload = WhisperConvItem.parseList(respObj.optJSONArray(xorDecode(new byte[]{}, new byte[]{(byte) -69, (byte) -62})));
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String buildUrl() {
        StringBuilder stringBuilder = new StringBuilder().append(NetConfig.getBaseUrl());
        // listType 0 selects one path and every other value selects the second.
        String str = this.listType == 0 ? xorDecode(new byte[]{}, new byte[]{(byte) 117, (byte) 59}) : xorDecode(new byte[]{}, new byte[]{(byte) -119, (byte) -94});
        return stringBuilder.append(str).toString();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        // Holds the page size, the search query (which may be null) and one fixed entry.
        Map<String, String> map = new HashMap();
        UiHelper.putIntoMap(new StringBuilder(), this.pageSize, "", map, DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
        map.put(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}), this.query);
        map.put(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}), DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
        return map;
    }
}
