package app.net.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.net.request.SessionManager.ApiRequest;
import app.network3.NetConfig;
import app.session4.RoomBean;
import app.util5.EventCallback;
import codec.DecoderHolder;

/**
 * Saves the user's edited profile (name, head image, sex, about-me text, video) through HttpHelper.submitRequest.
 * On success the payload is the submitted profile, which the callers then show and keep as the session's; on
 * failure it is the server's message.
 */
public class BIN extends ApiRequest {

    public final RoomBean user;
    public final String video;
    public final String credentials;

    public BIN(RoomBean user, String video, String credentials, EventCallback callback) {
        super(true);
        this.user = user;
        this.video = video;
        this.credentials = credentials;
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoopCallback(this);
        }
    }

    @Override
    public int parseErrorCode(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(content);
            if (SessionManager.ApiRequest.readResultCode(json) == 200) {
                payload = user;
                return 1;
            }
            payload = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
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
        Map<String, String> params = new HashMap<>();
        if (user != null) {
            putIfSet(params, DecoderHolder.decode(new byte[]{}, new byte[]{}), user.uid);
            putIfSet(params, DecoderHolder.decode(new byte[]{}, new byte[]{}), user.name);
            putIfSet(params, DecoderHolder.decode(new byte[]{}, new byte[]{}), user.avatar);
            putIfSet(params, DecoderHolder.decode(new byte[]{}, new byte[]{}), user.sex);
            putIfSet(params, DecoderHolder.decode(new byte[]{}, new byte[]{}), user.signature);
        }
        putIfSet(params, DecoderHolder.decode(new byte[]{}, new byte[]{}), video);
        putIfSet(params, DecoderHolder.decode(new byte[]{}, new byte[]{}), credentials);
        return params;
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
