/*
 * Requests one page of relation data: getUrl appends a fixed path to the configured base URL, and
 * getParams sends the page number and page size. parseErrorCode reads a status field from the
 * response body. Only when that status equals 200 does it store the RelationSummary built by
 * parseData in payload and return 1; every other outcome, including unparsable JSON, returns 2.
 * parseData is static, so it needs no request instance to turn a body into a summary.
 */
package app.request3;

import codec.StringDecoder;
import codec.DecoderHolder;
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

public class PagedListRequest extends ApiRequest {

    /**
     * Fixed at construction, so each instance fetches a single page; a different page needs a new
     * request.
     */
    public final int page;
    public final int pageSize;

    public PagedListRequest(int page, int pageSize) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        addHashSign = true;
    }

    @Override
    public int parseErrorCode(String data) {
        try {
            JSONObject jsonData = new JSONObject(data);
            // XOR-decode the obfuscated bytes with the repeating key
            byte[] encoded = {};
            byte[] keyBytes = {-96, -92};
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
            // optInt yields 0 when the field is missing or not numeric, so such a body falls
            // through to 2.
            int sts = jsonData.optInt(new String(encoded, charset));
            if (sts == 200) {
                // A 200 body with no data object still returns 1, but payload is then null; if
                // parseData throws, payload keeps its previous value and the catch returns 2.
                payload = parseData(jsonData);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Reads a nested data object and passes two parsed arrays plus that object to
     * RelationSummary.fromJson; returns null when the data object is absent. The field names come
     * from DecoderHolder's shared decoder rather than from inline loops.
     */
    public static RelationSummary parseData(JSONObject jsonObject) throws JSONException {
        StringDecoder decoder = DecoderHolder.decoder;
        RelationSummary relationSummary = null;
        JSONObject dataJsonObj = jsonObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
        if (dataJsonObj != null) {
            relationSummary = RelationSummary.fromJson(
                    RelationUtils.parseList(dataJsonObj.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}))),
                    RelationUtils.parseList(dataJsonObj.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}))),
                    dataJsonObj);
        }
        return relationSummary;
    }

    @Override
    public String getUrl() {
        // The URL is rebuilt on each call from NetConfig's current base plus the decoded path.
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrlWithSuffix());
        // XOR-decode the obfuscated bytes with the repeating key
        byte[] encoded = {};
        byte[] keyBytes = {101, 100};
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
        // A fresh map is built per call, with page under the first decoded key and pageSize under
        // the second.
        Map<String, String> params = new HashMap<>();
        // XOR-decode the obfuscated bytes with the repeating key
        byte[] encoded = {};
        byte[] keyBytes = {-21, 21};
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
        String pageKey = new String(encoded, charset);
        UiHelper.putIntoMap(new StringBuilder(), page, "", params, pageKey);
        byte[] encoded2 = {};
        byte[] keyBytes2 = {74, -86};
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
        String pageSizeKey = new String(encoded2, charset2);
        UiHelper.putIntoMap(new StringBuilder(), pageSize, "", params, pageSizeKey);
        return params;
    }

    @Override
    public Map<String, String> getExtraParams() {
        // No extra parameters are supplied beyond getParams.
        return null;
    }
}
