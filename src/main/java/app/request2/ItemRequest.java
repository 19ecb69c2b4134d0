package app.request2;


import codec.DecoderHolder;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.ui3.PageInfo;

/**
 * Asks for the recharge page (its title, subtitle and props on sale) for a source; on success the
 * payload is the page's PageInfo.
 */
public class ItemRequest extends SessionManager.ApiRequest {
    public final String source;

    public ItemRequest(String source) {
        super(false);
        this.source = source;
        this.callback = new NoopCallback(this);
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + DecoderHolder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int parseErrorCode(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject object = new JSONObject(content);
            JSONObject data = object.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            if (object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) != 200 || data == null) {
                return 2;
            }
            payload = PageInfo.fromJson(data);
            return 1;
        } catch (JSONException e) {
            return 2;
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), app.session4.SessionManager.instance.getSessionId());
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), source == null ? "" : source);
        return params;
    }
}
