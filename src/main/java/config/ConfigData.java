/*
 * Holds string configuration entries as an ordered key list plus a key-to-value map. Entries are
 * added by put or by parsing a flat JSON object in loadFromJson, which also reads one entry into
 * limit. get reads only from the map. The object can travel through an Android Parcel, so
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package config;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.text.UiHelper;

import util.AppUtils;
import codec.StringDecoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ConfigData implements Parcelable {

    /**
     * Set by loadFromJson before parsing, so it keeps the input even when parsing then fails.
     */
    public String rawJson = null;
    public String cacheKey = null;
    /**
     * Keys in insertion order; put and loadFromJson append without checking, so a repeated key
     * appears twice here while values keeps only its latest value.
     */
    public List<String> keys;
    public Map<String, String> values;
    /**
     * Defaults to 100; loadFromJson overrides it when the map holds a non-empty limit entry.
     */
    public int limit = 100;
    public int version = 1;
    public int flags = 0;

    public long timestamp;

    public ConfigData() {
        keys = new ArrayList<>();
        values = new HashMap<>();
    }

    /**
     * A null key or value, or a null list or map, makes this a no-op.
     */
    public void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }

        if (keys == null || values == null) {
            return;
        }
        keys.add(key);
        values.put(key, value);
    }

    /**
     * Returns null both when the key is absent and when values is null.
     */
    public String get(String key) {
        if (values != null) {
            if (values.containsKey(key)) {
                return values.get(key);
            }
        }
        return null;
    }

    /**
     * Adds every top-level JSON entry without clearing earlier ones, so a second call appends. It
     * returns false for null or empty input and for any parse error, and entries added before the
     * error stay in place.
     */
    public boolean loadFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        try {
            rawJson = json;
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keyIterator = jsonObject.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                // getString returns every value as a string; a nested object or array comes out as
                // its JSON text.
                String value = jsonObject.getString(key);
                keys.add(key);
                values.put(key, value);
            }
            // The name of the limit entry is stored XOR-encoded.
            byte[] encoded = {};
            byte[] xorKey = {105, 123};
            int index = 0;
            int keyIndex = 0;
            while (index < encoded.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= xorKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Looks up the limit entry by the fixed key name built just above.
            String value = values.get(new String(encoded, charset));
            if (!TextUtils.isEmpty(value)) {
                long l = 100L;
                if (value != null) {
                    try {
                        // A non-numeric value such as "abc" throws here and leaves l at 100; "250"
                        // gives 250.
                        l = Long.valueOf(value);
                    } catch (Exception e) {
                    }
                }
                // The long is narrowed to int, so a value above Integer.MAX_VALUE wraps; for
                // example 4294967396 becomes 100.
                limit = (int) l;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override

    public String toString() {
        // Field labels come from the secondary decoder; the builder, timestamp and closing '}' go
        // to UiHelper.appendLongChar, and its result is returned.
        StringDecoder decoder = AppUtils.secondaryDecoder;
        StringBuilder sb = new StringBuilder();
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.rawJson);
        sb.append('\'');
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.cacheKey);
        sb.append('\'');
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.keys);
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.values);
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.limit);
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.version);
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.flags);
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        return UiHelper.appendLongChar(sb, this.timestamp, '}');
    }

    @Override

    public int describeContents() {
        return 0;
    }

    @Override

    public void writeToParcel(Parcel parcel, int i) {
        // Writes in this order: keys, values, rawJson, cacheKey, limit, version, flags, timestamp;
        // the Parcel constructor must read in exactly this order.
        parcel.writeList(this.keys);
        parcel.writeMap(this.values);
        parcel.writeString(this.rawJson);
        parcel.writeString(this.cacheKey);
        parcel.writeInt(this.limit);
        parcel.writeInt(this.version);
        parcel.writeInt(this.flags);
        parcel.writeLong(this.timestamp);
    }

    /**
     * Reads in the order writeToParcel writes, so changing one without the other misreads every
     * later field.
     */
    public ConfigData(Parcel parcel) {
        this.keys = parcel.readArrayList(ArrayList.class.getClassLoader());
        this.values = parcel.readHashMap(HashMap.class.getClassLoader());
        this.rawJson = parcel.readString();
        this.cacheKey = parcel.readString();
        this.limit = parcel.readInt();
        this.version = parcel.readInt();
        this.flags = parcel.readInt();
        this.timestamp = parcel.readLong();
    }

    /**
     * Parcelable requires this creator; it rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<ConfigData> CREATOR = new Parcelable.Creator<ConfigData>() {

        @Override

        public ConfigData createFromParcel(Parcel source) {
            return new ConfigData(source);
        }

        @Override

        public ConfigData[] newArray(int size) {
            return new ConfigData[size];
        }
    };
}
