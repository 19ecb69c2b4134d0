package app.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;
import codec.DecoderHolder;

/**
 * Tells the server about an uploaded feed video (its storage key and upload token, and the
 * video's type), so that it publishes it; the result's data object becomes the payload.
 */
public class FeedVideoRequest extends SessionManager.ApiRequest {
    public final String key;
    public final String token;
    public final int type;

    public FeedVideoRequest(String key, String token, int type, EventCallback callback) {
        super(true);
        this.key = key;
        this.token = token;
        this.type = type;
        if (callback != null) {
            this.callback = callback;
        }
    }

    @Override
    public int parseErrorCode(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }
            payload = json.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), key == null ? "" : key);
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), token == null ? "" : token);
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(type));
        return params;
    }

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + DecoderHolder.decode(new byte[]{}, new byte[]{});
    }
}
