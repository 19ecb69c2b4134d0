package api;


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
 * Answers a union's sign invitation: accept 1 signs with the union, 0 declines. The callback gets 1 on
 * success, 2 on failure.
 */
public class UnionSignRequest extends SessionManager.ApiRequest {
    public String unionId;
    public int accept;

    public UnionSignRequest(String unionId, int accept, EventCallback callback) {
        super(true);
        this.unionId = unionId;
        this.accept = accept;
        this.callback = callback;
        addHashSign = true;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + DecoderHolder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Map<String, String> getExtraParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), unionId);
        map.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(accept));
        return map;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseErrorCode(String resp) {
        if (!TextUtils.isEmpty(resp)) {
            try {
                if (new JSONObject(resp).optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 200) {
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }
}
