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
 * Confirms that both sides accepted turning the match call into a video chat. The callback gets 1 on
 * success, 2 and the server's answer on failure.
 */
public class CheckRequest extends SessionManager.ApiRequest {

    public String vid;
    public String matchId;
    public String targetId;

    public CheckRequest(String vid, String matchId, String targetId, EventCallback eventCallback) {
        super(true);
        this.vid = vid;
        this.matchId = matchId;
        this.targetId = targetId;
        this.addHashSign = true;
        setCallback(eventCallback);
    }

    @Override
    public int parseErrorCode(String json) {
        payload = json;
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            return new JSONObject(json).optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 200 ? 1 : 2;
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
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), vid);
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), matchId);
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), targetId);
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
