/*
 * Search API request whose endpoint, response parsing and query parameters depend on a scope value
 * compared against SearchScope.ALL, ROOM and USER. The constructor resolves the three paths and
 * picks one of them. getUrl joins the chosen path to NetConfig's base URL, and getExtraParams
 * supplies the keyword and page. parseErrorCode returns 1 after storing a SearchResult in payload,
 * or 2 for empty, non-200 or unparseable responses. ResultRunnable maps these codes to
 * onSearchResult or onSearchFailed.
 */
package app.feed3;

import android.text.TextUtils;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.model7.RelationUtils;
import app.model7.RoomState;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.search.ui.SearchScope;
import app.text.UiHelper;
import app.util5.EventCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchRequest extends SessionManager.ApiRequest {
    public String allPath;
    public String roomPath;
    public String userPath;
    public String path;
    public String keyword;
    public final int page;
    public int scope;

    public SearchRequest(String key, int page, int scope, EventCallback callback) {
        super(true);
        StringDecoder decoder = DecoderHolder.decoder;
        allPath = decoder.decode(new byte[]{}, new byte[]{});
        roomPath = decoder.decode(new byte[]{}, new byte[]{});
        userPath = decoder.decode(new byte[]{}, new byte[]{});
        // A scope matching none of the three values keeps this default path.
        this.path = allPath;
        this.keyword = key;
        this.scope = scope;
        if (this.scope == SearchScope.ALL.getValue()) {
            path = allPath;
        } else if (this.scope == SearchScope.ROOM.getValue()) {
            path = roomPath;
        } else if (this.scope == SearchScope.USER.getValue()) {
            path = userPath;
        }
        this.page = page;
        this.callback = callback;
    }

    @Override
    public int parseErrorCode(String result) {
        if (TextUtils.isEmpty(result)) {
            // A null or empty body counts as failure without any parsing.
            return 2;
        }
        try {
            JSONObject rootObj = new JSONObject(result);
            StringDecoder decoder = DecoderHolder.decoder;
            int code = rootObj.optInt(decoder.decode(new byte[]{}, new byte[]{123, -108}));
            // Any status other than 200 is a failure, even when a body is present.
            if (code != 200) {
                return 2;
            }
            JSONObject bodyObj = rootObj.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            SearchResult payload = new SearchResult();
            // hasNext is true only when the field equals exactly 1; a missing field reads as 0.
            payload.hasNext = bodyObj.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
            // ALL fills both lists, ROOM fills users only, and every other scope, USER included,
            // fills items only; the unfilled list stays null.
            if (scope == SearchScope.ALL.getValue()) {
                List<RoomState> users = RelationUtils.parseList(bodyObj.optJSONArray(decoder.decode(new byte[]{}, new byte[]{})));
                // Item.parseList returns null on a bad entry, leaving items null while the request
                // still counts as a success.
                payload.items = Item.parseList(bodyObj.optJSONArray(decoder.decode(new byte[]{}, new byte[]{})));
                payload.users = users;
            } else if (scope == SearchScope.ROOM.getValue()) {
                payload.users = RelationUtils.parseList(bodyObj.optJSONArray(decoder.decode(new byte[]{}, new byte[]{})));
            } else {
                payload.items = Item.parseList(bodyObj.optJSONArray(decoder.decode(new byte[]{}, new byte[]{})));
            }
            this.payload = payload;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            // Only the top-level JSONObject constructor can throw here; the opt calls return
            // defaults instead.
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + path;
    }

    @Override
    public Map<String, String> getParams() {
        // All query data comes from getExtraParams instead.
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        HashMap<String, String> params = new HashMap<>();
        StringDecoder decoder = DecoderHolder.decoder;
        params.put(decoder.decode(new byte[]{}, new byte[]{}), keyword);
        String pageKey = decoder.decode(new byte[]{}, new byte[]{});
        UiHelper.putIntoMap(new StringBuilder(), page, "", params, pageKey);
        // Scoped searches add one extra fixed key-value pair that the ALL search leaves out.
        if (scope != SearchScope.ALL.getValue()) {
            params.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        }
        return params;
    }
}
