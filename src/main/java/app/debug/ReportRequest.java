/*
 * Builds a signed API request that reports a target and carries a report type, a target id and
 * text content. The constructor sets the fields. getUrl joins the base URL from NetConfig with a
 * decoded path, and getParams assembles the parameters using keys from DecoderHolder.decoder.
 * parseErrorCode turns the response body into a status code and keeps the parsed JSON in payload.
 */
package app.debug;

import android.text.TextUtils;

import com.lorvavan.flavor.HertzCommonFlavor;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.text.UiHelper;
import app.util5.EventCallback;

public class ReportRequest extends SessionManager.ApiRequest {
    public int reportType;
    public int targetId;
    /**
     * Starts as a one-byte decoded string and is replaced only by non-empty content passed to the
     * constructor.
     */
    public String content;

    public ReportRequest(boolean flag, int type, int target, String content, EventCallback callback) {
        super(true);
        // One byte, so the loop runs once and only the first key byte is applied.
        byte[] bytes = {-26};
        byte[] key = {-41, -25};
        int pos = 0;
        int keyPos = 0;
        while (pos < 1) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            bytes[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        this.content = new String(bytes, StandardCharsets.UTF_8);
        this.reportType = type;
        this.targetId = target;
        // Null or empty content keeps the default, so the content field never ends up null.
        if (!TextUtils.isEmpty(content)) {
            this.content = content;
        }
        this.callback = callback;
        // Marks the request as signed and not slow; both fields belong to
        // SessionManager.ApiRequest.
        this.signed = true;
        this.isSlow = false;
    }

    @Override
    public int parseErrorCode(String str) {
        // A null or empty body returns 2, and any other body returns 1. payload is set only when
        // the body parses as a JSON object; otherwise the exception is printed and payload keeps
        // its previous value.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            this.payload = new JSONObject(str);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 1;
        }
    }

    @Override
    public String getUrl() {
        byte[] path = {};
        byte[] pathKey = {-104, 44};
        int pos = 0;
        int keyPos = 0;
        while (pos < path.length) {
            if (keyPos >= pathKey.length) {
                keyPos = 0;
            }
            path[pos] ^= pathKey[keyPos];
            pos++;
            keyPos++;
        }
        // The path bytes are XORed with pathKey, whose index wraps at its length, and appended to
        // NetConfig.getBaseUrl().
        return NetConfig.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        StringDecoder decoder = DecoderHolder.decoder;
        hashMap.put(decoder.decode(new byte[0], new byte[0]), decoder.decode(new byte[0], new byte[0]));
        // The session id comes from app.session4.SessionManager, a different class from the
        // SessionManager this request extends.
        hashMap.put(decoder.decode(new byte[0], new byte[0]), app.session4.SessionManager.instance.getSessionId());
        String targetKey = decoder.decode(new byte[0], new byte[0]);
        // Integer values go through UiHelper.putIntoMap, which receives a fresh StringBuilder, the
        // map and the decoded key, instead of direct put calls.
        UiHelper.putIntoMap(new StringBuilder(), this.targetId, "", hashMap, targetKey);
        String typeKey = decoder.decode(new byte[0], new byte[0]);
        UiHelper.putIntoMap(new StringBuilder(), this.reportType, "", hashMap, typeKey);
        hashMap.put(decoder.decode(new byte[0], new byte[0]), this.content);
        hashMap.put(decoder.decode(new byte[0], new byte[0]), decoder.decode(new byte[0], new byte[0]));
        // The platform id comes from HertzCommonFlavor.getPlatformId().
        hashMap.put(decoder.decode(new byte[0], new byte[0]), HertzCommonFlavor.getPlatformId());
        hashMap.put(decoder.decode(new byte[0], new byte[0]), decoder.decode(new byte[0], new byte[0]));
        return hashMap;
    }

    @Override
    public Map<String, String> getExtraParams() {
        // Supplies no extra parameters and returns null rather than an empty map.
        return null;
    }
}
