/*
 * Turns a JSON response body into a Feed that holds a timestamp, a total and a list of chapters.
 * parse reads these values either straight from the body or, when its flag is set, from JSON text
 * stored as a string inside a nested object. It then passes the array to parseItems. Keys are
 * built at run time, by StringDecoderHolder.decoder in parse and by XOR masking in parseItems.
 */
package app.media;

import android.text.TextUtils;

import app.util.crypto.StringDecoderHolder;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feed {

    public int total;
    public long timestamp;
    public List<Chapter> entries;

    /**
     * Returns null rather than an empty list for a null or empty array, so callers must null-check
     * entries. Otherwise it adds one Chapter per element, in array order.
     */
    public static List<Chapter> parseItems(JSONArray list) {
        if (list == null || list.length() == 0) {
            return null;
        }
        List<Chapter> items = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject object = list.optJSONObject(i);
            Chapter chapter = new Chapter();
            // field names are XOR-masked with a repeating key
            byte[] encoded = {};
            byte[] mask = {0x71, (byte) 0xec};
            // Each byte is XORed with the mask byte at its position modulo the mask length. k
            // wraps to 0, so with a two-byte mask, positions 0, 1, 2 and 3 use mask bytes 0, 1, 0
            // and 1.
            for (int j = 0, k = 0; j < encoded.length; j++, k++) {
                if (k >= mask.length) k = 0;
                encoded[j] ^= mask[k];
            }
            int fm = object.optInt(new String(encoded, StandardCharsets.UTF_8));
            byte[] encoded1 = {};
            byte[] mask1 = {(byte) 0x8e, (byte) 0xd5};
            for (int j = 0, k = 0; j < encoded1.length; j++, k++) {
                if (k >= mask1.length) k = 0;
                encoded1[j] ^= mask1[k];
            }
            chapter.index = object.optInt(new String(encoded1, StandardCharsets.UTF_8));
            items.add(chapter);
        }
        return items;
    }

    public static class Chapter {
        public int index;
    }

    public static Feed parse(String body, boolean b) {
        Feed feed = new Feed();
        // A null or empty body gives a Feed with total 0, timestamp 0 and null entries, not null.
        if (TextUtils.isEmpty(body)) return feed;
        try {
            if (b) {
                JSONObject data = new JSONObject(body);
                StringDecoder decoder = StringDecoderHolder.decoder;

                JSONObject jData = data.optJSONObject(decoder.decode(new byte[]{}, new byte[]{(byte) 0xa6, 0x11}));
                if (jData == null) return feed;
                String data1 = jData.optString(decoder.decode(new byte[]{}, new byte[]{}));
                // The nested value is JSON text that is parsed a second time. If it is not an
                // object, the constructor throws and the catch returns the defaults.
                JSONObject jsonObject = new JSONObject(data1);
                feed.timestamp = jsonObject.optLong(decoder.decode(new byte[]{}, new byte[]{}));
                feed.total = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                feed.entries = parseItems(jsonObject.optJSONArray(decoder.decode(new byte[]{}, new byte[]{})));
            } else {
                JSONObject data = new JSONObject(body);

                StringDecoder decoder = StringDecoderHolder.decoder;
                feed.timestamp = data.optLong(decoder.decode(new byte[]{}, new byte[]{0x28, (byte) 0x98}));
                feed.total = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                feed.entries = parseItems(data.optJSONArray(decoder.decode(new byte[]{}, new byte[]{})));
            }

        } catch (JSONException e) {
            // malformed input yields whatever was filled in so far
        }
        return feed;
    }
}
