package app.cover;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;
import codec.DecoderHolder;

/**
 * Asks the server where a picture is to be uploaded. Event 1 hands the callback the Credentials: the
 * upload address (key) and the file's type (value) that CoverLoader.uploadCover sends it with.
 */
public class TokenRequest extends SessionManager.ApiRequest {

    public static class Credentials {
        public String key = "";
        public String value = "";
    }

    public TokenRequest(EventCallback callback) {
        super(true);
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
            JSONObject data = json.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            if (data == null) {
                return 2;
            }
            Credentials credentials = new Credentials();
            credentials.key = data.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            credentials.value = data.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            payload = credentials;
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
