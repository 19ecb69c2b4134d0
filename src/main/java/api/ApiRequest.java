/*
 * Builds a session-managed API request that sends one value, with a hash signature, to a path
 * added to NetConfig's base URL. It also reduces the server's JSON reply to a result code. The log
 * tag, URL path, parameter key and JSON field name are kept as XOR-masked byte arrays and unmasked
 * by xorDecode when they are used. parseErrorCode returns 1 only when the named JSON field equals
 * 200. Any other case returns 2, including an empty body, a body that fails to parse, or a missing
 * or different value.
 */
package api;

import android.text.TextUtils;

import app.log.FileLogger;
import app.network3.NetConfig;
import app.net.request.SessionManager;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends SessionManager.ApiRequest {
    /**
     * Unmasked once, when the class loads; each later log call reuses the resulting string.
     */
    public static final String LOG_TAG = xorDecode(new byte[]{115, 25, 78, 18, 72, 18, 73, 3, 106, 18, 72, 4, 85, 25, 121, 31, 91, 25, 93, 18, 104, 18, 75, 2, 95, 4, 78}, new byte[]{58, 119});
    public String paramValue;

    public ApiRequest(String paramValue, EventCallback callback) {
        super(true);
        this.paramValue = paramValue;
        this.callback = callback;
        addHashSign = true;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + xorDecode(new byte[]{8, -73, 74, -85, 81, -14, 81, -20, 8, -76, 73, -87, 66, -81, 66, -82, 83, -14, 68, -75, 70, -77, 64, -72}, new byte[]{39, -35});
    }

    @Override
    public Map<String, String> getExtraParams() {
        HashMap<String, String> map = new HashMap<>();
        // HashMap accepts null values, so a null paramValue is sent under this key as it stands.
        map.put(xorDecode(new byte[]{55, -65, 45}, new byte[]{94, -37}), paramValue);
        return map;
    }

    @Override
    public int parseErrorCode(String resp) {
        // The raw response is logged before any checks, so empty and unparsable bodies are also
        // recorded.
        FileLogger.logTagged(LOG_TAG, xorDecode(new byte[]{-38, 47, -25, 32, -62, 19, -48, 50, -64, 45, -63, 2, -38, 47, -63, 36, -37, 53, -107, 124, -107}, new byte[]{-75, 65}) + resp);
        if (!TextUtils.isEmpty(resp)) {
            try {
                JSONObject json = new JSONObject(resp);
                // optInt yields 0 when the field is missing or not numeric, so such replies fall
                // through to 2.
                if (json.optInt(xorDecode(new byte[]{11, 124, 25, 124, 13, 123}, new byte[]{120, 8})) == 200) {
                    return 1;
                }
            } catch (JSONException e) {
                // A parse failure is only printed and then falls through to the generic result 2.
                e.printStackTrace();
            }
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    // XORs the bytes with the repeating key and reads them as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // The key index wraps to 0 after its last byte, so a two-byte key alternates: data
            // {d0,d1,d2} with key {k0,k1} gives d0^k0, d1^k1, d2^k0.
            if (k >= keyLength) {
                k = 0;
            }
            // The input array is overwritten in place; each call site passes a fresh array
            // literal, so nothing is unmasked twice.
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
