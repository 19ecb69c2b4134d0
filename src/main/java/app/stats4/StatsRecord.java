package app.stats4;

import org.json.JSONObject;

import codec.DecoderHolder;

/**
 * The sender's message quota as the server returns it with a sent letter: the result code and state, how many
 * free messages were used of the total, the coins a message costs, and the limit and count of the session. Read
 * from a JSON object under hidden keys; rawJson keeps the whole object.
 */
public class StatsRecord {

    public int code;
    public int state;
    public int flag;
    public int flags;
    public int used;
    public int total;
    public int coins;
    public int limit;
    public int count;
    public String json = "";
    public String rawJson = "";

    public static StatsRecord fromJson(JSONObject object) {
        StatsRecord record = new StatsRecord();
        if (object == null) {
            return record;
        }
        record.code = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        record.state = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        record.flag = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        record.flags = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.code);
        record.used = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        record.total = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        record.coins = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        record.limit = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        record.count = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        record.json = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        record.rawJson = object.toString();
        return record;
    }

    @Override
    public String toString() {
        return rawJson;
    }
}
