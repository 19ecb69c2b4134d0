/*
 * Parcelable holder of session and account strings plus a level, a timestamp, a type and a marked
 * flag. Its only behavior is writing itself to a Parcel and rebuilding from one.
 */
package app.session4;

import android.os.Parcel;
import android.os.Parcelable;

public class SummaryInfo implements Parcelable {

    public String sessionId = "";
    public String roomName = "";
    public String description = "";
    public String iconUrl = "";
    public String token = "";
    public int level;
    public long timestamp;
    // the account members that callers read through this base type
    public String uid = "";
    public String name = "";
    public String avatar = "";
    public String address = "";
    public String phone = "";
    public String email = "";
    public String logo = "";
    public int type;
    public boolean marked;

    public SummaryInfo() {
    }

    public boolean isMarked() {
        return this.marked;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i2) {
        parcel.writeString(this.sessionId);
        parcel.writeString(this.roomName);
        parcel.writeString(this.description);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.token);
        parcel.writeInt(this.level);
        parcel.writeLong(this.timestamp);
        parcel.writeString(this.uid);
        parcel.writeString(this.name);
        parcel.writeString(this.avatar);
        parcel.writeString(this.address);
        parcel.writeString(this.phone);
        parcel.writeString(this.email);
        parcel.writeString(this.logo);
        parcel.writeInt(this.type);
        // The boolean is written as one byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        parcel.writeByte((byte) (this.marked ? 1 : 0));
    }

    public SummaryInfo(Parcel parcel) {
        this.sessionId = parcel.readString();
        this.roomName = parcel.readString();
        this.description = parcel.readString();
        this.iconUrl = parcel.readString();
        this.token = parcel.readString();
        this.level = parcel.readInt();
        this.timestamp = parcel.readLong();
        this.uid = parcel.readString();
        this.name = parcel.readString();
        this.avatar = parcel.readString();
        this.address = parcel.readString();
        this.phone = parcel.readString();
        this.email = parcel.readString();
        this.logo = parcel.readString();
        this.type = parcel.readInt();
        this.marked = parcel.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. newArray only allocates an
     * array whose slots are null.
     */
    public static final Creator<SummaryInfo> CREATOR = new Creator<SummaryInfo>() {
        @Override
        public SummaryInfo createFromParcel(Parcel parcel) {
            return new SummaryInfo(parcel);
        }

        @Override
        public SummaryInfo[] newArray(int i2) {
            return new SummaryInfo[i2];
        }
    };
}
