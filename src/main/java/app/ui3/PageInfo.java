/*
 * Parses a page JSON object into a header title and subtitle, a count and a list of PageEntry
 * items, looking up each key string through DecoderHolder.decoder at run time. The header object
 * and the item array are both optional. A missing header leaves title and subtitle null. A missing
 * or empty array leaves items null rather than an empty list. Otherwise the list has one entry per
 * array slot.
 */
package app.ui3;

import codec.DecoderHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageInfo {
    public List<PageEntry> items;
    public String title;
    public String subtitle;
    public int count;

    public static PageInfo fromJson(JSONObject jobj) {
        // A null input returns null, whereas ParcelableRecord.fromJson returns an empty record for
        // a null input.
        if (jobj == null) {
            return null;
        }
        PageInfo info = new PageInfo();

        JSONObject header = jobj.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        if (header != null) {
            info.title = header.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            info.subtitle = header.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        }
        // optInt yields 0 when the key is absent or not numeric.
        info.count = jobj.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));

        JSONArray jarr = jobj.optJSONArray(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        if (jarr != null && jarr.length() > 0) {
            // The list is pre-sized to the array length, since exactly one entry is added per
            // slot.
            ArrayList<PageEntry> list = new ArrayList<>(jarr.length());
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jItem = jarr.optJSONObject(i);
                PageEntry item = new PageEntry();
                // A slot that is not a JSON object still adds a blank PageEntry with default
                // fields, so list positions stay aligned with array indices.
                if (jItem != null) {
                    item.title = jItem.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                    item.subtitle = jItem.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                    // timestamp and count are read as strings with optString, not as numbers as
                    // ParcelableRecord does.
                    item.timestamp = jItem.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                    item.count = jItem.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                    item.avatarUrl = jItem.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                    item.nickname = jItem.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                    item.coverUrl = jItem.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                    // The prop cell (IconLabelViewHolder) reads the cover as its icon, the title as its label.
                    item.iconUrl = item.coverUrl;
                    item.label = item.title;
                }
                list.add(item);
            }
            info.items = list;
        }

        return info;
    }
}
