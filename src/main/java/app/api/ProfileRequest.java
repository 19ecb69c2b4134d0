package app.api;

import android.text.TextUtils;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.session4.RoomBean;
import app.util5.EventCallback;
import codec.DecoderHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the matched user's profile before a waiting video call (VideoChatPrepareFragment). An answer
 * with code 200 or 100005 hands the callback 1 and a Profile whose score is that code; any other answer
 * hands it 2 and the server's text, whose code the listener reads.
 */
public class ProfileRequest extends SessionManager.ApiRequest {

    public static class Profile {
        public int score;
        public String signature = "";
        public String avatar = "";
        public String nickname = "";
        /** The matched user's room, with its seats; null when the answer has none. */
        public RoomBean location;
    }

    public String id;

    public ProfileRequest(String id, EventCallback eventCallback) {
        super(true);
        this.id = id;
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
            if (code != 200 && code != 100005) {
                return 2;
            }
            Profile profile = new Profile();
            profile.score = code;
            JSONObject data = object.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            if (data != null) {
                profile.signature = data.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                profile.avatar = data.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                profile.nickname = data.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                profile.location = RoomBean.fromJsonObject(
                        data.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{})), 0);
            }
            payload = profile;
            return 1;
        } catch (JSONException e) {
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
        Map<String, String> params = new HashMap<>();
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), id);
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
