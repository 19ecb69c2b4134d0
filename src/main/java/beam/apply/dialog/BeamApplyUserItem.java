/*
 * Holds one applicant's user data for the apply-list dialog and builds it from a JSON object.
 * fromJson reads each value with the JSONObject opt methods, keyed by strings that
 * DecoderHolder.decoder produces, so a missing key gives the opt default instead of an exception.
 * Equality and hashing use userId alone, so two items with the same userId match in sets and maps
 * whatever their other fields hold.
 */
package beam.apply.dialog;

import androidx.annotation.Nullable;

import app.session4.ItemInfo;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONObject;

public class BeamApplyUserItem {

    public String userId;
    public String nickname;
    public String avatarUrl;
    public String roomId;
    public String country;
    public String signature;
    public int level;
    public String gender;
    /**
     * Built by ItemInfo.fromJson from a nested object read with optJSONObject, so that object may
     * be absent from the JSON.
     */
    public ItemInfo extraInfo;

    public static BeamApplyUserItem fromJson(JSONObject jo) {
        // A null object gives a null item, so callers must check the result.
        if (jo == null) {
            return null;
        }
        BeamApplyUserItem item = new BeamApplyUserItem();
        item.userId = jo.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        item.nickname = jo.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        item.avatarUrl = jo.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        item.roomId = jo.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        item.country = jo.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        item.signature = jo.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        jo.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        jo.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        jo.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        // Level falls back to -1 when the key is missing or not numeric, so -1, not 0, marks an
        // absent level.
        item.level = jo.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), -1);
        item.gender = jo.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        jo.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        item.extraInfo = ItemInfo.fromJson(jo.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
        return item;
    }

    public static final int DEFAULT_FLAG = 0;

    static {
        byte[] data = {};
        // Each data byte is XORed with the key byte at index k, and k wraps to 0 once it reaches
        // 2, so the two-byte key repeats over the data; the bytes are then read as UTF-8.
        byte[] key = {78, 118};
        int i = 0;
        int k = 0;
        while (i < data.length) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || BeamApplyUserItem.class != obj.getClass()) {
            return false;
        }
        BeamApplyUserItem that = (BeamApplyUserItem) obj;
        // Objects.equals treats two nulls as equal, so two items with null userId count as equal.
        return Objects.equals(userId, that.userId);
    }

    @Override
    public int hashCode() {
        // Hashing userId alone matches equals, so equal items always get equal hash codes.
        return Objects.hash(userId);
    }
}
