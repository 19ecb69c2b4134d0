/*
 * Describes the API call that asks the server for a share link. getUrl picks one of two paths
 * based on AppUtils.enabled and appends it to NetConfig.getBaseUrl. getExtraParams sends content
 * under a single decoded key. parseErrorCode reads the JSON reply: a code of 200 with a data
 * object stores a ShareResult in payload and returns 1, and every other reply returns 2.
 */
package app.network3;

import android.text.TextUtils;

import util.AppUtils;
import app.util5.EventCallback;
import app.log.FileLogger;
import app.net.request.SessionManager;
import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareRequest extends SessionManager.ApiRequest {

    public static final String TAG;
    public String content;

    static {
        TAG = unmask(new byte[]{}, new byte[]{48, 52});
    }

    public ShareRequest(String content, EventCallback callback) {
        super(true);
        this.callback = callback;
        this.content = content;

        this.addHashSign = true;
    }

    @Override
    public int parseErrorCode(String content) {
        FileLogger.logTagged(TAG, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + content);

        // A null or empty body counts as failure before any JSON parsing.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            // optInt yields 0 when the field is missing or not numeric, so such replies fall
            // through to 2.
            int code = jsonObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            if (code == 200) {
                JSONObject object = jsonObject.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                // A 200 reply without the nested object is also reported as 2, and payload is left
                // unset.
                if (object != null) {
                    ShareResult shareResult = new ShareResult();
                    // optString gives an empty string when the link field is absent, so a success
                    // can still carry an empty shareUrl.
                    shareResult.shareUrl = object.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                    this.payload = shareResult;
                    return 1;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, then reported as 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String url;
        if (AppUtils.enabled) {
            url = unmask(new byte[]{}, new byte[]{120, 3});
        } else {
            url = unmask(new byte[]{}, new byte[]{-111, -108});
        }

        return NetConfig.getBaseUrl() + url;
    }

    @Override
    public Map<String, String> getExtraParams() {
        HashMap<String, String> extra = new HashMap<>();
        String key = unmask(new byte[]{}, new byte[]{-96, -41});
        // The content from the constructor is sent under the one decoded key.
        extra.put(key, content);
        return extra;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    // XOR-decodes data with a repeating key.
    private static String unmask(byte[] data, byte[] key) {
        int i = 0;
        int k = 0;
        while (i < data.length) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static class ShareResult {
        public String shareUrl;
    }
}
