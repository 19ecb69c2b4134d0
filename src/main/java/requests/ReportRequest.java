package requests;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;
import codec.DecoderHolder;

/** Reports a finished match call: the other user, the match and room, how long it was active, and whether the user was live. */
public class ReportRequest extends SessionManager.ApiRequest {
    public final String peerId;
    public final String matchId;
    public final String roomId;
    public final int activeTime;
    public final int liveFlag;

    public ReportRequest(String peerId, String matchId, String roomId, int activeTime, int liveFlag, EventCallback callback) {
        super(true);
        this.addHashSign = true;
        this.peerId = peerId;
        this.matchId = matchId;
        this.roomId = roomId;
        this.activeTime = activeTime;
        this.liveFlag = liveFlag;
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
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), peerId);
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), matchId);
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), roomId);
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(activeTime));
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(liveFlag));
        return params;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + DecoderHolder.decode(new byte[]{}, new byte[]{});
    }
}
