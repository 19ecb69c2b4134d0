package com.lorvavan.audio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvavan.audio.room.info.RoomUserRole;

import org.json.JSONException;
import org.json.JSONObject;

import app.model7.StringPair;
import codec.DecoderHolder;
import codec.StringDecoder;

/**
 * An audio or video room as the server describes it: identity, owner, title and pictures, type,
 * mic mode, flags and counters. It is stored and parcelled as JSON keyed by the field names;
 * the server's own keys are hidden strings.
 */
public class RoomInfo implements Parcelable {

    public static final RoomInfo DEFAULT = new RoomInfo();

    public String roomId = "";
    public String id = "";
    public String roomNumber = "";
    public String ownerId = "";
    public String userId = "";
    public String ownerAvatarUrl = "";
    public String roomTitle = "";
    public String name = "";
    public String roomPic = "";
    public String coverUrl = "";
    public String roomBackground = "";
    public String roomTitleColor = "";
    public String roomLevelPic = "";
    public String appName = "";
    public String adId = "";
    public String country = "";
    /** The room description and the welcome text the host can edit. */
    public String description = "";
    public String welcome = "";
    /** The key the room's heartbeat reports carry. */
    public String roomKey = "";
    public int type;
    public int roomType;
    public int roomTypeCode;
    public int role;
    public int roleCode;
    public int micModeType;
    public int micMode;
    public int status;
    public int liveStatus;
    public int followStatus;
    public int adminCount;
    public int audienceCount;
    public int backgroundType;
    public int callType;
    public int exitType;
    public int level;
    public int roomLevel;
    public int matchMode;
    public int micRewardFlag;
    public int passwordFlag;
    public int privateFlag;
    public int roomMode;
    public int roomNoticeFlag;
    /** 1 when the room notice is on; 1 when room guides are on. */
    public int noticeSwitch;
    public int guideSwitch;
    public int primaryCode;
    public int secondaryCode;
    public long duration;
    public long joinCount;
    public long expireTime;
    public long totalIncome;
    public StringPair extraPair;
    public TagInfo currentTag;

    public RoomInfo() {
    }

    public RoomInfo(Parcel in) {
        try {
            readJson(new JSONObject(in.readString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isOwner() {
        return role == RoomUserRole.Owner.getRole();
    }

    public boolean isAdmin() {
        return role == RoomUserRole.Admin.getRole();
    }

    public boolean isPrivate() {
        return privateFlag == 1;
    }

    /** Reads the fields from JSON keyed by the field names, as toJson writes them. */
    public void readJson(JSONObject json) {
        roomId = json.optString("roomId");
        id = json.optString("id");
        roomNumber = json.optString("roomNumber");
        ownerId = json.optString("ownerId");
        userId = json.optString("userId");
        ownerAvatarUrl = json.optString("ownerAvatarUrl");
        roomTitle = json.optString("roomTitle");
        name = json.optString("name");
        roomPic = json.optString("roomPic");
        coverUrl = json.optString("coverUrl");
        roomBackground = json.optString("roomBackground");
        roomTitleColor = json.optString("roomTitleColor");
        roomLevelPic = json.optString("roomLevelPic");
        appName = json.optString("appName");
        adId = json.optString("adId");
        country = json.optString("country");
        description = json.optString("description");
        welcome = json.optString("welcome");
        roomKey = json.optString("roomKey");
        type = json.optInt("type");
        roomType = json.optInt("roomType");
        roomTypeCode = json.optInt("roomTypeCode");
        role = json.optInt("role");
        roleCode = json.optInt("roleCode");
        micModeType = json.optInt("micModeType");
        micMode = json.optInt("micMode");
        status = json.optInt("status");
        liveStatus = json.optInt("liveStatus");
        followStatus = json.optInt("followStatus");
        adminCount = json.optInt("adminCount");
        audienceCount = json.optInt("audienceCount");
        backgroundType = json.optInt("backgroundType");
        callType = json.optInt("callType");
        exitType = json.optInt("exitType");
        level = json.optInt("level");
        roomLevel = json.optInt("roomLevel");
        matchMode = json.optInt("matchMode");
        micRewardFlag = json.optInt("micRewardFlag");
        passwordFlag = json.optInt("passwordFlag");
        privateFlag = json.optInt("privateFlag");
        roomMode = json.optInt("roomMode");
        roomNoticeFlag = json.optInt("roomNoticeFlag");
        noticeSwitch = json.optInt("noticeSwitch");
        guideSwitch = json.optInt("guideSwitch");
        primaryCode = json.optInt("primaryCode");
        secondaryCode = json.optInt("secondaryCode");
        duration = json.optLong("duration");
        joinCount = json.optLong("joinCount");
        expireTime = json.optLong("expireTime");
        totalIncome = json.optLong("totalIncome");
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("roomId", roomId);
            json.put("id", id);
            json.put("roomNumber", roomNumber);
            json.put("ownerId", ownerId);
            json.put("userId", userId);
            json.put("ownerAvatarUrl", ownerAvatarUrl);
            json.put("roomTitle", roomTitle);
            json.put("name", name);
            json.put("roomPic", roomPic);
            json.put("coverUrl", coverUrl);
            json.put("roomBackground", roomBackground);
            json.put("roomTitleColor", roomTitleColor);
            json.put("roomLevelPic", roomLevelPic);
            json.put("appName", appName);
            json.put("adId", adId);
            json.put("country", country);
            json.put("description", description);
            json.put("welcome", welcome);
            json.put("roomKey", roomKey);
            json.put("type", type);
            json.put("roomType", roomType);
            json.put("roomTypeCode", roomTypeCode);
            json.put("role", role);
            json.put("roleCode", roleCode);
            json.put("micModeType", micModeType);
            json.put("micMode", micMode);
            json.put("status", status);
            json.put("liveStatus", liveStatus);
            json.put("followStatus", followStatus);
            json.put("adminCount", adminCount);
            json.put("audienceCount", audienceCount);
            json.put("backgroundType", backgroundType);
            json.put("callType", callType);
            json.put("exitType", exitType);
            json.put("level", level);
            json.put("roomLevel", roomLevel);
            json.put("matchMode", matchMode);
            json.put("micRewardFlag", micRewardFlag);
            json.put("passwordFlag", passwordFlag);
            json.put("privateFlag", privateFlag);
            json.put("roomMode", roomMode);
            json.put("roomNoticeFlag", roomNoticeFlag);
            json.put("noticeSwitch", noticeSwitch);
            json.put("guideSwitch", guideSwitch);
            json.put("primaryCode", primaryCode);
            json.put("secondaryCode", secondaryCode);
            json.put("duration", duration);
            json.put("joinCount", joinCount);
            json.put("expireTime", expireTime);
            json.put("totalIncome", totalIncome);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson().toString());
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
        to.readJson(from.toJson());
        to.extraPair = from.extraPair;
        to.currentTag = from.currentTag;
    }

    /** Reads a room from the server's JSON object; null for a null object. */
    public static RoomInfo parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        StringDecoder decoder = DecoderHolder.decoder;
        RoomInfo info = new RoomInfo();
        info.roomId = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.id = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.roomNumber = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.ownerId = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.userId = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.ownerAvatarUrl = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.roomTitle = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.name = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.roomPic = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.coverUrl = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.roomBackground = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.roomTitleColor = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.roomLevelPic = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.appName = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.adId = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.country = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.type = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.roomType = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.roomTypeCode = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.role = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.roleCode = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.micModeType = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.micMode = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.status = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.liveStatus = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.followStatus = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.adminCount = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.audienceCount = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.backgroundType = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.callType = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.exitType = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.level = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.roomLevel = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.matchMode = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.micRewardFlag = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.passwordFlag = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.privateFlag = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.roomMode = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.roomNoticeFlag = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.primaryCode = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.secondaryCode = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        info.duration = object.optLong(decoder.decode(new byte[]{}, new byte[]{}));
        info.joinCount = object.optLong(decoder.decode(new byte[]{}, new byte[]{}));
        info.expireTime = object.optLong(decoder.decode(new byte[]{}, new byte[]{}));
        info.totalIncome = object.optLong(decoder.decode(new byte[]{}, new byte[]{}));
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
