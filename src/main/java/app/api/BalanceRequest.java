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
 * Pays to turn a match call into a video chat. The callback gets 1 and the new balance (an Integer) on
 * success, 2 and the server's answer (a String) on failure.
 */
public class BalanceRequest extends SessionManager.ApiRequest {

    public String vid;
    public String matchId;
    public String targetId;

    public BalanceRequest(String vid, String matchId, String targetId, EventCallback eventCallback) {
        super(true);
        this.vid = vid;
        this.matchId = matchId;
        this.targetId = targetId;
        this.addHashSign = true;
        this.callback = eventCallback;
    }

    @Override
    public int parseErrorCode(String json) {
        payload = json;
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            final JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 200) {
                final JSONObject data = jsonObject.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                payload = data == null ? 0 : data.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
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
