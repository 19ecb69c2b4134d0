package requests;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import codec.DecoderHolder;

/** Tells the server that the user hung up a match call, by match id and, once in a call, its room. */
public class HangUpRequest extends SessionManager.ApiRequest {
    public final String matchId;
    public final String roomId;
    public final String channelId;

    public HangUpRequest(String matchId, String roomId, String channelId) {
        super(true);
        this.addHashSign = true;
        this.matchId = matchId;
        this.roomId = roomId;
        this.channelId = channelId;
    }

    @Override
    public int parseErrorCode(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            return new JSONObject(response).optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 200 ? 1 : 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), matchId);
        if (!TextUtils.isEmpty(roomId)) {
            params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), roomId);
        }
        if (!TextUtils.isEmpty(channelId)) {
            params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), channelId);
        }
        return params;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + DecoderHolder.decode(new byte[]{}, new byte[]{});
    }
}
