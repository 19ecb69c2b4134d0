/*
 * Converts a JSON array of objects into ItemInfo entries, copying three string fields per object
 * through key lookups made with the shared decoder.
 */
package app.model7;

import codec.DecoderHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;

public class ItemInfo {

    public String name;
    public String type;
    public String value;

    public static List<ItemInfo> parseList(JSONArray items) {
        try {
            List<ItemInfo> result = new ArrayList<>();
            // items must not be null, and every element must be a JSONObject for the cast below.
            for (int i=0; i<items.length(); i++) {
                ItemInfo info = new ItemInfo();
                JSONObject item = (JSONObject) items.get(i);
                StringDecoder decoder = DecoderHolder.decoder;
                item.optString(decoder.decode(new byte[]{2, -71}, new byte[]{107, -35}));
                item.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                // optString gives "" for a missing key, so absent fields hold empty strings rather
                // than null.
                info.name = item.optString(decoder.decode(new byte[]{}, new byte[]{}));
                info.type = item.optString(decoder.decode(new byte[]{}, new byte[]{}));
                item.optString(decoder.decode(new byte[]{}, new byte[]{}));
                info.value = item.optString(decoder.decode(new byte[]{}, new byte[]{}));
                item.optString(decoder.decode(new byte[]{}, new byte[]{}));
                item.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                result.add(info);
            }
            return result;
        } catch (JSONException e) {
            // If get throws, the whole call returns null instead of a partial list.
            e.printStackTrace();
        }
        return null;
    }

}
