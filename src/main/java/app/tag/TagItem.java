package app.tag;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An interest tag of a user: the tag and the group it belongs to. Read from a JSON array whose objects' keys
 * are the field names.
 */
public class TagItem {

    public String tagId = "";
    public String tagName = "";
    public String groupId = "";
    public String groupName = "";
    /** The text shown for the tag. */
    public String text = "";

    public static ArrayList<TagItem> parseList(String json) {
        ArrayList<TagItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return items;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                TagItem item = new TagItem();
                item.tagId = object.optString("tagId");
                item.tagName = object.optString("tagName");
                item.groupId = object.optString("groupId");
                item.groupName = object.optString("groupName");
                item.text = object.optString("text", item.tagName);
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }
}
