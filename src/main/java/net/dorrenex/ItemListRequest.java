/*
 * Fetches an item list and turns the JSON reply into ItemInfo objects. parseErrorCode returns 1
 * after storing an ItemList in payload, and 2 for an empty body, malformed JSON or a null parse
 * result. parseItemList walks one array, requires kind, title and three more fields in each entry,
 * and treats level and label as optional. The URL starts from NetConfig's base URL, and both
 * parameter maps are null.
 */
package net.dorrenex;

import android.text.TextUtils;

import app.feed2.ItemInfo;

import app.network3.NetConfig;

import app.net.request.SessionManager;

import app.util5.EventCallback;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListRequest extends SessionManager.ApiRequest {


    public static class ItemList {
        public List<ItemInfo> items;
    }

    public ItemListRequest(EventCallback eventCallback) {
        super(true);
        this.callback = eventCallback;
    }

    @Override
    public int parseErrorCode(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        } else {
            try {
                // The list sits in an object nested under a key of the top-level object; if that
                // key is missing, getJSONObject throws and the result is 2.
                ItemList item =  parseItemList(new JSONObject(response).getJSONObject(new String(new byte[]{}, StandardCharsets.UTF_8)));
                if (item != null) {
                    this.payload = item;
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }
    }

    /**
     * Returns null for a null object or on any JSONException, so one bad entry discards the whole
     * list.
     */
    public final ItemList parseItemList(JSONObject object) {
        if (object == null) return null;
        ItemList result = new ItemList();

        try {
            // A missing array makes getJSONArray throw, which ends in the catch below.
            JSONArray itemArray = object.getJSONArray(new String(new byte[]{}, StandardCharsets.UTF_8));
            if (itemArray == null) return null;

            ArrayList<ItemInfo> items = new ArrayList<>();
            int i = 0;
            while (i < itemArray.length()) {
                JSONObject itemObject = itemArray.getJSONObject(i);
                // getInt and getString throw on a missing or mistyped field; the unassigned reads
                // that follow throw their results away, yet still make those fields mandatory.
                int kind = itemObject.getInt(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                itemObject.getInt(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                String title =  itemObject.getString(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                itemObject.getString(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                itemObject.getString(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                // optInt and optString fall back to 0 and an empty string when the field is
                // missing.
                int level = itemObject.optInt(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                String label = itemObject.optString(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                ItemInfo item = new ItemInfo();
                item.kind = kind;
                item.title = title;
                item.level = level;
                item.label = label;
                items.add(item);
                i++;
            }

            result.items = items;
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + new String(new byte[]{}, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }

}
