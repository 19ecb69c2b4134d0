package api;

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
 * One page of a social video list (the PK tab's beams): list type, the page (next type) and its
 * size. The callback gets 1 and the answer's JSON, or 2 for an empty answer.
 */
public class SocialVideoRequest extends SessionManager.ApiRequest {

    public int type;
    public int page;
    public int size;

    public SocialVideoRequest(int type, int page, int size, EventCallback callback) {
        super(true);
        this.type = type;
        this.page = page;
        this.size = size;
        this.callback = callback;
        this.signed = true;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + DecoderHolder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<>();
        StringDecoder decoder = DecoderHolder.decoder;
        map.put(decoder.decode(new byte[]{}, new byte[]{}), app.session4.SessionManager.instance.getSessionId());
        map.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(type));
        map.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(page));
        map.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(size));
        return map;
    }

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }

    @Override
    public int parseErrorCode(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            this.payload = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }
}
