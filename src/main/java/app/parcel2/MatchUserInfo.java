/*
 * Parcelable carrier for a matched user's nickname, avatar, uid and vid. writeToParcel and CREATOR
 * must keep the same field order, because Parcel strings are read back by position only; adding a
 * field means changing both together.
 */
package app.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

public class MatchUserInfo implements Parcelable {
    public static final Creator<MatchUserInfo> CREATOR = new Creator<MatchUserInfo>() {

        @Override
        public MatchUserInfo createFromParcel(Parcel source) {
            MatchUserInfo userInfo = new MatchUserInfo();
            userInfo.nickname = source.readString();
            userInfo.avatar = source.readString();
            userInfo.uid = source.readString();
            userInfo.vid = source.readString();
            return userInfo;
        }

        @Override
        public MatchUserInfo[] newArray(int size) {
            return new MatchUserInfo[size];
        }
    };
    public String nickname;
    public String avatar;
    public String uid;
    public String vid;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.uid);
        dest.writeString(this.vid);
    }
}
