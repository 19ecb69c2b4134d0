/*
 * Holds a name/value string pair that can be passed in an Android Parcel or built in bulk from
 * JSON text. parseList reads one entry from each array element, and the key for each field is
 * built by XORing a byte array with a repeating two-byte key.
 */
package model.item;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemEntry implements Parcelable {

    public String name;

    public String value;

    /**
     * Reads name and then value, the same order writeToParcel writes them. Changing only one of
     * the two orders swaps the fields when the entry is unparcelled.
     */
    public ItemEntry(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    public ItemEntry() {
    }

    public static final Creator<ItemEntry> CREATOR = new Creator<ItemEntry>() {
        @Override
        public ItemEntry createFromParcel(Parcel in) {
            return new ItemEntry(in);
        }

        @Override
        public ItemEntry[] newArray(int size) {
            return new ItemEntry[size];
        }
    };

    /**
     * Returns null for null or empty input. Otherwise it returns one entry per array element. Text
     * that is not a JSON array makes the JSONArray constructor throw, so the list comes back
     * empty.
     */
    public static List<ItemEntry> parseList(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        List<ItemEntry> shows = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                ItemEntry entry = new ItemEntry();

                byte[] nameBytes = {};
                byte[] nameKey = {-112, -117};
                // k wraps to 0 when it reaches the key length, so byte j uses key byte j mod 2.
                // For example, bytes 0, 1 and 2 use key bytes 0, 1 and 0.
                for (int j = 0, k = 0; j < nameBytes.length; j++, k++) {
                    if (k >= nameKey.length) {
                        k = 0;
                    }
                    nameBytes[j] ^= nameKey[k];
                }
                // optString gives an empty string, not null, when the object lacks the key.
                entry.name = obj.optString(new String(nameBytes, StandardCharsets.UTF_8));

                byte[] valueBytes = {};
                byte[] valueKey = {39, 3};
                for (int j = 0, k = 0; j < valueBytes.length; j++, k++) {
                    if (k >= valueKey.length) {
                        k = 0;
                    }
                    valueBytes[j] ^= valueKey[k];
                }
                entry.value = obj.optString(new String(valueBytes, StandardCharsets.UTF_8));
                shows.add(entry);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return shows;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }
}
