package data.model;

import org.json.JSONObject;

/** Where a downloaded item came from, as the order's JSON describes it. */
public class SourceInfo {
    public JSONObject json;

    public static SourceInfo fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        SourceInfo info = new SourceInfo();
        info.json = object;
        return info;
    }
}
