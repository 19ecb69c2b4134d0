package app.api;


import codec.DecoderHolder;
import android.text.TextUtils;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the match-call counters of a video chat room (shown, allowed, price and category). The callback
 * gets 1 and a Stats on success, 2 on failure.
 */
public class ListRequest extends SessionManager.ApiRequest {

    public String userId;
    public String ownerId;
    public String roomId;

    public ListRequest(String userId, String ownerId, String roomId, EventCallback eventCallback) {
        super(true);
        this.userId = userId;
        this.ownerId = ownerId;
        this.roomId = roomId;
        this.addHashSign = true;
        this.callback = eventCallback;
    }

    @Override
    public int parseErrorCode(String json) {
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            final JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 200) {
                final JSONObject data = jsonObject.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                final Stats stats = new Stats();
                if (data != null) {
                    stats.page = data.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    stats.total = data.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    stats.limit = data.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    stats.offset = data.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                }
                payload = stats;
                return 1;
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + DecoderHolder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Map<String, String> getExtraParams() {
        final Map<String, String> params = new HashMap<>();
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), userId);
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), ownerId);
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), roomId);
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public static class Stats {
        public int page;
        public int total;
        public int limit;
        public int offset;
    }
}
