/*
 * Holds one parsed list entry with a weight, a label and an update time. parseList turns a JSON
 * array into these entries, using key names supplied by DecoderHolder.decoder.
 */
package listing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import codec.DecoderHolder;

public class Item {
    public int weight;
    public long updatedAt;
    public String label;

    public static List<Item> parseList(JSONArray array) {
        // A null or empty array yields null rather than an empty list, so callers must null-check
        // the result.
        if (array == null || array.length() == 0) {
            return null;
        }

        List<Item> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each element must be a JSON object; any other value fails this cast.
            JSONObject object = (JSONObject) array.opt(i);

            Item p = new Item();
            // Missing keys fall back to the opt defaults: 0 for weight and updatedAt, and an empty
            // string for label.
            p.weight = object.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            p.label = object.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            p.updatedAt = object.optLong(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));

            items.add(p);
        }
        return items;
    }

}
