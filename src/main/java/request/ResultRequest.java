package request;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;
import codec.DecoderHolder;

/**
 * Reports the share of the daily check-in. The callback gets code 1 with the answer's data
 * object, or 2 when the server refused or the answer could not be read.
 */
public class ResultRequest extends SessionManager.ApiRequest {

    public ResultRequest(EventCallback callback) {
        super(true);
        this.callback = callback;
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
