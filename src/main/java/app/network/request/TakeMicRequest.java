/*
 * Builds a POST request that names a room, a target uid, a mic index and a TakeMicType. The reply
 * counts as success only when its status field equals 200. parseErrorCode decodes its own log
 * prefix and status key with inline XOR loops and never sets the payload. getExtraParams leaves
 * out the mic index when it is -1 and always sends the mic type.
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
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeMicRequest extends SessionManager.ApiRequest {
    public static final String LOG_TAG_TAKE_MIC;

    public final TakeMicType takeMicType;
    public String roomId;
    public String targetUid;
    public int micIndex;

    /**
     * A micIndex of -1 leaves the index out of the parameters. takeMicType must not be null,
     * because getExtraParams calls getType() on it without a check.
     */
    public TakeMicRequest(String str, String str2, int i, TakeMicType takeMicType, EventCallback eventCallback) {
        super(false);
        this.roomId = str;
        this.targetUid = str2;
        this.micIndex = i;
        this.takeMicType = takeMicType;
        this.usePost = true;
        this.callback = eventCallback;
    }

    @Override
    public int parseErrorCode(String str) {
        // The log line is the decoded prefix followed by the raw reply. It is built before the
        // emptiness check, so empty replies are logged too.
        StringBuilder sb = new StringBuilder();
        byte[] bArr = {};
        byte[] key = {-105, -61};
        int length = bArr.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // XOR-decode the bytes with the repeating key
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            // The XOR runs in place on a fresh array, so each call decodes from the same starting
            // bytes.
            bArr[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        sb.append(new String(bArr, charset));
        sb.append(str);
        TagLogger.logInfoWithFlag(LOG_TAG_TAKE_MIC, sb.toString(), true);
        // A null or empty reply returns 2 without parsing.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            byte[] bArr2 = {};
            byte[] key2 = {108, 4};
            int length2 = bArr2.length;
            int keyLength2 = key2.length;
            int i2 = 0;
            int k2 = 0;
            // The same repeating-key XOR, here producing the status key; k2 resets to 0 at the key
            // length.
            while (i2 < length2) {
                if (k2 >= keyLength2) {
                    k2 = 0;
                }
                bArr2[i2] ^= key2[k2];
                i2++;
                k2++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            // optInt gives 0 for a missing or non-numeric status, so only an explicit 200 returns
            // 1; the rest of the reply is ignored.
            if (jSONObject.optInt(new String(bArr2, charset1)) == 200) {
                return 1;
            }
            return 2;
        } catch (JSONException e2) {
            // Malformed JSON is printed and reported as 2.
            e2.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getBaseUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(NetConfig.getBaseUrl());
        byte[] bArr = {};
        byte[] key = {32, -104};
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
        // This pair is constant: the key and the value both come from the decoder.
        hashMap.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        int i = this.micIndex;
        // -1 means no index, so the entry is skipped; for example, micIndex 3 is sent but -1 is
        // not.
        if (i != -1) {
            String micIndexKey = decoder.decode(new byte[]{}, new byte[]{});
            UiHelper.putIntoMap(new StringBuilder(), this.micIndex, "", hashMap, micIndexKey);
        }
        // getType() is called without a null check, so a null takeMicType throws
        // NullPointerException here. The type is sent as decimal text.
        hashMap.put(decoder.decode(new byte[]{}, new byte[]{}), this.takeMicType.getType() + "");
        return hashMap;
    }

    /**
     * Returns null; getExtraParams holds the parameters.
     */
    @Override
    public Map<String, String> getParams() {
        return null;
    }

    static {
        // Runs once at class load, so LOG_TAG_TAKE_MIC is set before any use.
        byte[] bArr = {};
        byte[] key = {54, 49};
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
        LOG_TAG_TAKE_MIC = new String(bArr, charset);
    }
}
