/*
 * Parcelable holder for a list of ItemInfo and a count. writeToParcel and the Parcel constructor
 * must keep the same order: the list first, then the count.
 */
package app.model7;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ItemListInfo implements Parcelable {

    public List<ItemInfo> items;
    public int count;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.items);
        dest.writeInt(this.count);
    }

    public static final Creator<ItemListInfo> CREATOR = new Creator<ItemListInfo>() {
        @Override
        public ItemListInfo createFromParcel(Parcel source) {
            return new ItemListInfo(source);
        }

        @Override
        public ItemListInfo[] newArray(int size) {
            return new ItemListInfo[size];
        }
    };

    public ItemListInfo() {
    }

    public ItemListInfo(Parcel in) {
        // readList adds into an existing list, so a fresh one is created first. ItemInfo's class
        // loader resolves the element classes.
        this.items = new ArrayList<ItemInfo>();
        in.readList(this.items, ItemInfo.class.getClassLoader());
        this.count = in.readInt();
    }
}
