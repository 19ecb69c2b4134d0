/*
 * Parcelable record of a transfer entry: three strings, four int codes and a timestamp. The Parcel
 * constructor and writeToParcel must keep the same field order: title, subtitle, detail, the four
 * codes, then the timestamp. Reordering either side shifts every later value.
 */
package app.payload;

import android.os.Parcel;
import android.os.Parcelable;

public class TransferInfo implements Parcelable {
    /**
     * The only constructor overwrites these empty defaults, so after unparceling each string field
     * holds whatever was written, null included.
     */
    public String subtitle = "";
    public int typeCode;
    public int stateCode;
    public int levelCode;
    public int extraCode;
    public long timestamp;
    public String title = "";
    public String detail = "";

    public TransferInfo(Parcel origin) {
        title = origin.readString();
        subtitle = origin.readString();
        detail = origin.readString();
        typeCode = origin.readInt();
        stateCode = origin.readInt();
        levelCode = origin.readInt();
        extraCode = origin.readInt();
        timestamp = origin.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(detail);
        dest.writeInt(typeCode);
        dest.writeInt(stateCode);
        dest.writeInt(levelCode);
        dest.writeInt(extraCode);
        dest.writeLong(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Raw Creator type: createFromParcel hands off to the Parcel constructor, and newArray builds
     * a TransferInfo array of the requested size.
     */
    public static final Creator<TransferInfo> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new TransferInfo(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new TransferInfo[size];
        }
    };
}
