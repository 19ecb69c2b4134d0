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
 * Asks the server whether the current (unverified) user may send a chat message in the room of the
 * given host. The callback gets 1 when the message may go out, 2 and the server's answer otherwise.
 */
public class AuthRequest extends SessionManager.ApiRequest {

    public String hostId;

    public AuthRequest(EventCallback eventCallback, String hostId) {
        super(true);
        this.hostId = hostId;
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
            final JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 200) {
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
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), hostId);
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
