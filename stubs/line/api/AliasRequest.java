// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by the registry; the shrinker moved
// this piece of it into the app's packages). LINE sign-in is a service that is not rebuilt.
package line.api;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** A LINE user's profile: id, display name, picture. */
public class AliasRequest implements Parcelable {
    public static final Creator<AliasRequest> CREATOR = new Creator<AliasRequest>() {
        @Override
        public AliasRequest createFromParcel(Parcel parcel) {
            String userId = parcel.readString();
            String displayName = parcel.readString();
            Uri pictureUri = parcel.readParcelable(Uri.class.getClassLoader());
            return new AliasRequest(userId, displayName, pictureUri);
        }

        @Override
        public AliasRequest[] newArray(int size) {
            return new AliasRequest[size];
        }
    };

    public final String userId;
    public final String displayName;
    public final Uri pictureUri;

    public AliasRequest(String userId, String displayName, Uri pictureUri) {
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
