/*
 * Holds one item's flag, texts and counters and moves them between a JSONObject and an Android
 * Parcel. toJson writes status, count, index, title, url and enabled under keys produced by
 * DecoderHolder.decoder. fromJson reads the same six fields with opt getters, so a missing key
 * gives 0, an empty string or false. total travels only through the Parcel and never through JSON.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import codec.DecoderHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemInfo implements Parcelable {

    public boolean enabled;

    public String title;
    public String url;

    public int count;

    public int total;

    public int status;

    public int index;

    public static String toJson(final ItemInfo info) {
        if (info == null) {
            // A null item serializes to an empty string rather than to a JSON null.
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{5, -34}), info.status);
            json.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), info.count);
            json.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), info.index);
            json.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), info.title);
            json.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), info.url);
            json.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), info.enabled);
        } catch (JSONException e) {
            // A JSONException drops the partial object and also returns the empty string, so
            // callers can't tell this case from a null item.
            return "";
        }
        return json.toString();
    }

    public static ItemInfo fromJson(final JSONObject obj) {
        if (obj == null) {
            return null;
        }
        ItemInfo info = null;
        try {
            // Because info is created before any read, a failure partway through still returns an
            // object; null comes back only when obj is null.
            info = new ItemInfo();
            info.status = obj.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{-120, 113}));
            info.count = obj.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            info.index = obj.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            info.title = obj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            info.url = obj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            info.enabled = obj.optBoolean(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            // keep whatever has been read so far
        }
        return info;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order status, index, total, count, enabled, title, url must match the Parcel
        // constructor exactly; changing one side alone misreads every later field.
        dest.writeInt(status);
        dest.writeInt(index);
        dest.writeInt(total);
        dest.writeInt(count);
        // enabled is written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(title);
        dest.writeString(url);
    }

    public ItemInfo(Parcel in) {
        status = in.readInt();
        index = in.readInt();
        total = in.readInt();
        count = in.readInt();
        // Any nonzero byte reads back as true.
        enabled = in.readByte() != 0;
        title = in.readString();
        url = in.readString();
    }

    public static final Creator<ItemInfo> CREATOR = new Creator<ItemInfo>() {
        @Override
        public ItemInfo createFromParcel(Parcel in) {
            return new ItemInfo(in);
        }

        @Override
        public ItemInfo[] newArray(int size) {
            return new ItemInfo[size];
        }
    };

    /**
     * Used by fromJson; leaves every int at 0, enabled false and both strings null.
     */
    public ItemInfo() {
    }
}
