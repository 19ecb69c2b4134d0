package model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import codec.DecoderHolder;

/** A group of tags as the tag list request returns it: its module (id), its title and its tags. */
public class BannerListener {
    public String module;
    public String listName;
    public List<UserModuleItem> userModuleItems = new ArrayList<>();

    public static List<BannerListener> parse(JSONArray array) {
        List<BannerListener> groups = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                BannerListener group = new BannerListener();
                group.module = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                group.listName = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                group.userModuleItems = UserModuleItem.parse(object.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                groups.add(group);
            }
        }
        return groups;
    }
}
