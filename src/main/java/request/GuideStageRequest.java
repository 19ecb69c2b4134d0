package request;

import android.text.TextUtils;

import app.network3.NetConfig;
import app.net.request.SessionManager;
import app.util5.EventCallback;
import codec.DecoderHolder;
import codec.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports that the user reached a stage of the gift guide.
 */
public class GuideStageRequest extends SessionManager.ApiRequest {
    public final int stage;
    public final int state;

    public GuideStageRequest(int stage, int state, EventCallback callback) {
        super(false);
        this.stage = stage;
        this.state = state;
        super.callback = callback;
    }

    @Override
    public String getUrl() {
        StringDecoder decoder = DecoderHolder.decoder;
        return NetConfig.getBaseUrl() + decoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(stage));
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(state));
        return params;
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
            new JSONObject(data);
            return 1;
        } catch (JSONException e) {
            return 2;
        }
    }
}
