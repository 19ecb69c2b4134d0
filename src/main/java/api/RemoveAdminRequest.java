package api;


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
 * Takes a user's admin role in a room away. The callback gets 1 on success, 2 on failure.
 */
public class RemoveAdminRequest extends SessionManager.ApiRequest {
    public String roomId;
    public String userId;

    public RemoveAdminRequest(String roomId, String userId, EventCallback callback) {
        super(true);
        this.roomId = roomId;
        this.userId = userId;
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
        map.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), roomId);
        map.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), userId);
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
                if (new JSONObject(resp).optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 200) {
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }
}
