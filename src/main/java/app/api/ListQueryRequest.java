/*
 * Builds a request that sends a phone number and a code and parses a JSON reply into a list. Keys
 * and the URL path are rebuilt at call time by XOR-ing byte arrays with repeating two-byte masks,
 * and the path is appended to NetConfig's base URL. On a reply code of 200, the array under the
 * decoded key goes to ItemListParser.parse, and the result becomes the inherited payload.
 */
package app.api;

import android.text.TextUtils;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.parse.ItemListParser;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ListQueryRequest extends SessionManager.ApiRequest {

    public String code;
    public String phone;

    public ListQueryRequest(String phone, String code, EventCallback eventCallback) {
        // Passes false to the base constructor and leaves addHashSign unset, unlike DetailRequest.
        super(false);
        this.callback = eventCallback;
        this.code = code;
        this.phone = phone;
    }

    // Returns 1 on success and 2 on failure.
    @Override
    public int parseErrorCode(String json) {
        // A null or empty reply fails with 2 at once.
        if (TextUtils.isEmpty(json)) return 2;
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final byte[] nameBytes = {};
            final byte[] mask = {60, 122};
            // This is the same mask loop as in getUrl: the index j wraps to 0 after each pair of
            // bytes, so the two mask bytes alternate over the whole key.
            for (int i = 0, j = 0; i < nameBytes.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                nameBytes[i] ^= mask[j];
            }
            // A missing or non-numeric code reads as 0 through optInt, which is not 200 and so
            // fails.
            final int retcode = jsonObject.optInt(new String(nameBytes, StandardCharsets.UTF_8));
            if (retcode == 200) {
                final byte[] nameBytes2 = {};
                final byte[] mask2 = {-21, -13};
                for (int i = 0, j = 0; i < nameBytes2.length; i++, j++) {
                    if (j >= mask2.length) {
                        j = 0;
                    }
                    nameBytes2[i] ^= mask2[j];
                }
                // optJSONArray gives null rather than throwing when the key is absent, and that
                // null is what ItemListParser.parse receives.
                payload = ItemListParser.parse(jsonObject.optJSONArray(new String(nameBytes2, StandardCharsets.UTF_8)));
                return 1;
            }
        } catch (final JSONException e) {
            // A JSON syntax error is printed and reported as failure 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        final String baseUrl = NetConfig.getBaseUrl();
        final byte[] pathBytes = {};
        final byte[] mask = {-6, 59};
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            pathBytes[i] ^= mask[j];
        }
        // The base URL and the decoded path are joined with nothing in between.
        return baseUrl + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getExtraParams() {
        final Map<String, String> params = new HashMap<>();
        final byte[] nameBytes = {};
        final byte[] mask = {-125, 35};
        for (int i = 0, j = 0; i < nameBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            nameBytes[i] ^= mask[j];
        }
        // Two entries are built, one per constructor field: code goes under the first decoded key
        // and phone under the second.
        params.put(new String(nameBytes, StandardCharsets.UTF_8), code);
        final byte[] nameBytes2 = {};
        final byte[] mask2 = {105, 64};
        for (int i = 0, j = 0; i < nameBytes2.length; i++, j++) {
            if (j >= mask2.length) {
                j = 0;
            }
            nameBytes2[i] ^= mask2[j];
        }
        params.put(new String(nameBytes2, StandardCharsets.UTF_8), phone);
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null; request data travels only through getExtraParams.
        return null;
    }

}
