/*
 * Record filled from a JSON object and passed between Android components as a Parcelable. fromJson
 * never returns null: a null object yields a record with every field at its default. extra is
 * never set by fromJson and is carried only through the parcel, while selected always starts false
 * after parsing.
 */
package app.ui3;

import android.os.Parcel;
import android.os.Parcelable;

import codec.DecoderHolder;

import org.json.JSONObject;

public class ParcelableRecord implements Parcelable {
    public String title;
    public String subtitle;
    public long timestamp;
    public int count;
    public String avatarUrl;
    public String nickname;
    public String coverUrl;
    public String description;
    public String extra;
    public boolean selected;

    public ParcelableRecord() {
    }

    /**
     * Missing keys become empty strings or zero through optString, optLong and optInt.
     */
    public static ParcelableRecord fromJson(JSONObject jobj) {
        ParcelableRecord item = new ParcelableRecord();
        if (jobj == null) {
            return item;
        }
        item.title = jobj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        item.subtitle = jobj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        item.timestamp = jobj.optLong(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        item.count = jobj.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        item.avatarUrl = jobj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        item.nickname = jobj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        item.coverUrl = jobj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        item.description = jobj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        item.selected = false;
        return item;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly. A
        // field added at a different position in one of them would shift every later field onto
        // the wrong value.
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.count);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.nickname);
        dest.writeString(this.coverUrl);
        dest.writeString(this.description);
        dest.writeString(this.extra);
        // The boolean is written as one byte, 1 for true; reading treats any non-zero byte as
        // true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them: ten values, with the long and
     * int in third and fourth place.
     */
    public ParcelableRecord(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.timestamp = in.readLong();
        this.count = in.readInt();
        this.avatarUrl = in.readString();
        this.nickname = in.readString();
        this.coverUrl = in.readString();
        this.description = in.readString();
        this.extra = in.readString();
        this.selected = in.readByte() != 0;
    }

    /**
     * Creator that Android uses to rebuild records from a parcel. newArray returns an array of the
     * given size whose slots are all null.
     */
    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new Parcelable.Creator<ParcelableRecord>() {
        @Override
        public ParcelableRecord createFromParcel(Parcel source) {
            return new ParcelableRecord(source);
        }

        @Override
        public ParcelableRecord[] newArray(int size) {
            return new ParcelableRecord[size];
        }
    };
}
