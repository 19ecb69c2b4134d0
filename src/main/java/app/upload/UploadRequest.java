/*
 * Builds a paged query request against the base URL from NetConfig. It sends offset, limit, query
 * and an optional category as URL-encoded extra parameters, and parses the JSON reply into up to
 * two MediaItem objects stored in payload. getExtraParams reads the fields the constructor sets,
 * and parseErrorCode maps the reply to 1 for success or 2 for failure.
 */
package app.upload;

import android.text.TextUtils;

import app.util.crypto.StringDecoderHolder;

import app.util5.EventCallback;

import app.network3.NetConfig;

import app.net.request.SessionManager;

import app.net.request.SessionManager.ApiRequest.NoopCallback;

import codec.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传请求
 * 
 * <p>封装请求参数，并把返回结果解析为媒体项。
 */
public final class UploadRequest extends SessionManager.ApiRequest {

    static {
        byte[] data = {};
        byte[] mask = {-82, 104};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= mask[i % mask.length];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Passes true to the ApiRequest constructor. A null callback is replaced by a NoopCallback
     * bound to this request, so callback is set in both branches.
     */
    public UploadRequest(int offset, int size, String keyword, String category,
                         EventCallback callback) {
        super(true);
        this.offset = offset;
        this.limit = size;
        this.query = keyword;
        this.category = category;
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoopCallback(this);
        }
    }

    public int offset;
    public int limit;
    public String query = "";
    public String category = "";

    @Override
    public String getUrl() {
        // The full URL is the base from NetConfig followed by a fixed path built from the bytes
        // below.
        String baseUrl = NetConfig.getBaseUrl();
        byte[] data = {};
        byte[] mask = {-113, 40};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= mask[i % mask.length];
        }
        return "" + baseUrl + new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 解析返回结果：1 为成功，2 为失败
     */
    @Override
    public int parseErrorCode(String response) {
        StringDecoder decoder = StringDecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        try {
            JSONObject json = new JSONObject(response);
            int statusCode = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            // Only a status of exactly 200 counts as success. Any other value returns 2, including
            // a missing field, which optInt reads as 0.
            if (statusCode == 200) {
                JSONObject content = json.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                // Success does not need content: if the content object is missing, 1 is still
                // returned and payload is left unchanged.
                if (content != null) {
                    // Each of the two objects is optional, and a missing one leaves a null slot.
                    // payload is then a two-element array whose entries callers must null-check.
                    MediaItem first = null;
                    MediaItem second = null;
                    JSONObject firstObj = content.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                    if (firstObj != null) {
                        first = new MediaItem();
                        first.url = firstObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
                        first.coverUrl = firstObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
                        first.format = firstObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
                        first.title = decoder.decode(new byte[]{}, new byte[]{});
                    }
                    JSONObject secondObj = content.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                    if (secondObj != null) {
                        second = new MediaItem();
                        second.url = secondObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
                        second.coverUrl = secondObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
                        second.format = secondObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
                        second.title = decoder.decode(new byte[]{}, new byte[]{});
                    }
                    payload = new MediaItem[] {first, second};
                }
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Returns null; all request values are built in getExtraParams.
     */
    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        // offset and limit are turned into text, and every value is URL-encoded with a decoded
        // charset name. For example, offset 20 and limit 10 become "20" and "10".
        Map<String, String> map = new HashMap<String, String>();
        try {
            StringDecoder decoder = StringDecoderHolder.decoder;
            map.put(decoder.decode(new byte[]{}, new byte[]{-21, -73}), URLEncoder.encode(offset + "", decoder.decode(new byte[]{}, new byte[]{})));
            map.put(decoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(limit + "", decoder.decode(new byte[]{}, new byte[]{})));
            map.put(decoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(query + "", decoder.decode(new byte[]{}, new byte[]{})));
            // category is added only when non-empty, so null and "" both leave its key out of the
            // map.
            if (!TextUtils.isEmpty(category)) {
                map.put(decoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(category + "", decoder.decode(new byte[]{}, new byte[]{})));
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return map;
    }

}
