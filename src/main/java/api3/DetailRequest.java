/*
 * Fetches a detail record for the current session and maps the JSON reply into a DetailInfo
 * payload. The constructor decodes two fixed one-byte parameter values with a repeating XOR mask
 * and keeps an optional caller value. getExtraParams later sends these along with the session's
 * info field, and adds the optional value only when it is non-empty. parseErrorCode returns 1 with
 * payload set on status 200, and 2 for an empty, malformed or non-200 reply.
 */
package api3;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.network3.NetConfig;
import app.session4.SessionManager;
import app.util5.EventCallback;

public class DetailRequest extends app.net.request.SessionManager.ApiRequest {
    /**
     * Plain holder for the parsed fields. Rank and level start at -1, but a successful parse
     * overwrites every field, so a field missing from the reply comes back as 0 from optInt, not
     * -1.
     */
    public static class DetailInfo {
        public int status;
        public int type;
        public long expireTime;
        public int rank;
        public int level;
        public String title;
        public long startTime;
        public long endTime;

        public DetailInfo() {
            this.status = 0;
            this.type = 0;
            // The default rank and level is -1
            this.rank = -1;
            this.level = -1;
        }

        /**
         * Example: endTime 0 with status 2 gives true, endTime 0 with status 3 gives false, and
         * any positive endTime gives true whatever the status.
         */
        public boolean isAvailable() {
            if (endTime > 0) return true;
            return (status == 2 || status == 1);
        }
    }

    public String paramName, paramValue;
    public String optionalValue;

    public DetailRequest(String option, final EventCallback callback) {
        super(true);
        // XOR-decode the fixed parameter values
        byte[] encoded = {(byte) 0xdb};
        byte[] mask = {(byte) 0xea, (byte) 0xa8};
        // j wraps to 0 at the mask length, but with a one-byte input only the first mask byte is
        // ever applied.
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            encoded[i] ^= mask[j];
        }
        this.paramName = new String(encoded, StandardCharsets.UTF_8);
        // The second value is decoded the same way with its own mask, again using only that mask's
        // first byte.
        byte[] encoded2 = {(byte) 0x19};
        byte[] mask2 = {(byte) 0x28, (byte) 0xe2};
        for (int i = 0, j = 0; i < encoded2.length; i++, j++) {
            if (j >= mask2.length) {
                j = 0;
            }
            encoded2[i] ^= mask2[j];
        }
        this.paramValue = new String(encoded2, StandardCharsets.UTF_8);
        this.callback = callback;
        this.addHashSign = true;
        this.optionalValue = option;
    }

    @Override
    public int parseErrorCode(String responseText) {
        StringDecoder decoder = DecoderHolder.decoder;
        // decoded but not used
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        if (TextUtils.isEmpty(responseText)) {
            return 2;
        }

        try {
            JSONObject root = new JSONObject(responseText);
            // A missing status field gives 0 from optInt, which fails the 200 check below.
            int code = root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            JSONObject data = root.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));

            // The DetailInfo is built before the status check but is published as payload only on
            // the 200 path.
            DetailInfo info = new DetailInfo();
            if (code == 200) {
                String title = data.optString(decoder.decode(new byte[]{}, new byte[]{}));
                long startTime = data.optLong(decoder.decode(new byte[]{}, new byte[]{}));
                long endTime = data.optLong(decoder.decode(new byte[]{}, new byte[]{}));
                int status = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                int type = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                long expireTime = data.optLong(decoder.decode(new byte[]{}, new byte[]{}));
                int rank = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                int level = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                info.status = status;
                info.type = type;
                info.expireTime = expireTime;
                info.rank = rank;
                info.level = level;
                info.title = title;
                info.startTime = startTime;
                info.endTime = endTime;
                payload = info;
            } else {
                return 2;
            }

            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        String base = NetConfig.getBaseUrl();
        byte[] encoded = {};
        byte[] mask = {(byte) 0x87, (byte) 0x74};
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            encoded[i] ^= mask[j];
        }
        return base + new String(encoded, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<String,String>();
        StringDecoder decoder = DecoderHolder.decoder;
        params.put(decoder.decode(new byte[]{}, new byte[]{}), paramName);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), paramValue);
        // The session's info is read each time getExtraParams runs, so it reflects whatever
        // session SessionManager holds at that moment.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), SessionManager.instance.getSession().info);
        // TextUtils.isEmpty treats null and an empty string alike, so either one leaves the
        // optional key out of the map.
        if (!TextUtils.isEmpty(optionalValue)) params.put(decoder.decode(new byte[]{}, new byte[]{}), optionalValue);
        return params;
    }
}
