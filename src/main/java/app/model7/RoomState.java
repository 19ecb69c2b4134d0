package app.model7;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.feed2.LiveBulletin;
import app.resource.ResourceHelper;
import app.session4.RoomBean;

import com.lorvavan.audio.bean.RoomFollow;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.live.R;

import java.util.ArrayList;

public final class RoomState implements Parcelable, Cloneable {

    public RoomInfo roomInfo;
    public RoomBean userInfo;
    public StatusInfo status;
    public ArrayList<SimpleUserInfo> members;
    public LiveBulletin follow;
    /** The room's recommended viewer count that the follow card shows when the bulletin has no position. */
    public int recommendSeeCount;

    public boolean initialized = false;
    /** The room's video stream; a room with a video id is a video room. */
    public live.LiveVideoInfo videoInfo;
    /** The match chat's counts: totalMatch is the match limit of the last ListRequest.Stats (MatchInfoListener). */
    public ChatInfo chatInfo = new ChatInfo();
    /** The user's own mic seat as the room's bottom bar reads it: a locked seat blocks the emotion dialog. */
    public com.lorvavan.audio.bean.GroupAudioUser micState = new com.lorvavan.audio.bean.GroupAudioUser();

    /** The room owner as the bottom bar's report button reports them. */
    public Owner owner = new Owner();

    public static class Owner {
        public String name;
        public String address;
        public String extraInfo;
    }

    public static class ChatInfo {
        public int totalMatch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.roomInfo, flags);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.status, flags);
        dest.writeList(this.members);
        dest.writeParcelable(this.follow, flags);
    }

    public RoomState() {
        roomInfo = new RoomInfo();
        userInfo = new RoomBean();
        status = new StatusInfo();
        follow = new LiveBulletin("");
        initialized = false;
    }

    public RoomState(Parcel in) {
        this.roomInfo = in.readParcelable(RoomInfo.class.getClassLoader());
        this.userInfo = in.readParcelable(RoomBean.class.getClassLoader());
        this.status = in.readParcelable(StatusInfo.class.getClassLoader());
        this.members = in.readArrayList(SimpleUserInfo.class.getClassLoader());
        this.follow = in.readParcelable(LiveBulletin.class.getClassLoader());
    }

    public static final Creator<RoomState> CREATOR = new Creator<RoomState>() {
        @Override
        public RoomState createFromParcel(Parcel source) {
            return new RoomState(source);
        }

        @Override
        public RoomState[] newArray(int size) {
            return new RoomState[size];
        }
    };


    public void copyFrom(RoomState from) {
        if (roomInfo == null) {
            roomInfo = from.roomInfo;
        } else {
            RoomInfo.b(roomInfo, from.roomInfo);
        }

        if (userInfo == null) {
            userInfo = from.userInfo;
        } else {
            userInfo = from.userInfo;
        }

        if (follow == null) {
            follow = from.follow;
        } else {
            follow = from.follow;
        }

        this.status = from.status;

        members = from.members;
        ///// no copy members
    }

    @Override
    @NonNull
    public RoomState clone() {
        RoomState roomState = new RoomState();
        if (roomInfo != null) {
            RoomInfo roomInfo1 = new RoomInfo();
            RoomInfo.b(roomInfo1, roomInfo);
            roomState.roomInfo = roomInfo1;
        }
        if (userInfo != null) {
            roomState.userInfo = userInfo.clone();
        }
        if (this.members != null) {
            int size = this.members.size();
            ArrayList<SimpleUserInfo> result = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                result.add(this.members.get(i).clone());
            }
            roomState.members = result;
        }
        if (this.status != null) {
            roomState.status = this.status.clone();
        }
        return roomState;
    }

    public String getRoomId() {
        return roomInfo.roomId;
    }

    public String getRoomName() {
        return TextUtils.isEmpty(roomInfo.name) ? ResourceHelper.getInstance().getString(R.string.beb) : roomInfo.name;
    }

    public boolean isFollowed() {
        return RoomFollow.isFollowed(roomInfo.followStatus);
    }

    public boolean hasAnnouncement() {
        return follow != null && !TextUtils.isEmpty(follow.roomId);
    }

    /** A group room (CloseButtonPresenter asks before leaving one); nothing in the first commit marks a room so. */
    public boolean groupRoom;

    public boolean isGroupRoom() {
        return groupRoom;
    }

    public boolean isLive() {
        return roomInfo.liveStatus == 1;
    }

    /** The user owns this room. */
    public boolean isOwnerRoom() {
        return roomInfo != null && roomInfo.isOwner();
    }

    /** The room (a match) has ended: its status is 2, as ending a match session sets it. */
    public boolean isEnded() {
        return roomInfo != null && roomInfo.status == 2;
    }

    /** A timed match: the room has a time limit (its duration, in seconds) that counts down to its end. */
    public boolean isTimedMatch() {
        return roomInfo != null && roomInfo.duration > 0;
    }

}
