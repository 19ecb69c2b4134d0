/*
 * Builds a POST request carrying a room id, a target uid, a source string, a constant key/value
 * pair and, when present, a TakeMicType, then interprets the JSON reply. parseErrorCode logs the
 * reply, requires a status of 200 and a nested data object, copies two values from that object
 * into a ResultInfo, and reports success only when the first value is non-negative. Keys, the URL
 * path and the log tag come from the shared decoder or from local repeating-key XOR loops.
 */
package app.network.request;

import android.text.TextUtils;

import app.net.request.SessionManager;
import app.logging3.TagLogger;
import app.network3.NetConfig;
import app.util5.EventCallback;
import codec.StringDecoder;
import codec.DecoderHolder;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InviteMicRequest extends SessionManager.ApiRequest {
    public static final String LOG_TAG_INVITE;

    public String targetUid;
    public final String source;
    public TakeMicType takeMicType;
    public String roomId;

    /**
     * Arguments map in order to roomId, targetUid, takeMicType and source. takeMicType may be
     * null, because getExtraParams checks it before use.
     */
    public InviteMicRequest(String str, String str2, TakeMicType takeMicType, String str3, EventCallback eventCallback) {
        super(false);
        this.roomId = str;
        this.targetUid = str2;
        this.takeMicType = takeMicType;
        this.source = str3;
        this.usePost = true;
        this.callback = eventCallback;
    }

    @Override
    public int parseErrorCode(String str) {
        byte[] bArr = {};
        StringDecoder decoder = DecoderHolder.decoder;
        TagLogger.logInfoWithFlag(LOG_TAG_INVITE, decoder.decode(bArr, new byte[]{}) + str, true);
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            int optInt = jSONObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            // ResultInfo is created before the status check, so a reply with any status other than
            // 200 still leaves a payload, with code 0 and timestamp 0.
            ResultInfo resultInfo = new ResultInfo();
            if (optInt == 200) {
                JSONObject optJSONObject = jSONObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                if (optJSONObject != null) {
                    // optInt and optLong return 0 for missing keys, so a data object with no code
                    // counts as success with code 0.
                    int optInt2 = optJSONObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    long optLong = optJSONObject.optLong(decoder.decode(new byte[]{}, new byte[]{}));
                    resultInfo.code = optInt2;
                    resultInfo.timestamp = optLong;
                    // A negative code means failure. The method skips this return, stores the
                    // filled ResultInfo below and returns 2, so callers can still read the
                    // server's code and timestamp.
                    if (optInt2 >= 0) {
                        this.payload = resultInfo;
                        return 1;
                    }
                }
            }
            this.payload = resultInfo;
        } catch (Exception unused) {
        }
        // Any exception is swallowed and ends here with 2, including a JSONException from a
        // malformed body. If parsing failed, the payload is never assigned.
        return 2;
    }

    @Override
    public String getBaseUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(NetConfig.getBaseUrl());
        byte[] bArr = {};
        // This is the same in-place repeating-key XOR as the static block; because each call gets
        // a fresh array, the decoded path is the same on every call.
        byte[] key = {54, -126};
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
        HashMap hashMap = new HashMap();
        byte[] bArr = {};
        StringDecoder decoder = DecoderHolder.decoder;
        hashMap.put(decoder.decode(bArr, new byte[]{}), this.roomId);
        hashMap.put(decoder.decode(new byte[]{}, new byte[]{}), this.targetUid);
        // This pair is constant: both the key and the value come from the decoder, not from a
        // field.
        hashMap.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        hashMap.put(decoder.decode(new byte[]{}, new byte[]{}), this.source);
        TakeMicType takeMicType = this.takeMicType;
        // The mic type entry is added only when takeMicType is non-null; getType() is sent as its
        // decimal text.
        if (takeMicType != null) {
            hashMap.put(decoder.decode(new byte[]{}, new byte[]{}), takeMicType.getType() + "");
        }
        return hashMap;
    }

    /**
     * Returns null; the parameters come only from getExtraParams.
     */
    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public static class ResultInfo {
        /**
         * Holds the code and timestamp read from the reply's data object. Both stay 0 when the
         * status is not 200 or the object is missing.
         */
        public int code;
        public long timestamp;
    }

    static {
        // Runs once at class load, so LOG_TAG_INVITE is set before parseErrorCode logs with it.
        byte[] bArr = {};
        byte[] key = {51, 80};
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
        LOG_TAG_INVITE = new String(bArr, charset);
    }
}
