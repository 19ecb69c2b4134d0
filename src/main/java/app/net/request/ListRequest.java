/*
 * Fetches a list for the current session and parses it into the payload. getParams sends nothing,
 * and getExtraParams sends the session id under a decoded key. parseErrorCode accepts a response
 * only when its code field is 200 and it holds a nested object containing an array.
 * BannerListener.parse converts that array into the payload. A null callback is replaced with a
 * NoopCallback.
 */
package app.net.request;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.BannerListener;
import app.util5.EventCallback;
import app.network3.NetConfig;
import app.net.request.SessionManager.ApiRequest;
import app.net.request.SessionManager;
import codec.DecoderHolder;

public class ListRequest extends ApiRequest {

    public ListRequest(EventCallback callback) {
        super(false);
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoopCallback(this);
        }
    }

    @Override
    public int parseErrorCode(String content) {
        // A null or empty body returns 2 before any JSON parsing is tried.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            int errcode = jsonObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{90, -96}));
            // A missing code field reads as 0 through optInt, so it fails here like any code other
            // than 200.
            if (errcode == 200) {
                JSONObject result = jsonObject.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                if (result != null) {
                    JSONArray data = result.optJSONArray(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                    // When the object or the array is missing, the method returns 2 and payload is
                    // left unchanged.
                    if (data != null) {
                        payload = BannerListener.parse(data);
                    } else {
                        return 2;
                    }
                } else {
                    return 2;
                }
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // This point is reached only after payload has been assigned from the parsed array.
        return 1;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{-69, -53});
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> extraParams = new HashMap<>();
        // The session id is read each time the parameters are built, not when the request is
        // constructed.
        extraParams.put(xorDecode(new byte[]{}, new byte[]{-69, -62}), app.session4.SessionManager.instance.getSessionId());
        return extraParams;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
