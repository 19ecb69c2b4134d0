/*
 * Parcelable setting made of a name, a value, an integer type and an enabled flag, written and
 * read back in that fixed order.
 */
package app.model4;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingsRecord implements Parcelable {
    public String name;
    public String value;
    public int type;
    public boolean enabled;

    public static final Creator<SettingsRecord> CREATOR = new Creator<SettingsRecord>() {
        public SettingsRecord createFromParcel(Parcel in) {
            return new SettingsRecord(in);
        }

        public SettingsRecord[] newArray(int size) {
            return new SettingsRecord[size];
        }
    };

    public SettingsRecord(Parcel in) {
        name = in.readString();
        value = in.readString();
        type = in.readInt();
        // The flag travels as an int, and only 1 restores true, so any other stored value reads as
        // false.
        enabled = in.readInt() == 1;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(value);
        out.writeInt(type);
        // true becomes 1 and false becomes 0, the encoding the Parcel constructor checks.
        out.writeInt(enabled ? 1 : 0);
    }

    public SettingsRecord() {
    }

    public int describeContents() {
        return 0;
    }
}
