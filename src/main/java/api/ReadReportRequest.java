package api;

import android.text.TextUtils;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import codec.DecoderHolder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the server that the user has read the notifications of a chat (the letter chat sends it
 * once it cleared them). The path is the request's own.
 */
public class ReadReportRequest extends SessionManager.ApiRequest {
    public static final String PATH = DecoderHolder.decode(new byte[]{}, new byte[]{});

    public final String path;

    public ReadReportRequest(String path) {
        super(true);
        this.path = path;
        addHashSign = true;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + path;
    }

    @Override
    public Map<String, String> getExtraParams() {
        return null;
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
