/*
 * Runs a paged search for offers filtered by query, category, sort order, region and tag, and
 * returns a reward together with the offer list. getExtraParams always sends the query, the page,
 * the session id and one fixed decoded key/value pair, and adds each of the four filters only when
 * non-empty. On status 200, parseErrorCode parses the offers array with Offer.parseList and a
 * Reward from the same data object, then stores both as a Pair in payload. Empty, malformed or
 * non-200 replies return 2.
 */
package api3;

import android.text.TextUtils;
import android.util.Pair;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ad.Offer;
import app.ad.Reward;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.network3.NetConfig;
import app.session4.SessionManager;
import app.text.UiHelper;
import app.util5.EventCallback;

public class PageSearchRequest extends app.net.request.SessionManager.ApiRequest {
    public String query;
    public int page;
    public String category;
    public String sortOrder;
    public String region;
    public String tag;

    /**
     * Any filter may be null or empty, in which case it is simply left out of the request
     * parameters.
     */
    public PageSearchRequest(int page, String query, String category, String sort, String region, String tag, final EventCallback callback) {
        super(false);
        this.callback = callback;
        this.query = query;
        this.page = page;
        this.category = category;
        this.sortOrder = sort;
        this.region = region;
        this.tag = tag;
    }

    @Override
    public int parseErrorCode(String responseText) {
        if (TextUtils.isEmpty(responseText)) {
            return 2;
        }

        try {
            JSONObject root = new JSONObject(responseText);
            StringDecoder decoder = DecoderHolder.decoder;
            int code = root.optInt(decoder.decode(new byte[]{}, new byte[]{(byte) 0xdc, (byte) 0xc3}));
            // data is read before the status is checked, but it is used only on the 200 path.
            JSONObject data = root.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            Reward reward;

            if (code == 200) {
                JSONArray offersJSON = data.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                List<Offer> offerlist = Offer.parseList(offersJSON);
                // Reward.parse receives the whole data object, so it reads its values from the
                // same object that holds the offers array.
                reward = Reward.parse(data);
                // The Pair holds the reward first and the offer list second, and callers unpacking
                // payload rely on that order.
                payload = Pair.create(reward, offerlist);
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
        byte[] mask = {(byte) 0xad, (byte) 0x18};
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
        params.put(decoder.decode(new byte[]{}, new byte[]{}), query);
        String pageKey = decoder.decode(new byte[]{}, new byte[]{});
        UiHelper.putIntoMap(new StringBuilder(), page, "", params, pageKey);
        // The session id is fetched anew each time parameters are built.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), SessionManager.instance.getSessionId());
        params.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        // TextUtils.isEmpty treats null and an empty string alike, so an unset filter adds no key
        // at all.
        if (!TextUtils.isEmpty(category)) params.put(decoder.decode(new byte[]{}, new byte[]{}), category);
        if (!TextUtils.isEmpty(sortOrder)) params.put(decoder.decode(new byte[]{}, new byte[]{}), sortOrder);
        if (!TextUtils.isEmpty(region)) params.put(decoder.decode(new byte[]{}, new byte[]{}), region);
        if (!TextUtils.isEmpty(tag)) params.put(decoder.decode(new byte[]{}, new byte[]{}), tag);
        return params;
    }
}
