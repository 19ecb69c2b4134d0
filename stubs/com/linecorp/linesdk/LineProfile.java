// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by the registry). LINE sign-in is a
// service that is not rebuilt.
package com.linecorp.linesdk;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** A LINE user's profile: id, display name, picture. */
public class LineProfile implements Parcelable {
    public static final Creator<LineProfile> CREATOR = new Creator<LineProfile>() {
        @Override
        public LineProfile createFromParcel(Parcel parcel) {
            String userId = parcel.readString();
            String displayName = parcel.readString();
            Uri pictureUri = parcel.readParcelable(Uri.class.getClassLoader());
            return new LineProfile(userId, displayName, pictureUri);
        }

        @Override
        public LineProfile[] newArray(int size) {
            return new LineProfile[size];
        }
    };

    public final String userId;
    public final String displayName;
    public final Uri pictureUri;

    public LineProfile(String userId, String displayName, Uri pictureUri) {
        this.userId = userId;
        this.displayName = displayName;
        this.pictureUri = pictureUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(userId);
        parcel.writeString(displayName);
        parcel.writeParcelable(pictureUri, flags);
    }
}
