/*
 * Builds a request on the SessionManager request base and reads its reply. The URL is NetConfig's
 * base URL plus a path decoded at runtime. The two constructor strings go out as the only two
 * extra params, and getParams supplies no map. parseErrorCode returns 1 only when the reply is
 * JSON whose decoded status field is 200, and 2 otherwise.
 */
package api2;

import android.text.TextUtils;

import app.util5.EventCallback;
import app.logging3.TagLogger;
import app.network3.NetConfig;
import app.net.request.SessionManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends SessionManager.ApiRequest {

    /**
     * Decoded once, when the class initializes; each call to decode gets fresh array literals, so
     * reusing the in-place XOR is not an issue.
     */
    public static final String logTag = decode(new byte[]{67, 33, 124, 43, 103, 33, 67, 43, 125, 33, 67, 33, 96, 49, 116, 55, 101},
            new byte[]{17, 68});

    public String firstParam;
    public String secondParam;

    public ApiRequest(String firstParam, String secondParam, EventCallback callback) {
        // Passes false to the base constructor and then sets the inherited addHashSign and
        // callback, so both are set before the request is handed on.
        super(false);
        this.firstParam = firstParam;
        this.secondParam = secondParam;
        addHashSign = true;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + decode(new byte[]{-78, -41, -16, -53, -21, -110, -21, -116, -78, -48, -8, -48, -1, -40, -17, -110, -17, -46, -15,
                        -40, -78, -49, -8, -48, -14, -53, -8},
                new byte[]{-99, -67});
    }

    @Override
    public Map<String, String> getExtraParams() {
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put(decode(new byte[]{18, 119, 15, 117, 63, 113, 4},
                new byte[]{96, 24}), firstParam);
        extraParams.put(decode(new byte[]{69, -41, 85, -42, 111, -51, 84},
                new byte[]{48, -92}), secondParam);

        return extraParams;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseErrorCode(String content) {
        TagLogger.logInfoWithFlag(logTag, decode(new byte[]{-86, 8, -89, 19, -84, 9, -67},
                new byte[]{-55, 103}) + content, true);
        // Starts at 2 and changes only on success. Empty content, malformed JSON and a missing
        // field all leave it at 2, because optInt returns 0 for a missing key. For example, a
        // status of 200 yields 1 and a status of 404 yields 2.
        int code = 2;
        if (TextUtils.isEmpty(content)) return code;
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.optInt(decode(new byte[]{-60, -40, -42, -40, -62, -33},
                    new byte[]{-73, -84})) == 200) {
                code = 1;
            }
        } catch (JSONException e) {
            // A parse failure is printed and swallowed, so callers always receive 1 or 2 and never
            // an exception.
            e.printStackTrace();
        }
        return code;
    }

    // XOR-decodes the bytes with a repeating key
    private static String decode(byte[] data, byte[] key) {
        // Overwrites data in place and wraps k back to 0, so a two-byte key alternates. An empty
        // data array gives an empty string, while an empty key makes key[0] throw.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
