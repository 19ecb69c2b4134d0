/*
 * Models a cached image entry as a name and url pair that is built from JSON by fromJsonArray and
 * carried between Android components in a Parcel. writeToParcel and the Parcel constructor handle
 * the two strings in the same order, which is what lets an item be rebuilt from the parcel.
 */
package app.cache;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheItem implements Parcelable {
    public String name;
    public String url;

    public CacheItem() {
    }

    /**
     * @param array JSONArray containing a list of CacheItem JSONObjects.
     * @return If the array was <code>null</code> or empty, <code>null</code>.
     * Otherwise, a List with one CacheItem per element.
     */
    public static List<CacheItem> fromJsonArray(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return null;
        }
        List<CacheItem> result = new ArrayList<>();
        JSONObject item;
        CacheItem cacheItem;
        // Each element of the array yields one CacheItem, so the result has as many entries as the
        // array.
        for (int i = 0; i < array.length(); i++) {
            item = array.optJSONObject(i);
            {
                // The JSON key is rebuilt at run time by XOR-ing each byte with the two-byte key;
                // n wraps back to 0 so the key repeats.
                byte[] bytes = new byte[]{64, 103, 67, 99};
                byte[] keyBytes = new byte[]{46, 6};
                for (int m = 0, n = 0; m < bytes.length; m++) {
                    if (n >= keyBytes.length) {
                        n = 0;
                    }
                    bytes[m] ^= keyBytes[n++];
                }
                // optString returns an empty string rather than null when the key is absent.
                String itemName = item.optString(new String(bytes, StandardCharsets.UTF_8));
                byte[] bytes1 = new byte[]{84, 77, 81, 73};
                byte[] keyBytes1 = new byte[]{50, 44};
                for (int m = 0, n = 0; m < bytes1.length; m++) {
                    if (n >= keyBytes1.length) {
                        n = 0;
                    }
                    bytes1[m] ^= keyBytes1[n++];
                }
                String itemUrl = item.optString(new String(bytes1, StandardCharsets.UTF_8));
                cacheItem = new CacheItem();
                cacheItem.name = itemName;
                cacheItem.url = itemUrl;
                result.add(cacheItem);
            }
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Name is written before url, and the Parcel constructor must read them in this same
        // order.
        parcel.writeString(this.name);
        parcel.writeString(this.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild CacheItem objects from a Parcel.
     */
    public static final Creator<CacheItem> CREATOR = new Creator<CacheItem>() {
        @Override
        public CacheItem createFromParcel(Parcel parcel) {
            return new CacheItem(parcel);
        }

        @Override
        public CacheItem[] newArray(int i) {
            return new CacheItem[i];
        }
    };

    public CacheItem(Parcel parcel) {
        this.name = parcel.readString();
        this.url = parcel.readString();
    }
}
