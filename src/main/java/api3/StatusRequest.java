/*
 * Asks for the signed-in user's status counts and parses them into a StatusInfo. getUrl and
 * getExtraParams each recover a string with the same wrapping XOR loop, and getExtraParams sends
 * only the current session token. On status 200, parseErrorCode puts the StatusInfo in payload and
 * returns 1; otherwise it returns 2.
 */
package api3;

import android.text.TextUtils;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.network3.NetConfig;
import app.session4.SessionManager;
import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusRequest extends app.net.request.SessionManager.ApiRequest {

    /**
     * parseErrorCode here fills only first through fourth. flag, width, height and count keep
     * their defaults, false and 0, unless other code sets them.
     */
    public static class StatusInfo {
        // As the answer fills them: the match count (MultiEventHandler), then the free calls, the coupons and a coupon's value (the coupon dialog's hint).
        public int first;
        public int second;
        public int third;
        public int fourth;
        public boolean flag = false;
        // The countdown (MatchTargetObserver) reads from it.
        public int width;
        public int height;
        /** The count ResultCallback posts with a timeout-only config (no countdown). */
        public int count;
    }

    /**
     * Only the callback is stored; the token is read later, in getExtraParams.
     */
    public StatusRequest(EventCallback callback) {
        super(true);
        this.callback = callback;
        this.addHashSign = true;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder();
        url.append(NetConfig.getBaseUrl());
        byte[] bytes = "".getBytes();
        // The index wraps at 2, so for a four-byte path the key indices run 0, 1, 0, 1.
        byte[] key = {-66, -113};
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
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        byte[] bytes = "".getBytes();
        // The one parameter name has its own key pair and goes through the same loop. Its value is
        // the session token at send time.
        byte[] key = {6, -93};
        int i2 = 0;
        int i3 = 0;
        while (i2 < bytes.length) {
            int i4 = i3 >= key.length ? 0 : i3;
            bytes[i2] = (byte) (key[i4] ^ bytes[i2]);
            i2++;
            i3 = i4 + 1;
        }
        hashMap.put(new String(bytes, StandardCharsets.UTF_8), SessionManager.instance.getSession().token);
        return hashMap;
    }

    /**
     * Returns 1 on success and 2 otherwise; on success the parsed {@link StatusInfo} is stored in payload.
     */
    @Override
    public int parseErrorCode(String str) {
        byte[] bytes = "".getBytes();
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(bytes, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        // A null or empty reply fails with 2.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject response = new JSONObject(str);
            // A non-200 status, or no status at all (read as 0), fails without touching payload.
            if (response.optInt(decoder.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }
            // optJSONObject gives null instead of throwing when the body is absent. Each of the
            // four counts defaults to 0 when its key is missing.
            JSONObject body = response.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            body.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            int first = body.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            int second = body.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            int third = body.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            StatusInfo statusInfo = new StatusInfo();
            statusInfo.first = first;
            statusInfo.second = second;
            statusInfo.third = third;
            statusInfo.fourth = body.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            body.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            body.optLong(decoder.decode(new byte[]{}, new byte[]{}), 0);
            this.payload = statusInfo;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
