package app.stats4;

import org.json.JSONObject;

/**
 * The sender's message quota as the server returns it with a sent letter: the result code and state, how many
 * free messages were used of the total, the coins a message costs, and the limit and count of the session. Read
 * from a JSON object whose keys are the field names; rawJson keeps the whole object.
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
        record.code = object.optInt("code");
        record.state = object.optInt("state");
        record.flag = object.optInt("flag");
        record.flags = object.optInt("flags", record.code);
        record.used = object.optInt("used");
        record.total = object.optInt("total");
        record.coins = object.optInt("coins");
        record.limit = object.optInt("limit");
        record.count = object.optInt("count");
        record.json = object.optString("json");
        record.rawJson = object.toString();
        return record;
    }

    @Override
    public String toString() {
        return rawJson;
    }
}
