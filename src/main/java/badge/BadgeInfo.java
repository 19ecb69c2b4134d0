package badge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** One badge that a user wears in room messages, as the server sends it. */
public class BadgeInfo {

    public final JSONObject json;

    public BadgeInfo(JSONObject json) {
        this.json = json;
    }

    /** The badges of a JSON array, skipping entries that are no objects; empty for a null array. */
    public static List<BadgeInfo> parseBadgeInfo(JSONArray array) {
        List<BadgeInfo> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new BadgeInfo(item));
            }
        }
        return list;
    }
}
