/*
 * Requests a list of offers for a caller-supplied key, which is sent as the only extra parameter.
 * Like PageSearchRequest, it passes false to the parent constructor and leaves addHashSign unset.
 * Field names and the URL path are decoded inline with a repeating two-byte XOR mask. On a 200
 * reply the array is parsed by Offer.parseList into the payload, and every other outcome returns
 * 2.
 */
package api3;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ad.Offer;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;

public class KeyListRequest extends SessionManager.ApiRequest {
    public String key;

    public KeyListRequest(final String option, final EventCallback callback) {
        super(false);
        this.callback = callback;
        // The key is stored exactly as given, null included, and is only read when getExtraParams
        // builds the map.
        this.key = option;
    }

    @Override
    public int parseErrorCode(String responseText) {
        if (TextUtils.isEmpty(responseText)) {
            return 2;
        }

        try {
            JSONObject root = new JSONObject(responseText);
            // XOR-decode the field name
            byte[] encoded = {};
            byte[] mask = {(byte) 0xe8, (byte) 0x7b};
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                encoded[i] ^= mask[j];
            }
            // optInt gives 0 for a missing or non-numeric status, so such replies return 2.
            int code = root.optInt(new String(encoded, StandardCharsets.UTF_8));

            if (code == 200) {
                byte[] encoded2 = {};
                byte[] mask2 = {(byte) 0xeb, (byte) 0xd9};
                for (int i = 0, j = 0; i < encoded2.length; i++, j++) {
                    if (j >= mask2.length) {
                        j = 0;
                    }
                    encoded2[i] ^= mask2[j];
                }
                // optJSONArray returns null instead of throwing when the array is absent or not an
                // array, and that result goes straight to Offer.parseList.
                JSONArray offersJSON = root.optJSONArray(new String(encoded2, StandardCharsets.UTF_8));
                payload = Offer.parseList(offersJSON);
            } else {
                return 2;
            }

            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        String base = NetConfig.getBaseUrl();
        byte[] encoded = {};
        byte[] mask = {(byte) 0x41, (byte) 0xa9};
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            encoded[i] ^= mask[j];
        }
        return base + new String(encoded, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<String,String>();
        byte[] encoded = {};
        byte[] mask = {(byte) 0x8c, (byte) 0x2f};
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            encoded[i] ^= mask[j];
        }
        // The key is put unconditionally, unlike the optional values in sibling requests that are
        // skipped when empty.
        params.put(new String(encoded, StandardCharsets.UTF_8), key);
        return params;
    }
}
