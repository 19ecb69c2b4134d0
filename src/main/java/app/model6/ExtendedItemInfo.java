/*
 * Adds a timestamp, priority and rank to the base item, read from the same JSON object after
 * populateFromJson has filled the inherited fields.
 */
package app.model6;

import app.util.crypto.StringDecoderHolder;
import codec.StringDecoder;

import org.json.JSONObject;

public class ExtendedItemInfo extends ItemInfo {
    public long timestamp;
    public int priority;
    public int rank;

    public static void populateExtraFromJson(JSONObject jsonObject, ExtendedItemInfo item) {
        populateFromJson(jsonObject, item);
        StringDecoder decoder = StringDecoderHolder.decoder;
        // The int from optInt is widened to long; a missing key gives the explicit fallback -1.
        item.timestamp = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}), -1);
        item.priority = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}), -1);
        jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}), -1);
        // No fallback is passed here, so a missing rank becomes optInt's default 0, unlike the -1
        // used for timestamp and priority.
        item.rank = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
    }
}
