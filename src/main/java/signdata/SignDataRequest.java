package signdata;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.checkin.ListItem;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;
import codec.DecoderHolder;
import signin.SignData;

/** Fetches the user's daily check-in: the rewards of each day, today's entry and when it ends. */
public class SignDataRequest extends SessionManager.ApiRequest {

    public SignDataRequest(EventCallback callback) {
        super(true);
        this.addHashSign = true;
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
            if (json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }
            JSONObject data = json.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            if (data == null) {
                return 2;
            }
            SignData signData = new SignData();
            signData.rewards = ListItem.parseList(data.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            JSONObject today = data.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            signData.signInfo = today == null ? null : ListItem.parse(today);
            signData.endTime = data.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            payload = signData;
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
