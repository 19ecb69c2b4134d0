/*
 * Builds a list request that sends a keyword, a numeric type and the SDK's common parameters to a
 * path under the configured base URL. The parse step turns one array from the response into the
 * inherited payload through KickOutItem.parseList. It returns 1 once the body parses as JSON and 2
 * for an empty body or malformed JSON.
 */
package app.request6;

import android.text.TextUtils;

import com.lorvavan.live.utils.CommonsSDK;
import app.network3.NetConfig;
import app.util5.EventCallback;
import app.kickout.KickOutItem;
import app.net.request.SessionManager.ApiRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ListRequest2 extends ApiRequest {

    public int type;
    public String keyword;

    public ListRequest2(int type, String keyword, EventCallback callback) {
        super(false);
        this.type = type;
        this.keyword = keyword;
        // A null callback is replaced with a NoopCallback bound to this request, so callback is
        // never null after construction.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new ApiRequest.NoopCallback(this);
        }
    }


    @Override
    public int parseErrorCode(String body) {
        // TextUtils.isEmpty is true for both null and "", so either returns 2 without parsing.
        if (TextUtils.isEmpty(body)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(body);
            byte[] listName = {};
            byte[] listMask = {-48, -14};
            // XOR-decode the field name with the repeating mask
            for (int i = 0, j = 0; i < listName.length; i++, j++) {
                if (j >= listMask.length) {
                    j = 0;
                }
                listName[i] ^= listMask[j];
            }
            // optJSONArray does not throw on a missing or non-array field, so 1 is returned even
            // then, with whatever parseList makes of the result stored as payload.
            payload = KickOutItem.parseList(jsonObject.optJSONArray(new String(listName, StandardCharsets.UTF_8)));
            return 1;
        } catch (JSONException e) {
            // Only JSONException is caught; other runtime exceptions reach the caller.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        // The URL is rebuilt on every call from the current base.
        String base = NetConfig.getBaseUrl();
        byte[] path = {};
        byte[] mask = {-85, -78};
        // XOR-decode the path with the repeating mask
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            path[i] ^= mask[j];
        }
        return base + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getExtraParams() {
        HashMap<String, String> map = new HashMap<>();
        byte[] keywordName = {};
        byte[] keywordMask = {-71, -116};
        // XOR-decode the parameter names with the repeating masks
        for (int i = 0, j = 0; i < keywordName.length; i++, j++) {
            if (j >= keywordMask.length) {
                j = 0;
            }
            keywordName[i] ^= keywordMask[j];
        }
        // HashMap accepts null values, so a null keyword is stored as null.
        map.put(new String(keywordName, StandardCharsets.UTF_8), this.keyword);
        byte[] typeName = {};
        byte[] typeMask = {-13, 49};
        for (int i = 0, j = 0; i < typeName.length; i++, j++) {
            if (j >= typeMask.length) {
                j = 0;
            }
            typeName[i] ^= typeMask[j];
        }
        // The int is sent as its decimal text; type 3 becomes "3".
        map.put(new String(typeName, StandardCharsets.UTF_8), String.valueOf(this.type));
        // Added after the request's own entries, so a common parameter with the same key
        // overwrites keyword or type.
        map.putAll(CommonsSDK.commonParams());
        return map;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
