/*
 * Requests one page of notices for the current session and returns that page's notices with a
 * total page count. getExtraParams sends the session id, the page index and one fixed decoded
 * key/value pair. parseErrorCode reads the status and, only on 200, pulls the notices array and
 * the page total from the data object. The payload is a Pair of total pages and the list from
 * Notice.parseList, and any other outcome returns 2 with payload unset.
 */
package api3;

import android.text.TextUtils;
import android.util.Pair;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ad.Notice;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.network3.NetConfig;
import app.session4.SessionManager;
import app.text.UiHelper;
import app.util5.EventCallback;

public class PagedListRequest extends app.net.request.SessionManager.ApiRequest {
    /**
     * Stored as given with no range check here, so a negative or past-the-end index is sent
     * unchanged.
     */
    public int pageIndex;

    public PagedListRequest(int pageIndex, final EventCallback callback) {
        super(true);
        this.pageIndex = pageIndex;
        this.callback = callback;
        this.addHashSign = true;
    }

    @Override
    public int parseErrorCode(String responseText) {
        if (TextUtils.isEmpty(responseText)) {
            return 2;
        }

        try {
            JSONObject root = new JSONObject(responseText);
            StringDecoder decoder = DecoderHolder.decoder;
            int code = root.optInt(decoder.decode(new byte[]{}, new byte[]{(byte) 0x6a, (byte) 0x6c}));

            if (code == 200) {
                // Unlike CountRequest and PageSearchRequest, data is fetched only after the 200
                // check passes.
                JSONObject data = root.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                JSONArray noticesJSON = data.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                // optInt gives 0 when the total is missing, so such a reply still succeeds, with a
                // page count of 0.
                int totalPages = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                // Example: a 200 reply with total 5 and three notices yields Pair(5, list of
                // three) and returns 1.
                payload = new Pair<>(totalPages, Notice.parseList(noticesJSON));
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
        // XOR-decode the path
        byte[] encoded = {};
        byte[] mask = {(byte) 0x20, (byte) 0x58};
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
        HashMap<String, String> params = new HashMap<String,String>();
        StringDecoder decoder = DecoderHolder.decoder;
        // The session id is read each time parameters are built, so it follows the current
        // session.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), SessionManager.instance.getSessionId());
        String pageKey = decoder.decode(new byte[]{}, new byte[]{});
        UiHelper.putIntoMap(new StringBuilder(), this.pageIndex, "", params, pageKey);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        return params;
    }
}
