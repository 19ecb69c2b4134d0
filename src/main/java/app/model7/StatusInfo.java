/*
 * Represents a status with a level, a state code and an optional Permissions, plus runtime flags
 * and an initialized marker that never enter the Parcel. fromJson builds one from JSON.
 * writeToParcel and the Parcel constructor carry level, state and permissions in that order. clone
 * makes a copy that shares the permissions and flags objects with the original.
 */
package app.model7;

import android.os.Parcel;
import android.os.Parcelable;

import codec.DecoderHolder;

import org.json.JSONObject;

import codec.StringDecoder;

public final class StatusInfo implements Parcelable, Cloneable {

    public int level;
    public int state;
    public Permissions permissions;

    // runtime data
    public Flags flags = new Flags();
    public boolean initialized = false;

    public boolean isActive() {
        // Only state 1 counts as active; the 0 that a missing JSON key gives does not.
        return state == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        dest.writeInt(this.state);
        // permissions may be null: writeParcelable records that, and readParcelable gives null
        // back.
        dest.writeParcelable(this.permissions, flags);
    }

    public StatusInfo() {
    }

    public StatusInfo(Parcel in) {
        this.level = in.readInt();
        this.state = in.readInt();
        this.permissions = in.readParcelable(Permissions.class.getClassLoader());
    }

    public static final Creator<StatusInfo> CREATOR = new Creator<StatusInfo>() {
        @Override
        public StatusInfo createFromParcel(Parcel source) {
            return new StatusInfo(source);
        }

        @Override
        public StatusInfo[] newArray(int size) {
            return new StatusInfo[size];
        }
    };

    @Override
    public StatusInfo clone() {
        StatusInfo newRoomStatus = new StatusInfo();
        newRoomStatus.level = this.level;
        newRoomStatus.state = this.state;
        // These two lines copy references, not objects, so changing newRoomStatus.flags.visible
        // also changes this.flags.visible. initialized is not copied and starts false.
        newRoomStatus.permissions = this.permissions;
        newRoomStatus.flags = this.flags;
        return newRoomStatus;
    }

    public static StatusInfo fromJson(JSONObject json) {
        final StatusInfo info = new StatusInfo();
        // A null input still yields a StatusInfo with level and state 0 and null permissions,
        // unlike Permissions.fromJson, which returns null.
        if (json == null) return info;
        // An exception inside stops parsing and returns info with the fields set before it; the
        // rest keep their defaults.
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            info.level = json.optInt(decoder.decode(new byte[]{}, new byte[]{-14, 94}));
            info.state = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            // optJSONObject gives null when the key is missing or holds no object, and
            // Permissions.fromJson then returns null.
            info.permissions = Permissions.fromJson(json.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})));
        } catch (Exception e) {}
        return info;
    }
}
