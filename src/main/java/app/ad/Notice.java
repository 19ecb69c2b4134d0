/*
 * Holds one notice item built by parseList, which fills the text, link, key and size fields from
 * each object entry of a JSON array. Identity is the key: equals and hashCode compare key when it
 * is set and fall back to object identity otherwise, so collections can de-duplicate notices by
 * key.
 */
package app.ad;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notice {

    public String title;
    public String imageUrl;

    public String summary;
    public String link;
    public String key;
    public int sequence;
    public int height;
    public int width;
    public int position;
    // The recommended user card's fields (ProfileCardFragment).
    public String userId;
    public String nickname;
    public String avatarUrl;
    public String videoUrl;
    public String coverUrl;
    public int followType;
    public int displayType;
    public int giftFlag;
    public int weight;

    public Notice() {
    }

    /**
     * Returns null, not an empty list, for a null or zero-length array, so callers must check for
     * null. Entries that are not JSON objects are skipped, so a three-element array holding one
     * plain string yields a list of two, and an array of only non-objects yields an empty list.
     */
    public static List<Notice> parseList(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        List<Notice> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            if (json != null) {
                Notice notice = new Notice();
                StringDecoder decoder = DecoderHolder.decoder;
                notice.title = json.optString(decoder.decode(new byte[]{},
                        new byte[]{}));
                notice.imageUrl = json
                        .optString(decoder.decode(new byte[]{}, new byte[]{}));
                notice.summary = json.optString(decoder.decode(new byte[]{},
                        new byte[]{}));
                notice.link = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
                notice.key = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
                json.optLong(decoder.decode(new byte[]{}, new byte[]{}));
                json.optLong(decoder.decode(new byte[]{}, new byte[]{}));
                json.optLong(decoder.decode(new byte[]{}, new byte[]{}));
                // optInt yields 0 for a missing or non-numeric field, so absent sizes and position
                // read as 0.
                notice.width = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                notice.height
                        = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                notice.position
                        = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                result.add(notice);
            }
        }
        return result;
    }

    /**
     * A notice with a key equals any notice with the same key; with a null key only the same
     * instance matches.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Notice)) {
            return false;
        }
        if (key != null) {
            return key.equals(((Notice) obj).key);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (key == null) {
            return super.hashCode();
        }
        return key.hashCode();
    }
}
