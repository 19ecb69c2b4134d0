/*
 * Builds a session-bound API call that sends a phone number, code, password, type and version, and
 * parses the JSON answer into an AuthInfo. getUrl joins NetConfig's base URL to a path recovered
 * by XOR. getExtraParams builds the form fields at send time. parseErrorCode returns 1 for success
 * and 2 for failure. A caller must check that code before using payload, because payload can hold
 * an AuthInfo, the raw reply string, or its earlier value.
 */
package api3;

import android.text.TextUtils;

import codec.StringDecoder;
import app.log.FileLogger;
import app.network3.NetConfig;
import app.session4.SessionManager;
import codec.DecoderHolder;
import app.text.UiHelper;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequest extends app.net.request.SessionManager.ApiRequest {
    public String code;
    public String password;
    public String phone;
    public int type;
    public int version;

    /**
     * Holds the values read from a successful reply. interval falls back to 40 when the body omits
     * it.
     */
    public static class AuthInfo {
        public long interval;
        public String text;
        public int first;
        public int second;
        public int third;
        public String extraText;
        public boolean flag;
    }

    /**
     * Stores the inputs as given, with no checks, so null or empty values reach getExtraParams
     * unchanged.
     */
    public AuthRequest(String phone, String code, String password, int type, int version, EventCallback callback) {
        super(true);
        this.phone = phone;
        this.code = code;
        this.password = password;
        this.type = type;
        this.version = version;
        this.addHashSign = true;
        this.callback = callback;
    }

    /**
     * Returns 1 on success and 2 otherwise; on success the parsed {@link AuthInfo} is stored in payload.
     */
    @Override
    public int parseErrorCode(String str) {
        byte[] bytes = "".getBytes();
        StringDecoder decoder = DecoderHolder.decoder;
        // Logs the raw reply before any check, so even empty or malformed replies leave a log
        // line.
        FileLogger.logTagged(decoder.decode(bytes, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}) + str);
        // TextUtils.isEmpty is true for null and for length zero. Either case fails at once and
        // leaves payload untouched.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject response = new JSONObject(str);
            // optJSONObject returns null instead of throwing when the key is absent or not an
            // object. Only the status-200 branch reads body.
            JSONObject body = response.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            int status = response.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            if (status == 200) {
                // flag is true only when this field is exactly 2. A missing field defaults to 0,
                // and 0 or any other value gives false.
                boolean flag = body.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0) == 2;
                body.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                // For example, a body without this key gives an interval of 40, while an explicit
                // 0 stays 0.
                long interval = body.optLong(decoder.decode(new byte[]{}, new byte[]{}), 40);
                String text = body.optString(decoder.decode(new byte[]{}, new byte[]{}));
                int first = body.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                int second = body.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                int third = body.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                AuthInfo authInfo = new AuthInfo();
                authInfo.flag = flag;
                authInfo.interval = interval;
                authInfo.text = text;
                authInfo.first = first;
                authInfo.extraText = body.optString(decoder.decode(new byte[]{}, new byte[]{}));
                authInfo.second = second;
                authInfo.third = third;
                this.payload = authInfo;
                return 1;
            } else if (status == 203004 || status == 203006) {
                this.payload = str;
                return 2;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder();
        url.append(NetConfig.getBaseUrl());
        byte[] bytes = "".getBytes();
        // The loop XORs the path in place against this two-byte key. i3 wraps to 0 at the key's
        // length, so bytes 0, 1, 2, 3 use key[0], key[1], key[0], key[1].
        byte[] key = {-96, -123};
        // XOR-decodes the path with a repeating key
        int i2 = 0;
        int i3 = 0;
        while (i2 < bytes.length) {
            int i4 = i3 >= key.length ? 0 : i3;
            bytes[i2] = (byte) (key[i4] ^ bytes[i2]);
            i2++;
            i3 = i4 + 1;
        }
        url.append(new String(bytes, StandardCharsets.UTF_8));
        return url.toString();
    }

    @Override
    public Map<String, String> getParams() {
        // Nothing is sent through this map; every field of this request goes through
        // getExtraParams.
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        byte[] bytes = "".getBytes();
        StringDecoder decoder = DecoderHolder.decoder;
        // The token is read when the parameters are built, not in the constructor, so it comes
        // from the session current at send time.
        hashMap.put(decoder.decode(bytes, new byte[]{}), SessionManager.instance.getSession().token);
        hashMap.put(decoder.decode(new byte[]{}, new byte[]{}), this.phone);
        hashMap.put(decoder.decode(new byte[]{}, new byte[]{}), this.code);
        hashMap.put(decoder.decode(new byte[]{}, new byte[]{}), this.password);
        String typeKey = decoder.decode(new byte[]{}, new byte[]{});
        // type and version are ints, so they go through UiHelper.putIntoMap with the map and the
        // key decoded just before, instead of a direct put.
        UiHelper.putIntoMap(new StringBuilder(), this.type, "", hashMap, typeKey);
        String versionKey = decoder.decode(new byte[]{}, new byte[]{});
        UiHelper.putIntoMap(new StringBuilder(), this.version, "", hashMap, versionKey);
        return hashMap;
    }
}
