/*
 * Requests one page of items in a given sort order and turns the JSON reply into a list of
 * Account2 objects plus a more-pages flag. The constructor stores sortOrder, limit and offset, and
 * getExtraParams sends them with the session id, so the page is fixed when the request is built.
 * The framework sends to the URL from getUrl, then hands the body to parseErrorCode. On success
 * parseErrorCode stores a ListResult in payload and returns 1; an empty body, a non-200 status or
 * a JSON error returns 2.
 */
package api3;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ad.Account2;
import app.ad.Profile;
import app.network3.NetConfig;
import app.net.request.SessionManager;
import app.text.UiHelper;
import app.util5.EventCallback;
import codec.DecoderHolder;
import codec.StringDecoder;

public class ListRequest extends app.net.request.SessionManager.ApiRequest {

    /**
     * The three paging fields are read only when getExtraParams builds the parameter map, so
     * changing them after that call does not alter a request already formed.
     */
    public int sortOrder;
    public int limit;
    public int offset;

    /**
     * Filled only by parseErrorCode: items keeps the order of the reply's array, and hasMore stays
     * false unless the reply says otherwise.
     */
    public class ListResult {
        public List<Account2> items;
        public boolean hasMore = false;
    }

    public ListRequest(int sortOrder, int limit, int offset, EventCallback callback) {
        super(true);
        this.sortOrder = sortOrder;
        this.limit = limit;
        this.offset = offset;
        this.callback = callback;
        this.addHashSign = true;
    }

    @Override
    public int parseErrorCode(String response) {
        StringDecoder decoder = DecoderHolder.decoder;
        // return values are discarded
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        // null and "" both count as empty and give 2 before any parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject root = new JSONObject(response);
            // optInt gives 0 for a missing status, so only an explicit 200 gets past this check.
            int status = root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            if (status != 200) {
                return 2;
            }

            JSONObject listObject = root.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));

            ListResult result = new ListResult();
            List<Account2> items = new ArrayList<>();
            // The list is attached before it is filled, so the loop below adds straight into the
            // result.
            result.items = items;
            // Only the integer 1 sets hasMore; 0, any other number or a missing key leaves it
            // false.
            result.hasMore = listObject.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 1;

            JSONArray arr = listObject.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
            int length = arr.length();
            // Each array entry must hold a nested object; getJSONObject throws when one is
            // missing, and the catch then returns 2 for the whole page, discarding the items
            // already read.
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = arr.getJSONObject(i);
                JSONObject objectJo = jsonObject.getJSONObject(decoder.decode(new byte[]{}, new byte[]{10, 110}));
                String key = objectJo.optString(decoder.decode(new byte[]{}, new byte[]{}));
                String content = objectJo.optString(decoder.decode(new byte[]{}, new byte[]{}));
                String title = objectJo.optString(decoder.decode(new byte[]{}, new byte[]{}));
                String subtitle = objectJo.optString(decoder.decode(new byte[]{}, new byte[]{}));
                String imageUrl = objectJo.optString(decoder.decode(new byte[]{}, new byte[]{}));
                String link = objectJo.optString(decoder.decode(new byte[]{}, new byte[]{}));
                String linkLabel = objectJo.optString(decoder.decode(new byte[]{}, new byte[]{}));
                String label = objectJo.optString(decoder.decode(new byte[]{}, new byte[]{}));
                int type = objectJo.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                // The flag defaults to 0 when absent, so enabled is true only for an explicit 1.
                boolean enabled = objectJo.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                int maxUses = objectJo.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);

                Account2 item = new Account2();
                item.key = key;
                item.title = title;
                item.subtitle = subtitle;
                item.imageUrl = imageUrl;
                item.link = link;
                item.label = label;
                item.type = type;
                item.enabled = enabled;
                JSONObject authorJo = objectJo.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                // The nested object may be null here, since optJSONObject returns null when the
                // key is absent; the result of Profile.fromJsonObject is stored as it comes.
                item.profile = Profile.fromJsonObject(authorJo);

                items.add(item);
            }
            // payload is set only after every entry has been read, so a failure part-way never
            // exposes a partial list.
            payload = result;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        // decode the suffix with a repeating XOR mask
        byte[] data = {};
        byte[] mask = {-50, 85};
        // k wraps to 0 at the mask length, so byte i uses mask[i % 2]; the decoded bytes are read
        // as UTF-8 and appended after the base URL.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> map = new HashMap<>();

        StringDecoder decoder = DecoderHolder.decoder;
        // The session id goes in first, followed by the three paging values, each passed to
        // UiHelper.putIntoMap with its decoded key and an empty string.
        map.put(decoder.decode(new byte[]{}, new byte[]{}), app.session4.SessionManager.instance.getSession().sessionId);
        UiHelper.putIntoMap(new StringBuilder(), sortOrder, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), limit, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), offset, "", map, decoder.decode(new byte[]{}, new byte[]{}));
        return map;
    }

    @Override
    public Map<String, String> getParams() {
        // No regular parameters; the paging values travel only in the extra map.
        return null;
    }
}
