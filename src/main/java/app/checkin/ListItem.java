/*
 * Turns a JSON array of objects into ListItem records, each with a name, id, level and an optional
 * list of title and description details, read under keys produced by the shared DecoderHolder
 * decoder. parseList walks the array and passes each element to parse, which fills a fresh
 * instance and also reads some further keys whose values it discards. Equality and hashing follow
 * the name when one is set, so items sharing a name collide in sets and maps.
 */
package app.checkin;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListItem {

    public int level = 2;
    public String name;
    public int id;
    public List<ItemDetail> details;

    /**
     * Returns null, not an empty list, for a null or empty array; a non-object element gives a
     * null entry because parse returns null for it, so callers should expect nulls.
     */
    public static List<ListItem> parseList(JSONArray dataArray) {
        if (dataArray == null || dataArray.length() == 0) {
            return null;
        }

        List<ListItem> result = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            ListItem listItem = parse(dataArray.optJSONObject(i));
            result.add(listItem);
        }
        return result;
    }

    public static ListItem parse(JSONObject listItem) {
        if (null == listItem) {
            return null;
        }

        ListItem result = new ListItem();
        StringDecoder decoder = DecoderHolder.decoder;
        result.name = listItem.optString(decoder.decode(new byte[]{}, new byte[]{}));
        result.id = listItem.optInt(decoder.decode(new byte[]{}, new byte[]{}));

        listItem.optString(decoder.decode(new byte[]{}, new byte[]{}));

        // optInt yields 0 when the key is absent, which replaces the field default of 2.
        result.level = listItem.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        JSONArray detailArray = listItem.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));

        List<ItemDetail> details = null;
        // Details stay null, not empty, when the array is absent or has no elements.
        if (detailArray != null && detailArray.length() != 0) {

            details = new ArrayList<>();

            for (int i = 0; i < detailArray.length(); i++) {
                // Each element is expected to be a JSON object, since detailObj is used without a
                // null check.
                JSONObject detailObj = detailArray.optJSONObject(i);

                ItemDetail detail = new ItemDetail();
                detailObj.optInt(decoder.decode(new byte[]{-87, 91}, new byte[]{}));
                detailObj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                detail.title = detailObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
                detail.description = detailObj.optString(decoder.decode(new byte[]{}, new byte[]{}));

                details.add(detail);
            }
        }
        result.details = details;

        // key is stored XOR-masked
        byte[] keyBytes = {};
        byte[] mask = {109, -14};
        // The mask repeats: j wraps to 0 past its end, so with two mask bytes, indices 0, 2, 4 use
        // mask[0] and indices 1, 3, 5 use mask[1].
        for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            keyBytes[i] ^= mask[j];
        }
        listItem.optInt(new String(keyBytes, StandardCharsets.UTF_8));

        return result;
    }

    /**
     * True for any level above 1, so the default of 2 counts, but the 0 left by a missing level
     * key does not.
     */
    public boolean isAdvanced() {
        return level > 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ListItem)) {
            return false;
        }

        // A named item equals any ListItem with the same name; a nameless one falls back to
        // identity.
        if (name != null) {
            return name.equals(((ListItem) obj).name);
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {

        // Mirrors equals: nameless items hash by identity, named ones by the name, so equal items
        // share a hash.
        if (name == null) {
            return super.hashCode();
        }

        return name.hashCode();
    }

    public static class ItemDetail {
        public String description;
        public String title;
    }

}
