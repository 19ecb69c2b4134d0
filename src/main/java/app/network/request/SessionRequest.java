/*
 * Builds an API call that sends token, version, limit, status and appId, and reads back an expiry
 * value. parseErrorCode logs the body and then checks the status field. On 200 it stores a Result
 * holding the expiry long in the inherited payload field and returns 1. On any other status it
 * stores the numeric status itself, so payload's type depends on the return value. getUrl joins
 * NetConfig's base URL with an XOR-decoded path, and the other keys come from
 * DecoderHolder.decoder.
 */
package app.network.request;

import android.text.TextUtils;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.logging3.TagLogger;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.text.UiHelper;
import app.util5.EventCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionRequest extends SessionManager.ApiRequest {

    public static final String logTag;

    public final String appId;
    public String token;
    public int limit;
    public int version;
    public int status;

    static {
        // XOR-decode the tag with a repeating key
        byte[] bytes = {};
        // The key index resets to 0 after each pair of bytes, so the two key bytes alternate along
        // the array.
        byte[] key = {-5, -44};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        logTag = new String(bytes, charset);
    }

    public SessionRequest(String token, int limit, int version, int status, String appId, EventCallback callback) {
        super(false);
        this.token = token;
        this.limit = limit;
        this.version = version;
        this.status = status;
        this.appId = appId;
        // These are set after super(false), so they replace whatever the base constructor
        // assigned.
        this.addHashSign = true;
        this.callback = callback;
    }

    // Returns 1 when the response was parsed successfully, 2 otherwise
    @Override
    public int parseErrorCode(String data) {
        StringDecoder decoder = DecoderHolder.decoder;
        TagLogger.logInfoWithFlag(logTag, decoder.decode(new byte[]{}, new byte[]{}) + data, true);
        // A null or empty body returns 2 before any logging of parse errors or any change to
        // payload.
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The status is read once and used twice: for the 200 test and as the failure payload.
            int error_code = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            Result result = null;
            if (error_code == 200) {
                result = new Result();
                JSONObject sd = jsonObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));

                // optLong gives 0 when the expiry field is missing or non-numeric, so
                // Result.expiry is 0 in that case.
                result.expiry = sd.optLong(decoder.decode(new byte[]{}, new byte[]{}));

                this.payload = result;
                return 1;
            } else {
                // On a non-200 status the code is boxed into payload. A caller must check for a
                // return of 1 before treating payload as a Result.
                this.payload = error_code;
                return 2;
            }
        } catch (JSONException e) {
            // Parse failures go to TagLogger.logError under the class tag. payload is left
            // unchanged and 2 is returned.
            TagLogger.logError(logTag, e);
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        // XOR-decode the path with a repeating key
        byte[] bytes = {};
        byte[] key = {-111, -92};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(bytes, charset)).toString();
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        StringDecoder decoder = DecoderHolder.decoder;
        params.put(decoder.decode(new byte[]{}, new byte[]{}), this.token);
        // version is turned into a string through UiHelper.newBuilderFrom and put directly, while
        // limit and status use putIntoMap.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), UiHelper.newBuilderFrom("").append(this.version).toString());
        String limitKey = decoder.decode(new byte[]{}, new byte[]{});
        UiHelper.putIntoMap(new StringBuilder(), this.limit, "", params, limitKey);
        String statusKey = decoder.decode(new byte[]{}, new byte[]{});
        UiHelper.putIntoMap(new StringBuilder(), status, "", params, statusKey);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), this.appId);
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null, so all request values come from getExtraParams.
        return null;
    }

    public static class Result {
        /**
         * Holds the long read from the nested object, or 0 when that field is absent.
         */
        public long expiry;
    }
}
