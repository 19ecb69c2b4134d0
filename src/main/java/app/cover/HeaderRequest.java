package app.cover;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;
import codec.DecoderHolder;

/**
 * Sends a report of the report screen: its form (session, owner, tag, target, text and the uploaded
 * pictures). Event 1 tells the callback that the server took it, with the answer as payload.
 */
public class HeaderRequest extends SessionManager.ApiRequest {

    public final HashMap<String, String> params;

    public HeaderRequest(HashMap<String, String> params, EventCallback callback) {
        super(true);
        this.params = params;
        this.callback = callback;
        this.signed = true;
    }

    @Override
    public int parseErrorCode(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (SessionManager.ApiRequest.readResultCode(json) != 200) {
                return 2;
            }
            payload = json;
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
        return params;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + DecoderHolder.decode(new byte[]{}, new byte[]{});
    }
}
