/*
 * Builds a signed API request that carries two caller-supplied strings and turns the JSON reply
 * into a success flag. getUrl appends a path, XOR-decoded and read as UTF-8, to the configured
 * base URL. getExtraParams maps XOR-decoded parameter names to the name and value fields.
 * parseErrorCode checks a status field against 200, reads a nested object and stores a FlagHolder
 * as payload.
 */
package app.auth4;

import android.text.TextUtils;

import codec.DecoderHolder;

import app.net.request.SessionManager;

import app.network3.NetConfig;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusRequest extends SessionManager.ApiRequest {

    public String name;

    public String value;

    public StatusRequest(String name, String value) {
        super(true);
        this.name = name;
        this.value = value;
        this.addHashSign = true;
    }

    @Override
    public String getUrl() {
        String baseUrl = NetConfig.getBaseUrl();
        // XOR the path bytes with a repeating key
        byte[] path = {};
        byte[] pathKey = {42, -13};
        // k wraps to 0 when it reaches the key length, so byte i is combined with pathKey[i % 2];
        // for example, bytes 0, 1 and 2 use 42, -13 and 42.
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        // The array is decoded in place, so the String is built only after the loop has run over
        // every byte.
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> map = new HashMap<>();
        // XOR the key bytes with a repeating key
        byte[] nameKey = {};
        byte[] nameMask = {34, 12};
        for (int i = 0, k = 0; i < nameKey.length; i++, k++) {
            if (k >= nameMask.length) {
                k = 0;
            }
            nameKey[i] ^= nameMask[k];
        }
        // The map is a HashMap, so insertion order is not kept; if the two decoded names came out
        // equal, the second put would replace this entry.
        map.put(new String(nameKey, StandardCharsets.UTF_8), name);
        byte[] valueKey = {};
        byte[] valueMask = {65, 107};
        for (int i = 0, k = 0; i < valueKey.length; i++, k++) {
            if (k >= valueMask.length) {
                k = 0;
            }
            valueKey[i] ^= valueMask[k];
        }
        map.put(new String(valueKey, StandardCharsets.UTF_8), value);
        return map;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseErrorCode(String data) {
        // A null or empty body returns 2 before any JSON parsing.
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject ret = new JSONObject(data);
            if (ret.optInt(DecoderHolder.decoder.decode(new byte[]{51, -94, 33, -94, 53, -91}, new byte[]{64, -42})) != 200) {
                return 2;
            }

            JSONObject data2 = ret.optJSONObject(DecoderHolder.decoder.decode(new byte[0], new byte[0]));
            if (data2 == null) {
                return 2;
            }

            FlagHolder flagHolder = new FlagHolder();
            // optInt yields 0 for a missing or non-numeric field, so a reply without this field
            // also counts as success.
            flagHolder.success = data2.optInt(DecoderHolder.decoder.decode(new byte[0], new byte[0])) == 0;
            payload = flagHolder;

            // 1 is returned only after payload holds the FlagHolder; a JSONException falls through
            // to the final return of 2.
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class FlagHolder {
        public boolean success;
    }
}
