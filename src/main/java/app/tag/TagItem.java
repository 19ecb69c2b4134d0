package app.tag;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import codec.DecoderHolder;

/**
 * An interest tag of a user: the tag and the group it belongs to. Read from a JSON array of objects under the
 * app's hidden keys.
 */
public class TagItem implements Parcelable {

    public String tagId = "";
    public String tagName = "";
    public String groupId = "";
    public String groupName = "";
    /** The text shown for the tag. */
    public String text = "";

    public TagItem() {
    }

    protected TagItem(Parcel in) {
        tagId = in.readString();
        tagName = in.readString();
        groupId = in.readString();
        groupName = in.readString();
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagId);
        dest.writeString(tagName);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TagItem> CREATOR = new Creator<TagItem>() {
        @Override
        public TagItem createFromParcel(Parcel in) {
            return new TagItem(in);
        }

        @Override
        public TagItem[] newArray(int size) {
            return new TagItem[size];
        }
    };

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
                item.tagId = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                item.tagName = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                item.groupId = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                item.groupName = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                item.text = object.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), item.tagName);
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }
}
