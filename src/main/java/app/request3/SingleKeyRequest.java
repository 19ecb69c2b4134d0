/*
 * Looks up relation entries for a single string key: getParams sends the key under one decoded
 * parameter name, and getUrl appends a fixed path to the configured base URL. parseErrorCode
 * succeeds only when the status field is 200 and a top-level array is present and non-empty. In
 * that case it stores, in payload, a RelationSummary whose fans list holds the parsed entries, and
 * returns 1. Every other outcome returns 2.
 */
package app.request3;

import app.model7.RelationSummary;
import app.model7.RelationUtils;
import app.net.request.SessionManager.ApiRequest;
import app.network3.NetConfig;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util5.EventCallback;

public class SingleKeyRequest extends ApiRequest {

    /**
     * Sent as-is in getParams; a null key becomes a null map value, which HashMap permits.
     */
    public String key;

    public SingleKeyRequest(String key, EventCallback callback) {
        super(true);
        this.key = key;
        addHashSign = true;
        // A null callback is replaced by a NoopCallback bound to this request, so this constructor
        // never leaves callback null.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoopCallback(this);
        }
    }

    @Override
    public int parseErrorCode(String data) {
        try {
            JSONObject jsonData = new JSONObject(data);
            // XOR-decode the obfuscated bytes with the repeating key
            byte[] encoded = {};
            byte[] keyBytes = {-82, -7};
            int index = 0;
            int keyIndex = 0;
            while (index < encoded.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= keyBytes[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            int sts = jsonData.optInt(new String(encoded, charset));
            // optInt gives 0 for a missing status, so only an explicit 200 reaches the array
            // check.
            if (sts == 200) {
                byte[] encoded2 = {};
                byte[] keyBytes2 = {-58, -39};
                int index2 = 0;
                int keyIndex2 = 0;
                while (index2 < encoded2.length) {
                    if (keyIndex2 >= 2) {
                        keyIndex2 = 0;
                    }
                    encoded2[index2] ^= keyBytes2[keyIndex2];
                    index2++;
                    keyIndex2++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                JSONArray array = jsonData.optJSONArray(new String(encoded2, charset2));
                // Unlike the other requests, an empty or missing array fails with 2 even when the
                // status is 200, and payload is left unchanged.
                if (array != null && array.length() > 0) {
                    // Only fans is set; any other RelationSummary fields keep what its no-argument
                    // constructor gives them.
                    RelationSummary summary = new RelationSummary();
                    summary.fans = RelationUtils.parseList(array);
                    payload = summary;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        // Rebuilt per call from NetConfig's current base URL plus the decoded path.
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrlWithSuffix());
        // XOR-decode the obfuscated bytes with the repeating key
        byte[] encoded = {};
        byte[] keyBytes = {-84, -54};
        int length = encoded.length;
        int keyLength = keyBytes.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= keyBytes[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(encoded, charset)).toString();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // XOR-decode the obfuscated bytes with the repeating key
        byte[] encoded = {};
        byte[] keyBytes = {70, 62};
        int length = encoded.length;
        int keyLength = keyBytes.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= keyBytes[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The key goes in directly as the value, without the putIntoMap step that the list
        // requests use.
        params.put(new String(encoded, charset), key);
        return params;
    }

    @Override
    public Map<String, String> getExtraParams() {
        // No extra parameters beyond getParams.
        return null;
    }
}
