/*
 * One user in the kick-out list, filled from a JSON object. Equality and hashing depend on the
 * user id alone.
 */
package app.kickout;

import java.util.Objects;

import org.json.JSONObject;

import codec.StringDecoder;
import codec.DecoderHolder;

public class KickOutUser {

    public String userId;
    public String displayName;
    public String avatarUrl;
    public String region;

    public static KickOutUser fromJson(JSONObject object) {
        KickOutUser user = new KickOutUser();
        StringDecoder decoder = DecoderHolder.decoder;
        // optString returns an empty string for a missing key, so none of these fields is null
        // after parsing.
        user.userId = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        user.displayName = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        user.avatarUrl = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        user.region = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        return user;
    }

    /**
     * Two users with the same userId are equal even if their other fields differ; hashCode also
     * hashes only userId, so hash-based collections stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        KickOutUser user = (KickOutUser) o;
        return Objects.equals(userId, user.userId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId);
    }
}
