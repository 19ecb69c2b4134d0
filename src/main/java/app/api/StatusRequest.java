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
 * Tells the server how a match-call room ended for this user (the partner, owner and room, the end status
 * and whether the call was converted or reported). The callback gets 1 on success, 2 on failure.
 */
public class StatusRequest extends SessionManager.ApiRequest {

    public String userId;
    public String ownerId;
    public String roomId;
    public String status;
    public boolean converted;
    public boolean reported;

    public StatusRequest(String userId, String ownerId, String roomId, String status, boolean converted,
                         boolean reported, EventCallback eventCallback) {
        super(true);
        this.userId = userId;
        this.ownerId = ownerId;
        this.roomId = roomId;
        this.status = status;
        this.converted = converted;
        this.reported = reported;
        this.addHashSign = true;
        setCallback(eventCallback);
    }

    @Override
    public int parseErrorCode(String json) {
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            return new JSONObject(json).optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 200 ? 1 : 2;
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
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), userId);
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), ownerId);
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), roomId);
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), status);
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), converted ? "1" : "0");
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), reported ? "1" : "0");
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
