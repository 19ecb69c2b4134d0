/*
 * Sends a token as an extra parameter to a path under NetConfig's base URL and turns the JSON
 * reply into a RedirectResult holding a Uri. parseErrorCode logs the raw body under TAG. It
 * returns 1 only when a decoded status field equals 200 and a decoded nested object holds a
 * non-empty decoded string field; payload is set only then. Every other outcome, including empty
 * input and parse errors, returns 2 and leaves payload as it was.
 */
package app.feed2;

import android.net.Uri;
import android.text.TextUtils;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.log.FileLogger;
import app.util5.EventCallback;
import codec.StringDecoder;
import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UrlRedirectRequest extends SessionManager.ApiRequest {
    public static final String TAG;
    public String token;

    /**
     * Parsed reply holding the redirect target as a Uri, created only when a nested object is
     * present.
     */
    public static class RedirectResult {
        public Uri uri;
    }

    static {
        // TAG is built once at class load by XORing each byte of the first array with the key byte
        // at the same position.
        byte[] a = {-115, -63};
        byte[] b = {-39, -104};
        for (int i = 0, k = 0; i < a.length; i++, k++) {
            if (k >= b.length) {
                k = 0;
            }
            a[i] ^= b[k];
        }
        TAG = new String(a, StandardCharsets.UTF_8);
    }

    /**
     * Unlike JsonPostRequest, this constructor sets no cache flags, so they keep the base class
     * values.
     */
    public UrlRedirectRequest(String str, EventCallback eventCallback) {
        super(true);
        this.token = str;
        this.callback = eventCallback;
    }

    @Override
    public int parseErrorCode(String result) {
        StringDecoder decoder = DecoderHolder.decoder;
        // Logging happens before the empty check, so an empty body is logged as well; string
        // concatenation writes a null body as "null".
        FileLogger.logTagged(TAG, decoder.decode(new byte[]{}, new byte[]{}) + result);
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(result);
            // optInt returns 0 for a missing or non-numeric field, so a reply with status 404, or
            // with no status, returns 2.
            if (jSONObject.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 200) {
                JSONObject optJSONObject = jSONObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                if (optJSONObject != null) {
                    RedirectResult redirectResult = new RedirectResult();
                    String optString = optJSONObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    // optString gives an empty string for a missing field, which is rejected here.
                    // Uri.parse does not validate, so any non-empty string becomes the uri.
                    if (!TextUtils.isEmpty(optString)) {
                        redirectResult.uri = Uri.parse(optString);
                        this.payload = redirectResult;
                        return 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null; the token is sent only through getExtraParams.
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        // The map holds the token under one decoded key; a null token is stored as a null value.
        HashMap hashMap = new HashMap();
        byte[] b = {};
        byte[] a = {-23, 75};
        for (int i = 0, k = 0; i < b.length; i++, k++) {
            if (k >= a.length) {
                k = 0;
            }
            b[i] ^= a[k];
        }
        String str = this.token;
        hashMap.put(new String(b, StandardCharsets.UTF_8), str);
        return hashMap;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(NetConfig.getBaseUrl());
        byte[] b = {};
        byte[] a = {-70, -76};
        for (int i = 0, k = 0; i < b.length; i++, k++) {
            if (k >= a.length) {
                k = 0;
            }
            b[i] ^= a[k];
        }
        sb.append(new String(b, StandardCharsets.UTF_8));
        return sb.toString();
    }
}
