/*
 * Holds a named entry with a URL, a key, a count and two UI flags, built either from a Builder or
 * from a Parcel. Only name, url, key and count are written to and read from the Parcel, in that
 * order. selected and visible are not parcelled, so a restored copy gets selected false and
 * visible true from the field initialisers. toNameArray maps a list of entries to their names.
 */
package app.whisper.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WhisperPayload implements Parcelable {

    public String name;
    public String url;
    public String key;
    public int count;
    public boolean selected = false;
    public boolean visible = true; // default visible

    public WhisperPayload(Builder builder) {
        this.name = builder.name;
        this.url = builder.url;
        this.key = builder.key;
        this.count = builder.count;
        // Sets visible to true explicitly, because the Builder carries no flags.
        this.visible = true;
    }

    public static class Builder {
        public String name;
        public String url;
        public String key;
        public int count;
    }

    public static String[] toNameArray(List<WhisperPayload> data) {
        if (data == null || data.isEmpty()) {
            // Null or empty input gives null rather than an empty array, so callers must
            // null-check the result.
            return null;
        }

        final int num = data.size();
        String[] nameArray = new String[num];
        for (int i = 0; i < num; i++) {
            nameArray[i] = data.get(i).name;
        }
        return nameArray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.key);
        dest.writeInt(this.count);
    }

    public static final Creator<WhisperPayload> CREATOR = new Creator<WhisperPayload>() {
        @Override
        public WhisperPayload createFromParcel(Parcel source) {
            return new WhisperPayload(source);
        }

        @Override
        public WhisperPayload[] newArray(int size) {
            return new WhisperPayload[size];
        }
    };

    /**
     * The read order must match writeToParcel exactly: the strings name, url and key, then the int
     * count.
     */
    public WhisperPayload(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
        this.key = in.readString();
        this.count = in.readInt();
    }
}
