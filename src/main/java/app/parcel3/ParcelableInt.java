/*
 * Carries one int across a Parcel: writeToParcel writes it as a single int, and CREATOR rebuilds
 * an instance through the Parcel constructor, which reads it back in the same order.
 */
package app.parcel3;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableInt implements Parcelable {
    public int value;

    public ParcelableInt(int value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public static final Parcelable.Creator<ParcelableInt> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new ParcelableInt(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new ParcelableInt[size];
        }
    };

    public ParcelableInt(Parcel source) {
        this.value = source.readInt();
    }
}
