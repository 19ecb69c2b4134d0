/*
 * A Parcelable carrying two ints and two strings. writeToParcel and the Parcel constructor must
 * keep the same order — code, level, title, message — or fields shift when read back. Android uses
 * CREATOR to rebuild instances and arrays.
 */
package app.util3;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelData implements Parcelable {

    public static final Creator<ParcelData> CREATOR = new Creator<ParcelData>() {
        @Override
        public ParcelData createFromParcel(Parcel in) {
            return new ParcelData(in);
        }

        @Override
        public ParcelData[] newArray(int size) {
            return new ParcelData[size];
        }
    };

    public int code;
    public int level;
    public String title = "";
    public String message;

    public ParcelData(Parcel in) {
        this.code = in.readInt();
        this.level = in.readInt();
        // readString may return null, which replaces the "" default.
        this.title = in.readString();
        this.message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeInt(level);
        dest.writeString(title);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }
}
