// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by the registry; the shrinker moved
// this piece of it into the app's packages). LINE sign-in is a service that is not rebuilt.
package line.api;

import android.os.Parcel;
import android.os.Parcelable;

/** A LINE access token and how long it lives. */
public class AccessTokenInfo implements Parcelable {
    public static final Creator<AccessTokenInfo> CREATOR = new Creator<AccessTokenInfo>() {
        @Override
        public AccessTokenInfo createFromParcel(Parcel parcel) {
            return new AccessTokenInfo(parcel.readString(), parcel.readLong(), parcel.readLong());
        }

        @Override
        public AccessTokenInfo[] newArray(int size) {
            return new AccessTokenInfo[size];
        }
    };

    public final String token;
    public final long expiresInMillis;
    public final long issuedClientTimeMillis;

    public AccessTokenInfo(String token, long expiresInMillis, long issuedClientTimeMillis) {
        this.token = token;
        this.expiresInMillis = expiresInMillis;
        this.issuedClientTimeMillis = issuedClientTimeMillis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(token);
        parcel.writeLong(expiresInMillis);
        parcel.writeLong(issuedClientTimeMillis);
    }
}
