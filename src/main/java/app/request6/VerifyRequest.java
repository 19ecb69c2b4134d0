/*
 * Sends a verification request built from name, value, the current user id and a shared set of
 * common parameters. It succeeds only when the reply has status 200 and a nested status of 1.
 * Whenever the reply parses, both the outer code and the nested status are written to the file log
 * before they are checked. A callback always exists, since a null argument is replaced by a
 * NoopCallback bound to this request.
 */
package app.request6;

import android.text.TextUtils;

import com.lorvavan.live.utils.CommonsSDK;

import codec.DecoderHolder;

import app.util5.EventCallback;

import app.log.FileLogger;

import app.net.request.SessionManager;
import app.net.request.NoopCallback;

import app.network3.NetConfig;

import session.UserSession;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyRequest extends SessionManager.ApiRequest {

    public String name;

    public String value;

    public VerifyRequest(String name, String value, EventCallback callback) {
        super(false);
        this.name = name;
        this.value = value;
        if (callback != null) {
            this.callback = callback;
        } else {
            // This keeps callback non-null for the rest of the request's life, even when the
            // caller passes none.
            this.callback = new NoopCallback(this);
        }
    }

    @Override
    public String getUrl() {
        String baseUrl = NetConfig.getBaseUrl();
        // XOR the path bytes with a repeating key
        byte[] path = {};
        byte[] pathKey = {-68, 96};
        // The key index wraps at pathKey.length, so byte i uses pathKey[i % 2].
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> map = new HashMap<>();
        map.put(DecoderHolder.decoder.decode(new byte[0], new byte[0]), UserSession.INSTANCE.getId());
        map.put(DecoderHolder.decoder.decode(new byte[0], new byte[0]), name);
        map.put(DecoderHolder.decoder.decode(new byte[0], new byte[0]), value);
        // putAll runs last, so any common parameter whose key matches one of the three above
        // replaces that entry.
        map.putAll(CommonsSDK.getCommonParams());
        return map;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseErrorCode(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject ret = new JSONObject(data);
            int code = ret.optInt(DecoderHolder.decoder.decode(new byte[0], new byte[]{-35, -4}));
            // The code is logged before it is compared, so failed replies are logged too, as long
            // as they parse.
            FileLogger.logTagged("kewl-LogNoTag", DecoderHolder.decoder.decode(new byte[0], new byte[0]) + code);
            if (code == 200) {
                JSONObject jsonObject = ret.optJSONObject(DecoderHolder.decoder.decode(new byte[0], new byte[0]));
                if (jsonObject == null) {
                    return 2;
                }
                int status = jsonObject.optInt(DecoderHolder.decoder.decode(new byte[0], new byte[0]));
                FileLogger.logTagged("kewl-LogNoTag", DecoderHolder.decoder.decode(new byte[0], new byte[0]) + status);
                // Only a nested status of exactly 1 succeeds; status 200 with, for example, a
                // nested 0 or a missing field falls through to 2.
                if (1 == status) {
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
