package app.request2;


import codec.DecoderHolder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.ui3.ParcelableRecord;

/** Asks for the recharge products; on success the payload is the list of products (ParcelableRecord). */
public class ListRequest extends SessionManager.ApiRequest {

    public ListRequest() {
        super(false);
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
            JSONArray list = data == null ? null : data.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            if (object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) != 200 || list == null) {
                return 2;
            }
            List<ParcelableRecord> products = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    products.add(ParcelableRecord.fromJson(item));
                }
            }
            payload = products;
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
        return params;
    }
}
