/*
 * API request that builds its URL from NetConfig's base URL plus a fixed path, sends one fixed
 * extra parameter, and parses the response into a CommodityItem. parseErrorCode returns 1 after
 * storing the first matching record as payload, and 2 for empty, unparsable or unmatched
 * responses.
 */
package app.user;

import android.text.TextUtils;

import codec.DecoderHolder;
import commodity.CommodityItem;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends SessionManager.ApiRequest {

    /**
     * Compared against one field of each result record in parseErrorCode to pick the record that
     * becomes a CommodityItem.
     */
    public static final String TYPE_CODE;

    static {
        // XOR the bytes with the repeating mask
        byte[] typeBytes = {};
        byte[] typeMask = {-117, 32};
        // With the two-byte mask, even indexes are XORed with typeMask[0] and odd ones with
        // typeMask[1].
        for (int i = 0, j = 0; i < typeBytes.length; i++, j++) {
            if (j >= typeMask.length) {
                j = 0;
            }
            typeBytes[i] ^= typeMask[j];
        }
        TYPE_CODE = new String(typeBytes, StandardCharsets.UTF_8);
    }

    public UserInfoRequest(EventCallback callback) {
        super(true);
        this.callback = callback;
        addHashSign = true;
    }

    @Override
    public int parseErrorCode(String data) {
        // Empty or null data counts as failure (2) without any attempt to parse.
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(data);
            byte[] codeBytes = {};
            byte[] codeMask = {-30, 88};
            for (int i = 0, j = 0; i < codeBytes.length; i++, j++) {
                if (j >= codeMask.length) {
                    j = 0;
                }
                codeBytes[i] ^= codeMask[j];
            }
            // Only a status of exactly 200 under the decoded key reaches record matching. A
            // missing key reads as 0 through optInt and falls through to the final return 2.
            if (json.optInt(new String(codeBytes, StandardCharsets.UTF_8)) == 200) {
                byte[] resultsBytes = {};
                byte[] resultsMask = {-47, 65};
                for (int i = 0, j = 0; i < resultsBytes.length; i++, j++) {
                    if (j >= resultsMask.length) {
                        j = 0;
                    }
                    resultsBytes[i] ^= resultsMask[j];
                }
                JSONArray results = json.optJSONArray(new String(resultsBytes, StandardCharsets.UTF_8));
                // A missing or empty results array skips the loop and returns 2.
                if (results != null && results.length() > 0) {
                    for (int i = 0; i < results.length(); i ++) {
                        JSONObject record = results.optJSONObject(i);
                        // The first record whose field equals TYPE_CODE wins. With three records
                        // where only the second matches, the loop stops at index 1, fills the item
                        // from that record and returns 1 without looking at the third.
                        if (TYPE_CODE.equals(record.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{-34, -43})))) {
                            CommodityItem item = new CommodityItem();
                            item.id = record.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                            item.price = record.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                            item.imageUrl = record.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                            item.name = record.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                            payload = item;
                            return 1;
                        }
                    }
                }
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        // The path is appended directly, so any separator between the base URL and the path has to
        // come from one of the two strings.
        String baseUrl = NetConfig.getBaseUrl();
        byte[] pathBytes = {};
        byte[] pathMask = {-36, -85};
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            pathBytes[i] ^= pathMask[j];
        }
        return baseUrl + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        byte[] keyBytes = {11, -126};
        byte[] keyMask = {100, -15};
        for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
            if (j >= keyMask.length) {
                j = 0;
            }
            keyBytes[i] ^= keyMask[j];
        }
        String key = new String(keyBytes, StandardCharsets.UTF_8);
        byte[] valueBytes = {};
        byte[] valueMask = {-30, 42};
        for (int i = 0, j = 0; i < valueBytes.length; i++, j++) {
            if (j >= valueMask.length) {
                j = 0;
            }
            valueBytes[i] ^= valueMask[j];
        }
        params.put(key, new String(valueBytes, StandardCharsets.UTF_8));
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null rather than an empty map; only getExtraParams supplies parameters here.
        return null;
    }
}
