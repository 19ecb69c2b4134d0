package app.settings.notify;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;
import codec.DecoderHolder;
import com.lorvavan.common.http.HttpManager;

/**
 * The server side of the notification settings: load the user's switches, save one switch, and
 * save the quiet hours.
 */
public class SettingsApi {

    public static void setBlockTime(String uid, int key, String value, int startHour, int endHour, EventCallback callback) {
        SaveSettingsRequest request = new SaveSettingsRequest(uid, key, value, callback);
        request.startHour = startHour;
        request.endHour = endHour;
        HttpManager.getInstance().send(request);
    }

    public static int codeOf(String response) throws JSONException {
        return new JSONObject(response).optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
    }

    /** Saves one notification switch (key) of the user, with its value; quiet hours go along when set. */
    public static class SaveSettingsRequest extends SessionManager.ApiRequest {
        public final String uid;
        public final int key;
        public final String value;
        public int startHour = -1;
        public int endHour = -1;

        public SaveSettingsRequest(String uid, int key, String value, EventCallback callback) {
            super(true);
            this.addHashSign = true;
            this.uid = uid;
            this.key = key;
            this.value = value;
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
                return codeOf(response) == 200 ? 1 : 2;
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
            Map<String, String> params = new HashMap<>();
            params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), uid);
            params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(key));
            if (value != null) {
                params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), value);
            }
            if (startHour >= 0 && endHour >= 0) {
                params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(startHour));
                params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(endHour));
            }
            return params;
        }

        @Override
        public String getUrl() {
            return NetConfig.getBaseUrl() + DecoderHolder.decode(new byte[]{}, new byte[]{});
        }
    }

    /** Loads the user's notification switches; the payload's count is 0 when notifications are on. */
    public static class LoadSettingsRequest extends SessionManager.ApiRequest {
        public final String uid;

        public LoadSettingsRequest(String uid, EventCallback callback) {
            super(true);
            this.addHashSign = true;
            this.uid = uid;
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
                CounterHolder holder = new CounterHolder();
                holder.count = data == null ? 0 : data.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                payload = holder;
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
            Map<String, String> params = new HashMap<>();
            params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), uid);
            return params;
        }

        @Override
        public String getUrl() {
            return NetConfig.getBaseUrl() + DecoderHolder.decode(new byte[]{}, new byte[]{});
        }
    }
}
