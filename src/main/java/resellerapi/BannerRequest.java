package resellerapi;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model7.ItemInfo;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;
import codec.DecoderHolder;

/** Asks the server for the reseller's wallet banners; the data's list, parsed into ItemInfo items, becomes the payload. */
public class BannerRequest extends SessionManager.ApiRequest {

    public BannerRequest(EventCallback callback) {
        super(false);
        if (callback != null) {
            this.callback = callback;
        }
    }

    @Override
    public int parseErrorCode(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            JSONArray list = json.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            if (list == null) {
                return 2;
            }
            payload = ItemInfo.parseList(list);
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
        return null;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + DecoderHolder.decode(new byte[]{}, new byte[]{});
    }
}
