/*
 * Base for an analytics event: a name plus a ContentValues map of properties, filled through
 * chained put calls, with each subclass deciding in dispatch where the event goes. String values
 * are normalised before they are stored. A null value becomes an empty string, and in a non-empty
 * value every occurrence of one short string built at runtime is replaced by another.
 */
package app.analytics;

import android.content.ContentValues;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

public abstract class AbstractTrackEvent {
    /**
     * Holds the event's properties; putting the same key again overwrites the earlier value.
     */
    public ContentValues values;
    /** The same map as values, under the name that some callers use. */
    public ContentValues params;
    public String name = null;

    public AbstractTrackEvent(String name) {
        this.name = name;
        this.values = new ContentValues();
        // params points at the same object as values, so a write through either field is seen
        // through both; assigning a new map to one of them would break that link.
        this.params = this.values;
    }

    public abstract void dispatch();

    /**
     * Returns this so puts can be chained before dispatch.
     */
    public AbstractTrackEvent putInt(String key, int val) {
        values.put(key, val);
        return this;
    }

    public AbstractTrackEvent putLong(String key, long val) {
        values.put(key, val);
        return this;
    }

    public AbstractTrackEvent putString(String key, String val) {
        // Null is stored as an empty string, so the key is always present after this call.
        if (val == null) {
            val = "";
        }
        if (!TextUtils.isEmpty(val)) {
            // Builds the search string by XORing each byte with keyBytes, cycling the key index;
            // with one byte the loop runs once.
            byte[] bytes = {66};
            byte[] keyBytes = {100, -74};
            int i = 0, j = 0;
            while (i < 1) {
                if (j >= 2) {
                    j = 0;
                }
                bytes[i] = (byte) (bytes[i] ^ keyBytes[j]);
                i++;
                j++;
            }
            String src = new String(bytes, StandardCharsets.UTF_8);
            byte[] bytes1 = {-93};
            byte[] keyBytes1 = {-4, -57};
            i = 0;
            j = 0;
            while (i < 1) {
                if (j >= 2) {
                    j = 0;
                }
                bytes1[i] = (byte) (bytes1[i] ^ keyBytes1[j]);
                i++;
                j++;
            }
            String dst = new String(bytes1, StandardCharsets.UTF_8);
            // String.replace swaps every occurrence, not just the first.
            val = val.replace(src, dst);
        }
        values.put(key, val);
        return this;
    }

    @Override
    public String toString() {
        // String.valueOf prints "null" instead of throwing if values is null.
        return String.valueOf(this.values);
    }
}
