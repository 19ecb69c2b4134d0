package app.parse;

import app.timed.TimedMessage;

import codec.DecoderHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the timed messages of a timed match room: each item names the second of the call it is
 * sent at, and the items are grouped by that second.
 */
public class ItemListParser {

    public static Map<Long, List<TimedMessage>> parse(JSONArray array) {
        Map<Long, List<TimedMessage>> result = new HashMap<>();
        if (array == null) {
            return result;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            long second = item.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            TimedMessage message = new TimedMessage();
            message.category = item.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            message.senderId = item.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            message.foldState = item.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            message.message = item.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            message.payload = item.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            List<TimedMessage> list = result.get(second);
            if (list == null) {
                list = new ArrayList<>();
                result.put(second, list);
            }
            list.add(message);
        }
        return result;
    }
}
