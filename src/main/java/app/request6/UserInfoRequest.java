/*
 * Fetches one user's record by ID, with hash signing and shared query parameters, and parses the
 * response into a Track payload. The parse step returns 4 for status 404, 1 on success, and 2 for
 * an empty body, any other status or any exception thrown while reading. When a nested object is
 * present it is read into an ItemInfo, and several fields of the data object fill the Track's
 * position, flags, duration, volume and rank.
 */
package app.request6;

import android.text.TextUtils;

import app.analytics3.MessageUtils;
import app.network3.NetConfig;
import app.util5.EventCallback;
import app.media.Track;
import app.model6.ItemInfo;
import app.net.request.SessionManager.ApiRequest;
import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoRequest extends ApiRequest {

    public String userId;


    public UserInfoRequest(String userId, EventCallback callback) {
        super(false);
        this.userId = userId;
        this.callback = callback;
        addHashSign = true;
    }

    @Override
    public int parseErrorCode(String body) {
        // null and "" both return 2 before any parsing.
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        try {
            // the results of these two decodes are not used
            DecoderHolder.decode(new byte[]{119, -54, 85, -36, 72, -63, 116, -54, 83, -5, 72, -33, 106, -54, 84, -36, 70, -56, 66}, new byte[]{});
            DecoderHolder.decode(new byte[]{}, new byte[]{});
            JSONObject jsonObject = new JSONObject(body);
            // 404 is checked before the 200 test, so it yields 4 rather than 2.
            if (jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 404) {
                return 4;
            }
            // Any other status, including 0 from a missing key, returns 2.
            if (jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}))
                    != 200) {
                return 2;
            }
            JSONObject jsonObject2 = jsonObject.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            // If the data object is absent, jsonObject2 is null and this call throws
            // NullPointerException, which the catch-all turns into 2.
            JSONObject jsonObject3 = jsonObject2.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            if (jsonObject3 != null) {
                ItemInfo item = new ItemInfo();
                item.setTitle(jsonObject3.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                // A missing field gives "", and parseInt then throws NumberFormatException, which
                // ends in 2; "7" gives index 7.
                item.setIndex(Integer.parseInt(jsonObject3.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}))));
                item.setSubtitle(jsonObject3.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                item.setImageUrl(jsonObject3.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                // Same rule as the index: "1.5" gives 1.5, while an empty or non-numeric string
                // ends the parse with 2.
                item.setRatio(Double.parseDouble(jsonObject3.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}))));
            }

            Track track = new Track();
            jsonObject2.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            // optInt yields 0 for missing or non-numeric fields, so these ints never make the
            // parse fail.
            int position = jsonObject2.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            int muted = jsonObject2.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            int locked = jsonObject2.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            int duration = jsonObject2.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            int hidden = jsonObject2.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            int selected = jsonObject2.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            int volume = jsonObject2.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            jsonObject2.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            jsonObject2.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            int rank = jsonObject2.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            track.setPosition(position);
            // Only the value 1 counts as true; 0, a missing field or 2 all give false.
            track.setMuted(muted == 1);
            track.setLocked(locked == 1);

            track.setDuration(duration);
            track.setHidden(hidden == 1);
            track.setSelected(selected == 1);
            track.setVolume(volume);
            // Inverted flag: enabled is true only when the field is 0, which includes a missing
            // field.
            track.enabled = jsonObject2.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 0;
            track.rank = rank;

            // The payload is set through setPayload here, not by assigning the payload field.
            setPayload(track);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String base = NetConfig.getBaseUrl();
        byte[] path = {};
        byte[] mask = {-14, -104};
        // XOR-decode the path with the repeating mask
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            path[i] ^= mask[j];
        }
        // The URL is rebuilt from the current base on every call.
        return base + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> map = new HashMap<>();
        byte[] idName = {};
        byte[] idMask = {2, 63};
        // XOR-decode the parameter name with the repeating mask
        for (int i = 0, j = 0; i < idName.length; i++, j++) {
            if (j >= idMask.length) {
                j = 0;
            }
            idName[i] ^= idMask[j];
        }
        map.put(new String(idName, StandardCharsets.UTF_8), userId);
        // Added after userId, so a shared parameter with the same key overwrites it.
        map.putAll(MessageUtils.buildQueryParams());
        return map;
    }
}
