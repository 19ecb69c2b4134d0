package com.lorvavan.audio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import codec.DecoderHolder;
import codec.StringDecoder;

/**
 * An audio or video room as the server describes it: identity, owner, title, type, mic mode and
 * counters. Parcelable so that room states can pass between screens.
 */
public class RoomInfo implements Parcelable {

    public static final RoomInfo DEFAULT = new RoomInfo();

    public String roomId = "";
    public String ownerId = "";
    public String ownerAvatarUrl = "";
    public String roomTitle = "";
    public String roomBackground = "";
    public String appName = "";
    public int type;
    public int roomType;
    public int role;
    public int roleCode;
    public int micModeType;
    public int status;
    public int followStatus;
    public int adminCount;
    public long duration;

    public RoomInfo() {
    }

    public RoomInfo(Parcel in) {
        roomId = in.readString();
        ownerId = in.readString();
        ownerAvatarUrl = in.readString();
        roomTitle = in.readString();
        roomBackground = in.readString();
        appName = in.readString();
        type = in.readInt();
        roomType = in.readInt();
        role = in.readInt();
        roleCode = in.readInt();
        micModeType = in.readInt();
        status = in.readInt();
        followStatus = in.readInt();
        adminCount = in.readInt();
        duration = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeString(ownerId);
        dest.writeString(ownerAvatarUrl);
        dest.writeString(roomTitle);
        dest.writeString(roomBackground);
        dest.writeString(appName);
        dest.writeInt(type);
        dest.writeInt(roomType);
        dest.writeInt(role);
        dest.writeInt(roleCode);
        dest.writeInt(micModeType);
        dest.writeInt(status);
        dest.writeInt(followStatus);
        dest.writeInt(adminCount);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel source) {
            return new RoomInfo(source);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };

    /** Copies every field of from into to. */
    public static void b(RoomInfo to, RoomInfo from) {
        if (to == null || from == null) {
            return;
        }
        to.roomId = from.roomId;
        to.ownerId = from.ownerId;
        to.ownerAvatarUrl = from.ownerAvatarUrl;
        to.roomTitle = from.roomTitle;
        to.roomBackground = from.roomBackground;
        to.appName = from.appName;
        to.type = from.type;
        to.roomType = from.roomType;
        to.role = from.role;
        to.roleCode = from.roleCode;
        to.micModeType = from.micModeType;
        to.status = from.status;
        to.followStatus = from.followStatus;
        to.adminCount = from.adminCount;
        to.duration = from.duration;
    }

    /** Reads a room from its JSON object; null for a null object. */
    public static RoomInfo parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        StringDecoder decoder = DecoderHolder.decoder;
        RoomInfo info = new RoomInfo();
        info.roomId = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.ownerId = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.ownerAvatarUrl = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.roomTitle = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.roomBackground = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.appName = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.type = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.roomType = info.type;
        info.role = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.roleCode = info.role;
        info.micModeType = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.status = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.followStatus = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.adminCount = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.duration = object.optLong(decoder.decode(new byte[]{}, new byte[]{}));
        return info;
    }

    public static RoomInfo fromJson(JSONObject object) {
        return parse(object);
    }

    /** The extra room block carries the same fields as the main one. */
    public static RoomInfo fromExtraJson(JSONObject object) {
        return parse(object);
    }

    public enum RoomType {
        Common(1, 9), Common_10(2, 10), Game(3, 8), VIDEO(4, 4), Others(0, 0);

        public final int type;
        /** How many mic seats a room of this type has, the host's included. */
        public final int maxMicSortNum;

        RoomType(int type, int maxMicSortNum) {
            this.type = type;
            this.maxMicSortNum = maxMicSortNum;
        }

        public int getType() {
            return type;
        }

        public int getMaxMicSortMun() {
            return maxMicSortNum;
        }

        /** The type with this code; unknown codes give Others. */
        public static RoomType getRoomType(int type) {
            for (RoomType roomType : values()) {
                if (roomType.type == type) {
                    return roomType;
                }
            }
            return Others;
        }

        public static boolean isCommonType(RoomType type) {
            return type == Common || type == Common_10;
        }

        public static boolean isGame(RoomType type) {
            return type == Game;
        }

        public static boolean isVideo(RoomType type) {
            return type == VIDEO;
        }

        /** Common rooms seat their host in seat 0; game and video rooms have no host seat. */
        public static boolean isExistHostSeat(RoomType type) {
            return isCommonType(type);
        }

        public static boolean isSupportRoomType(RoomType type) {
            return type != null && type != Others;
        }
    }

    public enum MicMode {
        Free(0), Apply(1);

        public final int mode;

        MicMode(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }

        public static MicMode getMicMode(int mode) {
            return mode == Apply.mode ? Apply : Free;
        }
    }

    public enum RoomMicSort {
        Default, Apply
    }
}
