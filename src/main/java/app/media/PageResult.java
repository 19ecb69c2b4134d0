/*
 * Parses a paged JSON response into a PageResult with a count, a page size and a list of items.
 * When the flag is set, the values come from JSON text stored as a string inside a nested object;
 * otherwise they come from the body's top level. Unlike Feed, an empty body, a missing nested
 * object or malformed JSON returns null instead of a partly filled result, so callers must check
 * for null.
 */
package app.media;

import android.text.TextUtils;

import app.util.crypto.StringDecoderHolder;
import codec.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageResult {

    public int count;
    public int pageSize;
    public List<Item> items;

    public static PageResult parse(String body, boolean b) {
        if (TextUtils.isEmpty(body)) return null;
        PageResult page = new PageResult();
        try {
            JSONObject data = new JSONObject(body);
            if (b) {
                StringDecoder decoder = StringDecoderHolder.decoder;

                JSONObject data0 = data.optJSONObject(decoder.decode(new byte[]{}, new byte[]{0x13, 0x05}));
                if (data0 == null) return null;
                String data1 = data0.optString(decoder.decode(new byte[]{}, new byte[]{}));
                // If the nested string is not JSON object text, the constructor throws
                // JSONException and control goes to the catch, which returns null.
                JSONObject jsonObject = new JSONObject(data1);
                int page1 = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                int code = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                int count = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                int pageSize = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                JSONArray list = jsonObject.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));

                page.count = count;
                page.pageSize = pageSize;

                // items is null when the array is missing or empty, so a non-null page can still
                // have no list.
                page.items = parseItems(list);
            } else {
                StringDecoder decoder = StringDecoderHolder.decoder;

                int page1 = data.optInt(decoder.decode(new byte[]{}, new byte[]{0x77, (byte) 0x8f}));
                int code = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                int count = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                int pageSize = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                JSONArray list = data.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));

                page.count = count;
                page.pageSize = pageSize;

                page.items = parseItems(list);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return page;
    }

    /**
     * Builds one Item per array element, in order, or returns null for a null or empty array.
     * optInt leaves id, weight or score at 0 when its key is absent or cannot be converted to an
     * int.
     */
    public static List<Item> parseItems(JSONArray list) {
        if (list == null || list.length() == 0) {
            return null;
        }
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject object = list.optJSONObject(i);
            Item item = new Item();
            StringDecoder decoder = StringDecoderHolder.decoder;

            item.id = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            item.weight = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            int mount = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            item.score = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            int place = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            items.add(item);
        }
        return items;
    }

    public static class Item {
        public int id;
        public int weight;
        public int score;
    }
}
