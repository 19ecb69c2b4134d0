/*
 * Reads one field of a JSON object. It returns a JSONObject or JSONArray as is, or null when the
 * field is absent. A scalar value is wrapped in a single-field object under wrapperFieldName, and
 * a scalar with no wrapper name raises LiveLoginSdkException.
 */
package util;

import com.lorvavan.sdk.loginsdkjar.LiveLoginSdkException;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonUtil {
    public static final int NONE = 0;

    static {
        byte[] text = {};
        byte[] key = {-112, 108};
        int i = 0;
        int k = 0;
        while (i < text.length) {
            if (k >= key.length) {
                k = 0;
            }
            text[i] ^= key[k];
            i++;
            k++;
        }
        new String(text, StandardCharsets.UTF_8);
    }

    public static Object extractValue(JSONObject parent, String fieldName, String wrapperFieldName)
            throws JSONException {
        // opt returns null for a missing field, and that null is passed straight back by the first
        // branch below.
        Object finalValue = parent.opt(fieldName);
        // string values may hold nested JSON
        if (finalValue instanceof String) {
            // nextValue parses the text as JSON, so "[1,2]" becomes a JSONArray and "7" becomes a
            // number, while malformed text throws JSONException to the caller.
            finalValue = new JSONTokener((String) finalValue).nextValue();
        }

        if (finalValue == null || finalValue instanceof JSONObject || finalValue instanceof JSONArray) {
            return finalValue;
        } else if (wrapperFieldName != null) {
            // For example, a field holding 7 with wrapperFieldName "v" yields {"v":7}.
            JSONObject wrapped = new JSONObject();
            wrapped.putOpt(wrapperFieldName, finalValue);
            return wrapped;
        } else {
            byte[] text = {};
            byte[] key = {120, -29};
            int i = 0;
            int k = 0;
            while (i < text.length) {
                if (k >= key.length) {
                    k = 0;
                }
                text[i] ^= key[k];
                i++;
                k++;
            }
            throw new LiveLoginSdkException(new String(text, StandardCharsets.UTF_8));
        }
    }
}
