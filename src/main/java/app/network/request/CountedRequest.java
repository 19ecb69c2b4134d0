/*
 * Builds a POST request that sends a room id, a start index, a count and a source string, then
 * checks the server's JSON reply. The constructor fills the fields. getBaseUrl appends a path,
 * rebuilt from bytes, to the NetConfig base URL. getExtraParams turns the fields into string
 * parameters. parseErrorCode validates the reply and, on success, stores a CountPayload in the
 * inherited payload field. The log tag and several keys are rebuilt at run time, either by the
 * shared decoder or by XORing a byte array with a repeating two-byte key.
 */
package app.network.request;

import android.text.TextUtils;

import app.net.request.SessionManager;
import app.logging4.FileLogger;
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

public class CountedRequest extends SessionManager.ApiRequest {
    public static final String LOG_TAG_COUNTED;

    public final String source;
    public String roomId;
    public int count;
    public int startIndex;

    /**
     * The second argument becomes startIndex and the third becomes count, the reverse of the field
     * order; for example, new CountedRequest(room, 0, 20, src, cb) sets startIndex 0 and count 20.
     * The constructor also sets the inherited usePost flag to true and stores the callback.
     */
    public CountedRequest(String str, int i, int i2, String str2, EventCallback eventCallback) {
        super(false);
        this.roomId = str;
        this.count = i2;
        this.startIndex = i;
        this.source = str2;
        this.usePost = true;
        this.callback = eventCallback;
    }

    @Override
    public int parseErrorCode(String str) {
        byte[] bArr = {};
        StringDecoder decoder = DecoderHolder.decoder;
        // The raw reply is logged before any check, so empty or malformed replies still reach the
        // log.
        FileLogger.logInfo(LOG_TAG_COUNTED, decoder.decode(bArr, new byte[]{}) + str, true);
        // TextUtils.isEmpty is true for both null and a zero-length string, so either one returns
        // 2 without any parsing.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // optInt yields 0 when the status key is missing or not numeric, so only an explicit
            // 200 can lead to success.
            if (jSONObject.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 200) {
                CountPayload countPayload;
                // optJSONObject gives null when the data key is missing or is not an object; no
                // payload is then stored and the method falls through to return 2.
                if (jSONObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})) == null) {
                    countPayload = null;
                } else {
                    countPayload = new CountPayload();
                }
                if (countPayload != null) {
                    this.payload = countPayload;
                    return 1;
                }
            }
        } catch (JSONException e2) {
            // A malformed body makes the JSONObject constructor throw; the trace is printed, the
            // payload stays untouched and the method returns 2.
            e2.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(NetConfig.getBaseUrl());
        byte[] bArr = {};
        byte[] key = {-110, -88};
        int length = bArr.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // XOR-decode the bytes with the repeating key
        while (i < length) {
            // The key index k wraps to 0 when it reaches the key length, so with a two-byte key,
            // bytes 0, 2 and 4 use key[0] and bytes 1, 3 and 5 use key[1].
            if (k >= keyLength) {
                k = 0;
            }
            // The XOR rewrites bArr in place. This is harmless because the array literal creates a
            // new array on every call, so repeated calls never XOR the same bytes twice.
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
        // count and startIndex are ints, so each is handed to UiHelper.putIntoMap along with the
        // map and its key instead of being put directly.
        UiHelper.putIntoMap(new StringBuilder(), this.count, "", hashMap, countKey);
        String startIndexKey = decoder.decode(new byte[]{}, new byte[]{});
        UiHelper.putIntoMap(new StringBuilder(), this.startIndex, "", hashMap, startIndexKey);
        hashMap.put(decoder.decode(new byte[]{}, new byte[]{}), this.source);
        return hashMap;
    }

    /**
     * Returns null; this request's fields are placed only into the map built by getExtraParams.
     */
    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public static class CountPayload {

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            byte[] bArr = {};
            byte[] key = {34, 1};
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
            sb.append(new String(bArr, charset));
            sb.append((String) null);
            sb.append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    static {
        // Runs once when the class loads, so LOG_TAG_COUNTED is fixed before any instance logs
        // with it.
        byte[] bArr = {};
        byte[] key = {-91, -75};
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
        LOG_TAG_COUNTED = new String(bArr, charset);
    }
}
