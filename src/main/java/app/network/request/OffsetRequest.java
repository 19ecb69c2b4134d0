/*
 * Builds a POST request for a room with a start index, a count and a source string, and extracts a
 * single long value from the reply. parseErrorCode logs the reply, requires status 200, passes the
 * nested data object to parsePayload, and stores the resulting OffsetPayload in the inherited
 * payload field. getBaseUrl and getExtraParams supply the endpoint and the string parameters. The
 * log tag is built once in the static block.
 */
package app.network.request;

import android.text.TextUtils;

import app.net.request.SessionManager;
import app.logging3.TagLogger;
import app.network3.NetConfig;
import app.util5.EventCallback;
import app.text.UiHelper;
import codec.StringDecoder;
import codec.DecoderHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OffsetRequest extends SessionManager.ApiRequest {
    public static final String LOG_TAG_OFFSET;

    public String roomId;
    public final String source;
    public int startIndex;
    public int count;

    /**
     * The second argument is startIndex and the third is count; for example, (room, 40, 20, src,
     * cb) sets startIndex 40 and count 20. The constructor also turns on the inherited usePost
     * flag.
     */
    public OffsetRequest(String str, int i, int i2, String str2, EventCallback eventCallback) {
        super(false);
        this.roomId = str;
        this.startIndex = i;
        this.count = i2;
        this.source = str2;
        this.usePost = true;
        this.callback = eventCallback;
    }

    @Override
    public int parseErrorCode(String str) {
        byte[] bArr = {};
        StringDecoder decoder = DecoderHolder.decoder;
        // The raw reply is logged before validation, so even an empty reply is logged.
        TagLogger.logInfoWithFlag(LOG_TAG_OFFSET, decoder.decode(bArr, new byte[]{}) + str, true);
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Only an explicit status of 200 continues; a missing status reads as 0 and fails.
            if (jSONObject.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 200) {
                OffsetPayload parsePayload = parsePayload(jSONObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})));
                // parsePayload returns null only when the data object is absent, so any 200 reply
                // that has a data object succeeds.
                if (parsePayload != null) {
                    this.payload = parsePayload;
                    return 1;
                }
            }
        } catch (JSONException e2) {
            // For malformed JSON, the trace is printed and the method falls through to 2 with the
            // payload untouched.
            e2.printStackTrace();
        }
        return 2;
    }

    public final OffsetPayload parsePayload(JSONObject jSONObject) {
        // A missing data object gives null, which parseErrorCode turns into result 2.
        if (jSONObject == null) {
            return null;
        }
        OffsetPayload offsetPayload = new OffsetPayload();
        byte[] bArr = {};
        byte[] key = {54, -98};
        int length = bArr.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // XOR-decode the bytes with the repeating key
        while (i < length) {
            // k resets to 0 at the key length, so the two key bytes alternate across the input.
            if (k >= keyLength) {
                k = 0;
            }
            bArr[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // optLong gives 0 when the key is missing or not numeric, so a data object without it
        // still yields an OffsetPayload with offset 0.
        offsetPayload.offset = jSONObject.optLong(new String(bArr, charset));
        return offsetPayload;
    }

    @Override
    public String getBaseUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(NetConfig.getBaseUrl());
        byte[] bArr = {};
        byte[] key = {-2, -124};
        int length = bArr.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // XOR-decode the bytes with the repeating key
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bArr[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return sb.append(new String(bArr, charset)).toString();
    }

    @Override
    public Map<String, String> getExtraParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        byte[] bArr = {};
        StringDecoder decoder = DecoderHolder.decoder;
        hashMap.put(decoder.decode(bArr, new byte[]{}), this.roomId);
        String countKey = decoder.decode(new byte[]{}, new byte[]{});
        // The int fields go through UiHelper.putIntoMap with their key rather than a direct put.
        UiHelper.putIntoMap(new StringBuilder(), this.count, "", hashMap, countKey);
        String startIndexKey = decoder.decode(new byte[]{}, new byte[]{});
        UiHelper.putIntoMap(new StringBuilder(), this.startIndex, "", hashMap, startIndexKey);
        hashMap.put(decoder.decode(new byte[]{}, new byte[]{}), this.source);
        return hashMap;
    }

    /**
     * Returns null; every parameter is placed in the getExtraParams map.
     */
    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public static class OffsetPayload {
        /**
         * Set by parsePayload from the data object; it is 0 when the value is absent.
         */
        public long offset;
    }

    static {
        // Runs once at class load, before anything logs with LOG_TAG_OFFSET.
        byte[] bArr = {};
        byte[] key = {13, -5};
        int length = bArr.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // XOR-decode the bytes with the repeating key
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bArr[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        LOG_TAG_OFFSET = new String(bArr, charset);
    }
}
