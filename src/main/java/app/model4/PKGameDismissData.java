package app.model4;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a PK game's dismiss message carries: the host's id, score, name, avatar and cover, the time, a
 * count, and the media item shown with it.
 */
public class PKGameDismissData implements Parcelable {
    public int       id;
    public int       score;
    public String    name;
    public String    avatar;
    public String    cover;
    public long      timestamp;
    public int       count;
    public MediaItem item;

    public PKGameDismissData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.score);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.cover);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.count);
        dest.writeParcelable(this.item, flags);
    }
}
