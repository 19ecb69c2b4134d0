/*
 * Parcelable tag description made of name, desc, cover and link strings.
 */
package app.label;

import android.os.Parcel;
import android.os.Parcelable;

public class TagInfo2 implements Parcelable {
    public String cover;
    public String desc;
    public String link;
    public String name;

    /**
     * Reads the fields in the same order writeToParcel writes them, which is name, desc, cover,
     * link; the two methods must stay in step or the values land in the wrong fields.
     */
    public TagInfo2(Parcel parcel) {
        name = parcel.readString();
        desc = parcel.readString();
        cover = parcel.readString();
        link = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Parcel.writeString accepts null, so a missing field comes back as null.
        parcel.writeString(name);
        parcel.writeString(desc);
        parcel.writeString(cover);
        parcel.writeString(link);
    }

    public TagInfo2() {
    }

    /**
     * Android finds this static field by its name when rebuilding instances, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<TagInfo2> CREATOR =
            new Creator() {
                @Override
                public TagInfo2 createFromParcel(Parcel in) {
                    return new TagInfo2(in);
                }

                @Override
                public TagInfo2[] newArray(int size) {
                    return new TagInfo2[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }
}
