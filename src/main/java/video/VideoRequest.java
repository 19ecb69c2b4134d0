package video;

import android.text.TextUtils;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;
import codec.DecoderHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes one of the user's profile videos by its id. The callback gets 1 when the server
 * answers code 200, else 2.
 */
public class VideoRequest extends SessionManager.ApiRequest {
    public String videoId;

    public VideoRequest(String videoId, EventCallback callback) {
        super(false);
        this.videoId = videoId;
        this.callback = callback;
    }

    @Override
    public int parseErrorCode(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }
            payload = null;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + DecoderHolder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), app.session4.SessionManager.instance.getSessionId());
        extraParams.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), videoId);
        return extraParams;
    }
}
