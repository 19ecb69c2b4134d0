/*
 * Turns a JSON array of item objects into ItemEntry values whose url is built by formatting with a
 * token.
 */
package app.countdown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;
import codec.DecoderHolder;

public class ItemEntry {

    public String title;
    public String url;

    public static List<ItemEntry> parseItems(JSONArray items, String token) throws JSONException {
        List<ItemEntry> entries = new ArrayList<ItemEntry>();
        int count = items.length();
        // Elements that are not objects add a null entry, so the result always has one element per
        // array index.
        for (int i = 0; i < count; i++) {
            ItemEntry entry = null;
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                entry = new ItemEntry();
                StringDecoder decoder = DecoderHolder.decoder;
                item.optString(decoder.decode(new byte[] {}, new byte[] {}));
                // getString throws JSONException when the key is missing, which fails the whole
                // parse rather than skipping the item.
                String urlOriginal = item.getString(decoder.decode(new byte[] {}, new byte[] {}));
                String titleRaw = item.getString(decoder.decode(new byte[] {}, new byte[] {}));
                item.optString(decoder.decode(new byte[] {}, new byte[] {}));
                item.optInt(decoder.decode(new byte[] {}, new byte[] {}));

                entry.title = titleRaw;

                String.format(decoder.decode(new byte[] {}, new byte[] {}), token, titleRaw);

                // The decoded format string receives the token and the raw url as its two
                // arguments.
                entry.url = String.format(decoder.decode(new byte[] {}, new byte[] {}), token, urlOriginal);
            }
            entries.add(entry);
        }
        return entries;
    }

}
