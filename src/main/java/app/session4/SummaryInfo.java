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

    public SummaryInfo() {
    }

    @Override
    public int describeContents() {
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
    }

    public SummaryInfo(Parcel parcel) {
        this.sessionId = parcel.readString();
        this.roomName = parcel.readString();
        this.description = parcel.readString();
        this.iconUrl = parcel.readString();
        this.token = parcel.readString();
        this.level = parcel.readInt();
        this.timestamp = parcel.readLong();
    }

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
