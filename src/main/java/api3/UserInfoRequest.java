/*
 * Fetches the player's profile. getUrl appends a path recovered by XOR to the base URL, and no
 * extra form fields are sent. parseErrorCode turns a reply with code 200 into a UserInfo held in
 * payload. The reply needs a data object with a nested stats object: missing number fields default
 * to 0, but a missing object makes the parse fail with 2.
 */
package api3;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util5.EventCallback;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.network3.NetConfig;
import app.net.request.SessionManager;

public class UserInfoRequest extends SessionManager.ApiRequest {

    /**
     * Plain holder filled by parseErrorCode. level, vip, exp and the two dialog values come from
     * the data object, while wins, gold and rank come from its nested stats object.
     */
    public static class UserInfo {

        public int level;
        public int exp;
        public int vip;
        public int gold;
        public int rank;
        public int wins;
        // the match dialog's summary count and the coins its confirm button asks for
        public int summaryValue;
        public int confirmValue;

    }

    public UserInfoRequest(EventCallback callback) {
        super(true);
        this.callback = callback;
        this.addHashSign = true;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        byte[] path = {};
        byte[] key = {-123, 66};
        int i = 0;
        int k = 0;
        // XOR the path bytes with the repeating key
        while (i < path.length) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
            i++;
            k++;
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    // Returns 1 when the response code is 200 and the answer holds its data and stats, otherwise 2
    @Override
    public int parseErrorCode(String result) {
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject object = new JSONObject(result);
            int code = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            // An empty reply and any code other than 200 are rejected before any object is read.
            if (code != 200) {
                return 2;
            }
            // Unlike the opt calls, getJSONObject throws JSONException when the object is absent,
            // and the catch below turns that into 2.
            JSONObject data = object.getJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            UserInfo userInfo = new UserInfo();
            userInfo.level = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            userInfo.vip = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            userInfo.exp = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            userInfo.summaryValue = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            userInfo.confirmValue = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            // The nested stats object is read just as strictly, so a reply without it produces no
            // payload.
            JSONObject statData = data.getJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            userInfo.wins = statData.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            userInfo.gold = statData.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            userInfo.rank = statData.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            // payload is assigned only after every field has been read, so a failed parse never
            // leaves a half-filled UserInfo behind.
            payload = userInfo;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

}
