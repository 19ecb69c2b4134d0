/*
 * A Parcelable record that wraps a RoomBean with view, like, comment and share counts, a creation
 * time, width and height, string labels and a flag field. Equality and hashing both depend on the
 * wrapped RoomBean alone. Parceling writes the bean first and the scalar fields after it, and the
 * Parcel constructor reads them in the same order.
 */
package app.session4;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Record Item class
 */
public class RecordItem implements Parcelable {
    /**
     * Identity of the record; equals and hashCode use only this field.
     */
    public RoomBean info;
    public int viewCount;
    public int likeCount;
    public int commentCount;
    public int shareCount;
    public long createdAt;
    public int width;
    public int height;
    public List<String> labels;
    public int flags;

    public static final Creator<RecordItem> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new RecordItem(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new RecordItem[size];
        }
    };

    public RecordItem(Parcel parcel) {
        // RoomBean's class loader is passed so the nested Parcelable can be rebuilt in any
        // process.
        info = parcel.readParcelable(RoomBean.class.getClassLoader());
        viewCount = parcel.readInt();
        likeCount = parcel.readInt();
        commentCount = parcel.readInt();
        shareCount = parcel.readInt();
        createdAt = parcel.readLong();
        width = parcel.readInt();
        height = parcel.readInt();
        labels = parcel.createStringArrayList();
        flags = parcel.readInt();
    }

    /**
     * Leaves info null, so such an item equals no other item until info is set.
     */
    public RecordItem() {
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RecordItem) {
            RecordItem other = (RecordItem) o;
            // If either side has null info the result is false, even when an item is compared with
            // itself.
            if (other.info != null && this.info != null) {
                return other.info.equals(this.info);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash when info is null, which matches equals treating such
        // items as unequal.
        return this.info != null ? this.info.hashCode() : super.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags parameter is handed to the nested write; the field of the same name is written
        // at the end.
        dest.writeParcelable(info, flags);
        dest.writeInt(viewCount);
        dest.writeInt(likeCount);
        dest.writeInt(commentCount);
        dest.writeInt(shareCount);
        dest.writeLong(createdAt);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeStringList(labels);
        // this is needed because the flags parameter hides the field.
        dest.writeInt(this.flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
