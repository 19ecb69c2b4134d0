package model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import codec.DecoderHolder;

/** One selectable tag of a tag group: its key (id), the name shown, and whether it is chosen. */
public class UserModuleItem {
    public String key;
    public String name;
    public boolean checked;

    public static List<UserModuleItem> parse(JSONArray array) {
        List<UserModuleItem> items = new ArrayList<>();
        if (array == null) {
            return items;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                UserModuleItem item = new UserModuleItem();
                item.key = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                item.name = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                items.add(item);
            }
        }
        return items;
    }
}
