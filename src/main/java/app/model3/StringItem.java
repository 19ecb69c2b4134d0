package app.model3;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** One choosable text (e.g. an avatar url) of a list, and whether it is the chosen one. */
public class StringItem {

    public String value = "";
    public boolean selected;

    public StringItem() {
    }

    public StringItem(String value) {
        this.value = value;
    }

    /** The strings of the array as items, or null without an array. */
    public static List<StringItem> parseList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<StringItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(new StringItem(array.optString(i)));
        }
        return items;
    }
}
