/*
 * Parcelable set of search parameters: type, keyword, paging, sort mode, flag, time range, source
 * and extra.
 */
package app.label;

import android.os.Parcel;
import android.os.Parcelable;

public class LabelSearchParams implements Parcelable {
    public String endTime;
    public String extra;
    public int flag;
    public String keyword;
    public int page;
    public int pageSize;
    public String source;
    public String startTime;
    public int type;
    public int sortMode;

    /**
     * Leaves every int at 0 and every string null.
     */
    public LabelSearchParams() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(type);
        parcel.writeString(keyword);
        parcel.writeInt(page);
        parcel.writeInt(pageSize);
        parcel.writeInt(sortMode);
        parcel.writeInt(flag);
        parcel.writeString(startTime);
        parcel.writeString(endTime);
        parcel.writeString(source);
        parcel.writeString(extra);
    }

    public LabelSearchParams(Parcel parcel) {
        type = parcel.readInt();
        keyword = parcel.readString();
        page = parcel.readInt();
        pageSize = parcel.readInt();
        sortMode = parcel.readInt();
        flag = parcel.readInt();
        startTime = parcel.readString();
        endTime = parcel.readString();
        source = parcel.readString();
        extra = parcel.readString();
    }

    /**
     * Android finds this static field by its name when rebuilding instances from a Parcel, so it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<LabelSearchParams> CREATOR =
            new Creator() {
                @Override
                public LabelSearchParams createFromParcel(Parcel in) {
                    return new LabelSearchParams(in);
                }

                @Override
                public LabelSearchParams[] newArray(int size) {
                    return new LabelSearchParams[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }
}
