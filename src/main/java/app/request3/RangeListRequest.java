/*
 * Requests relation data for a start to end range: getUrl appends a fixed path to the configured
 * base URL, and getParams sends start and end. parseErrorCode checks a status field. Only when
 * that status is 200 does it store parseData's RelationSummary in payload and return 1; anything
 * else, including unparsable JSON, returns 2. Unlike PagedListRequest, parseData decodes its field
 * names inline and fills just one list, passing null for the second.
 */
package app.request3;

import app.model7.RelationSummary;
import app.model7.RelationUtils;
import app.net.request.SessionManager.ApiRequest;
import app.network3.NetConfig;
import app.text.UiHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RangeListRequest extends ApiRequest {

    /**
     * Both bounds are sent as given; nothing here checks that start is not greater than end.
     */
    public final int start;
    public final int end;

    public RangeListRequest(int start, int end) {
        super(true);
        this.start = start;
        this.end = end;
        addHashSign = true;
    }

    @Override
    public int parseErrorCode(String data) {
        try {
            JSONObject jsonData = new JSONObject(data);
            // XOR-decode the obfuscated bytes with the repeating key
            byte[] encoded = {};
            byte[] keyBytes = {-101, 76};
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
            // optInt returns 0 for a missing or non-numeric status, which is treated like any
            // other non-200 value.
            int sts = jsonData.optInt(new String(encoded, charset));
            if (sts == 200) {
                // A 200 body without a data object still returns 1, with payload set to null.
                payload = parseData(jsonData);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static RelationSummary parseData(JSONObject jsonObject) throws JSONException {
        // XOR-decode the obfuscated bytes with the repeating key
        byte[] encoded = {};
        byte[] keyBytes = {-41, -55};
        int index = 0;
        int keyIndex = 0;
        while (index < encoded.length) {
            // The literal 2 matches the two-byte key; a longer key would need this bound changed,
            // or key bytes past index 1 would never be used.
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encoded[index] ^= keyBytes[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // optJSONObject returns null when the field is absent or not an object, which makes
        // parseData return null.
        JSONObject dataJsonObj = jsonObject.optJSONObject(new String(encoded, charset));
        RelationSummary relationSummary = null;
        if (dataJsonObj != null) {
            byte[] encoded2 = {};
            byte[] keyBytes2 = {113, -31};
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
            // Only one list is parsed here; the second list argument is null, and the data object
            // itself also goes to fromJson.
            relationSummary = RelationSummary.fromJson(
                    RelationUtils.parseList(dataJsonObj.optJSONArray(new String(encoded2, charset2))),
                    null, dataJsonObj);
        }
        return relationSummary;
    }

    @Override
    public String getUrl() {
        // Rebuilt on every call from NetConfig's current base URL plus the decoded path.
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrlWithSuffix());
        // XOR-decode the obfuscated bytes with the repeating key
        byte[] encoded = {};
        byte[] keyBytes = {23, -40};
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
        // A new map per call: start goes under the first decoded key and end under the second,
        // both through UiHelper.putIntoMap.
        Map<String, String> params = new HashMap<>();
        // XOR-decode the obfuscated bytes with the repeating key
        byte[] encoded = {};
        byte[] keyBytes = {-118, -18};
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
        String startKey = new String(encoded, charset);
        UiHelper.putIntoMap(new StringBuilder(), start, "", params, startKey);
        byte[] encoded2 = {};
        byte[] keyBytes2 = {48, -86};
        int length2 = encoded2.length;
        int keyLength2 = keyBytes2.length;
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < length2) {
            if (keyIndex2 >= keyLength2) {
                keyIndex2 = 0;
            }
            encoded2[index2] ^= keyBytes2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        String endKey = new String(encoded2, charset2);
        UiHelper.putIntoMap(new StringBuilder(), end, "", params, endKey);
        return params;
    }

    @Override
    public Map<String, String> getExtraParams() {
        // No extra parameters beyond getParams.
        return null;
    }
}
