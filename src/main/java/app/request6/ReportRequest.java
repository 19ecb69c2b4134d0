/*
 * Submits a report made of a key, a message, a category and the current user id, then records the
 * outcome as an integer payload. The message is sent Base64-encoded after three regex
 * replacements. The path and the response keys are decoded by XOR with repeating two-byte keys.
 * parseErrorCode returns 1 whenever the body parses, whatever the status; the status only decides
 * which integer ends up in payload.
 */
package app.request6;

import android.text.TextUtils;

import com.im.imlogic.utils.Base64Utils;

import app.crypto.UiUtils;

import app.util5.EventCallback;

import app.net.request.SessionManager;

import app.network3.NetConfig;

import session.UserSession;

import app.text.UiHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest extends SessionManager.ApiRequest {

    public String name;

    public String value;

    public int category;

    public ReportRequest(boolean signed, int category, String key, String message, EventCallback callback) {
        // Whether the request is signed is left to the caller, unlike the other requests, which
        // fix this value; addHashSign is still always set.
        super(signed);
        this.name = key;
        this.value = message;
        this.category = category;
        this.addHashSign = true;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        String baseUrl = NetConfig.getBaseUrl();
        // XOR the path bytes with a repeating key
        byte[] path = {};
        byte[] pathKey = {109, 34};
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
        map.put(UiUtils.decoder.decode(new byte[0], new byte[0]), name);
        // getBytes uses the platform default charset, and a null message throws
        // NullPointerException before encoding.
        String base64= Base64Utils.encode(value.getBytes());
        // The three replaceAll calls treat their first argument as a regex and run in order, so a
        // later replacement also acts on text produced by an earlier one.
        map.put(UiUtils.decoder.decode(new byte[0], new byte[0]), base64.replaceAll(UiUtils.decoder.decode(new byte[0], new byte[0]), UiUtils.decoder.decode(new byte[0], new byte[0]))
                .replaceAll(UiUtils.decoder.decode(new byte[0], new byte[0]), UiUtils.decoder.decode(new byte[0], new byte[0]))
                .replaceAll(UiUtils.decoder.decode(new byte[0], new byte[0]), UiUtils.decoder.decode(new byte[0], new byte[0])));
        String categoryKey = UiUtils.decoder.decode(new byte[0], new byte[0]);
        UiHelper.putIntoMap(new StringBuilder(), category, "", map, categoryKey);
        // The empty-string prefix makes the id a String, so a null id is sent as "null".
        map.put(UiUtils.decoder.decode(new byte[0], new byte[0]), "" + UserSession.INSTANCE.getId());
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
            // XOR the key bytes with a repeating key
            byte[] codeKey = {};
            byte[] codeMask = {19, 66};
            // Byte i is XORed with codeMask[i % 2], because k resets when it reaches the mask
            // length.
            for (int i = 0, k = 0; i < codeKey.length; i++, k++) {
                if (k >= codeMask.length) {
                    k = 0;
                }
                codeKey[i] ^= codeMask[k];
            }
            if (ret.optInt(new String(codeKey, StandardCharsets.UTF_8)) == 200) {
                // On status 200, payload is the Integer 1.
                payload = 1;
            } else {
                byte[] resultKey = {};
                byte[] resultMask = {15, 31};
                for (int i = 0, k = 0; i < resultKey.length; i++, k++) {
                    if (k >= resultMask.length) {
                        k = 0;
                    }
                    resultKey[i] ^= resultMask[k];
                }
                // On any other status, payload is a second integer field; optInt gives 0 when that
                // field is missing.
                payload = ret.optInt(new String(resultKey, StandardCharsets.UTF_8));
            }
            // Both status branches return 1; only an empty body or a JSONException gives 2.
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

}
