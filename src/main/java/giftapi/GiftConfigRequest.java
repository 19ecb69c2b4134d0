package giftapi;

import android.text.TextUtils;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;
import codec.DecoderHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the gift config values under the given keys. On success the callback gets 1 and a map of
 * each key found to its value; else 2.
 */
public class GiftConfigRequest extends SessionManager.ApiRequest {
    public final List<String> keys;

    public GiftConfigRequest(List<String> keys, EventCallback callback) {
        super(true);
        this.keys = keys == null ? new ArrayList<>() : new ArrayList<>(keys);
        this.callback = callback;
        addHashSign = true;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + DecoderHolder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Map<String, String> getExtraParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), TextUtils.join(",", keys));
        return map;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseErrorCode(String resp) {
        if (!TextUtils.isEmpty(resp)) {
            try {
                JSONObject json = new JSONObject(resp);
                if (json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 200) {
                    JSONObject data = json.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    HashMap<String, String> values = new HashMap<>();
                    if (data != null) {
                        for (String key : keys) {
                            if (data.has(key)) {
                                values.put(key, data.optString(key));
                            }
                        }
                    }
                    payload = values;
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }
}
