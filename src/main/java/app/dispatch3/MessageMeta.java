/*
 * Carries a label, a count, a kind and an update time across Parcels. The Parcel constructor and
 * writeToParcel both use the order label, count, kind, updateTime, so they must be changed
 * together.
 */
package app.dispatch3;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageMeta implements Parcelable {
    public static final Creator<MessageMeta> CREATOR = new Creator<MessageMeta>() {
        @Override // android.os.Parcelable.Creator
        public MessageMeta createFromParcel(Parcel parcel) {
            return new MessageMeta(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public MessageMeta[] newArray(int i) {
            return new MessageMeta[i];
        }
    };
    public int count;
    public String label;
    public int kind;
    public long updateTime;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike MessageInfo, label has no default value, so a no-arg instance holds null until the
     * field is set.
     */
    public MessageMeta() {
    }

    public MessageMeta(Parcel parcel) {
        this.label = parcel.readString();
        this.count = parcel.readInt();
        this.kind = parcel.readInt();
        this.updateTime = parcel.readLong();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.label);
        parcel.writeInt(this.count);
        parcel.writeInt(this.kind);
        parcel.writeLong(this.updateTime);
    }
}
