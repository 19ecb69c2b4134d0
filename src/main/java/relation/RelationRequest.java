package relation;

import android.text.TextUtils;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;
import codec.DecoderHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the relation between the user and a target (type: what is asked, 4 from the letter chat).
 * On success the callback gets 1 and the relation as an Integer; else 2.
 */
public class RelationRequest extends SessionManager.ApiRequest {
    public String targetId;
    public int type;

    public RelationRequest(String targetId, int type, EventCallback callback) {
        super(true);
        this.targetId = targetId;
        this.type = type;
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
        map.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), targetId);
        map.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(type));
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
                JSONObject json = new JSONObject(resp);
                if (json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 200) {
                    JSONObject data = json.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    payload = data == null ? 0 : data.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }
}
