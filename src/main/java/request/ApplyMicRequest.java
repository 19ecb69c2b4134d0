package request;

import android.text.TextUtils;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;
import codec.DecoderHolder;
import codec.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies for a seat in a room whose seats are taken by application.
 */
public class ApplyMicRequest extends SessionManager.ApiRequest {
    public final String roomId;

    public ApplyMicRequest(String roomId, EventCallback callback) {
        super(true);
        this.roomId = roomId;
        this.callback = callback;
        addHashSign = true;
    }

    @Override
    public String getUrl() {
        StringDecoder decoder = DecoderHolder.decoder;
        return NetConfig.getBaseUrl() + decoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), roomId);
        return params;
    }

    @Override
    public int parseErrorCode(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            payload = new JSONObject(data);
            return 1;
        } catch (JSONException e) {
            return 2;
        }
    }
}
