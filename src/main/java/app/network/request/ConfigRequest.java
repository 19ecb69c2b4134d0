/*
 * Builds one API call: the constructor stores token, limit, name, version, the secure flag and
 * endpoint, getExtraParams turns them into string request fields, and getUrl appends a decoded
 * path to NetConfig's base URL. parseErrorCode turns the response body into 1 or 2. On success it
 * stores a Detail in the inherited payload field. The log tag, URL path and field keys are
 * produced at run time, some by local repeating-key XOR loops and the rest by the shared
 * DecoderHolder.decoder. The constructor must set the fields before getExtraParams runs, because
 * that method reads them directly.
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

public class ConfigRequest extends SessionManager.ApiRequest {

    public static final String logTag;

    public final String endpoint;
    public boolean secure;
    public String token;
    public int limit;
    public int version;
    public String name;

    static {
        // XOR-decode the tag with a repeating key
        byte[] bytes = {};
        // The key index k wraps to 0 when it reaches the key length, so with this two-byte key,
        // bytes 0, 1, 2 and 3 are XORed with key[0], key[1], key[0] and key[1].
        byte[] key = {14, -59};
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
        // This runs once, when the class is initialized, so every instance logs under the same
        // tag.
        logTag = new String(bytes, charset);
    }

    public ConfigRequest(String token, int limit, String name, int version, boolean secure, String endpoint, EventCallback callback) {
        super(false);
        this.token = token;
        this.limit = limit;
        this.name = name;
        this.version = version;
        this.secure = secure;
        this.endpoint = endpoint;
        // addHashSign and callback are inherited fields. They are assigned after super(false), so
        // these values stay in place whatever the base constructor set.
        this.addHashSign = true;
        this.callback = callback;
    }

    /**
     * Returns null only when the nested object is absent, and parseErrorCode then reports failure.
     * For any non-null object it returns a fresh Detail.
     */
    public final Detail parseDetail(JSONObject dd) {
        if (dd == null) {
            return null;
        }
        Detail data = new Detail();
        // XOR-decode the field key with a repeating key
        byte[] bytes = {};
        // The array literal is rebuilt on every call, so the in-place XOR never runs twice over
        // the same bytes.
        byte[] key = {-53, 31};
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
        dd.optInt(new String(bytes, charset));
        return data;
    }

    // Returns 1 when the response was parsed successfully, 2 otherwise
    @Override
    public int parseErrorCode(String data) {
        StringDecoder decoder = DecoderHolder.decoder;
        // The raw body is logged before the empty check, so even an empty or null response is
        // logged.
        TagLogger.logInfoWithFlag(logTag, decoder.decode(new byte[]{}, new byte[]{}) + data, true);
        // TextUtils.isEmpty treats null and "" alike, so either one returns 2 without any JSON
        // parsing.
        if (TextUtils.isEmpty(data))
            return 2;

        try {
            JSONObject jsonObject = new JSONObject(data);
            // optInt yields 0 for a missing or non-numeric field, so only an explicit 200 reaches
            // the payload branch. Any other value falls through to return 2.
            if (jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 200) {

                // optJSONObject returns null when the field is missing or is not an object, and
                // parseDetail passes that null back.
                Detail detail = parseDetail(jsonObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})));

                if (detail != null) {
                    this.payload = detail;
                    return 1;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and reported as 2 instead of being thrown to the caller.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        // The URL is the base URL followed directly by the decoded path. No separator is added
        // here.
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        // XOR-decode the path with a repeating key
        byte[] bytes = {};
        byte[] key = {-30, 70};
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
        // Integer fields go through UiHelper.putIntoMap with a fresh StringBuilder and an empty
        // prefix, while string fields are put into the map directly.
        UiHelper.putIntoMap(new StringBuilder(), version, "", params, decoder.decode(new byte[]{}, new byte[]{}));
        UiHelper.putIntoMap(new StringBuilder(), limit, "", params, decoder.decode(new byte[]{}, new byte[]{}));
        params.put(decoder.decode(new byte[]{}, new byte[]{}), this.name);
        // The secure flag picks one of two decoded values rather than being converted with
        // toString.
        params.put(decoder.decode(new byte[]{}, new byte[]{}),
                secure ? decoder.decode(new byte[]{}, new byte[]{}) : decoder.decode(new byte[]{}, new byte[]{}));
        params.put(decoder.decode(new byte[]{}, new byte[]{}), this.endpoint);
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null, so this request's fields are supplied through getExtraParams.
        return null;
    }

    public static class Detail {
    }
}
