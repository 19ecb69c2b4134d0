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
 * Asks the state of a match call (the match call screen, before the chat opens). The callback gets 1
 * and a {@link Result2} (the answer's code, the match state and the channel) on success, 2 and the
 * server's answer otherwise.
 */
public class SignInRequest extends SessionManager.ApiRequest {

    public String matchId;
    public String adId;
    public String targetId;

    public SignInRequest(String matchId, String adId, String targetId, EventCallback eventCallback) {
        super(true);
        this.matchId = matchId;
        this.adId = adId;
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
            JSONObject object = new JSONObject(json);
            int code = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            if (code != 200) {
                return 2;
            }
            JSONObject data = object.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            Result2 result = new Result2();
            result.code = code;
            if (data != null) {
                result.userId = data.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                result.nickname = data.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            }
            payload = result;
            return 1;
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
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), matchId);
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), adId);
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), targetId);
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /** The answer: its code, the match state (3 while the other side is still being called) and the channel. */
    public static class Result2 {
        public int code;
        public int userId;
        public String nickname;
    }
}
