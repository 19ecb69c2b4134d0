package request;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import codec.DecoderHolder;

/** Asks the server for the list of configs; the result's data object becomes the payload. */
public class ConfigListRequest extends SessionManager.ApiRequest {

    public ConfigListRequest() {
        super(true);
        this.addHashSign = true;
    }

    @Override
    public int parseErrorCode(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }
            payload = json.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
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
