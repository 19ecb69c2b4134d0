/*
 * Holds one page of listed records with paging and status fields, and parses records from a JSON
 * object whose every key maps to an array of record objects. Record.parseList flattens all those
 * arrays into one list in key-iteration order, reading each field by a key obtained from
 * StringDecoderHolder.decoder.
 */
package app.request6;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.crypto.StringDecoderHolder;

public class RecordBatch {
    /**
     * One parsed entry; any field absent from the source JSON keeps the default returned by
     * JSONObject's opt methods.
     */
    public static class Record {
        public int position;
        public String title;
        public String subtitle;
        public String imageUrl;
        public String link;
        public long timestamp;

        // Decoded values are discarded
        static {
            StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
            StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
            StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
        }

        public static List<Record> parseList(JSONObject js) {
            // A null object yields null rather than an empty list, so callers must check for both.
            if (js == null) return null;
            Iterator<String> it = js.keys();
            List<Record> result = new ArrayList<>();
            while (it.hasNext()) {
                String key = it.next();
                JSONArray arr = js.optJSONArray(key);
                int count = arr.length();
                for (int i = 0; i < count; i++) {
                    try {
                        // A JSONException from get skips only this element; parsing continues with
                        // the next element and the next key.
                        JSONObject record = (JSONObject) arr.get(i);
                        Record r = new Record();
                        r.timestamp = record.optLong(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{-61, -100}));
                        record.optLong(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                        r.position = record.optInt(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                        r.subtitle = record.optString(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                        r.imageUrl = record.optString(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                        r.link = record.optString(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                        r.title = record.optString(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                        record.optString(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                        record.optInt(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                        result.add(r);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }
    }

    public List<Record> records;
    public String name;
    public String type;
    public String url;
    public int size;
    public String nextCursor;
    public String message;
    public String code;
}
