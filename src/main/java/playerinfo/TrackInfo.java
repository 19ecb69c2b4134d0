/*
 * Holds the description of one media track and passes it between components as a Parcelable.
 * Identity rests on key alone: equals and hashCode compare only key, so two tracks with the same
 * key but different names count as equal in sets and maps. The Parcel constructor must read fields
 * in exactly the order writeToParcel writes them, including the mix of string, int and byte calls.
 */
package playerinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

public class TrackInfo implements Parcelable {
    public static final String TAG;
    /**
     * key is the only field used by equals and hashCode; two null keys are equal and hash to 0.
     */
    public String key;
    public String name;
    public String path;
    public String label;
    public int width;
    public int height;
    public int duration;
    public int position;
    public int count;
    public boolean selected = false;
    public boolean enabled;
    public String extra = "";
    public String source;

    static {
        // TAG is the value that hasLabel treats as meaning no label.
        byte[] data = {-61};
        byte[] mask = {-14, -82};
        for (int index = 0, maskIndex = 0; index < data.length; index++, maskIndex++) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    public TrackInfo(String key, String name, String path) {
        this.key = key;
        this.name = name;
        this.path = path;
    }

    public TrackInfo(String key, String name, String path, String label, int width, int duration) {
        this.key = key;
        this.name = name;
        this.path = path;
        this.label = label;
        this.width = width;
        this.duration = duration;
    }

    /**
     * This constructor also sets count; height, position and source keep their defaults of 0 or
     * null.
     */
    public TrackInfo(String key, String name, String path, String label, int width, int duration, int count) {
        this.key = key;
        this.name = name;
        this.path = path;
        this.label = null;
        this.width = width;
        this.duration = duration;
        this.count = count;
    }

    /**
     * A label equal to TAG counts as no label; label must be non-null here, because equals is
     * called on it.
     */
    public boolean hasLabel() {
        return !label.equals(TAG);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof TrackInfo)) return false;
        TrackInfo info = (TrackInfo) object;
        // TextUtils.equals treats two null keys as equal.
        return TextUtils.equals(info.key, key);
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }


    /**
     * Reads in the same order that writeToParcel writes; adding a field means changing both
     * methods together, or every later value is read from the wrong position.
     */
    public TrackInfo(Parcel in) {
        key = in.readString();
        name = in.readString();
        path = in.readString();
        label = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readInt();
        position = in.readInt();
        source = in.readString();
        count = in.readInt();


        // selected travels as a byte (1 or 0) while enabled travels as an int, matching the writes
        // below.
        selected = in.readByte() != 0 ? true : false;
        extra = in.readString();
        enabled = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(label);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(duration);
        dest.writeInt(position);
        dest.writeString(source);
        dest.writeInt(count);
        dest.writeByte((byte) (selected ? 0x01 : 0x00));
        dest.writeString(extra);
        dest.writeInt(enabled ? 1 : 0);
    }

    /**
     * Android looks up CREATOR to rebuild a TrackInfo from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<TrackInfo> CREATOR = new Creator<TrackInfo>() {
        @Override
        public TrackInfo createFromParcel(Parcel in) {
            return new TrackInfo(in);
        }

        @Override
        public TrackInfo[] newArray(int size) {
            return new TrackInfo[size];
        }
    };
}
