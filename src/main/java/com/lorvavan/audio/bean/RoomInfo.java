package com.lorvavan.audio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvavan.audio.room.info.RoomUserRole;

import org.json.JSONException;
import org.json.JSONObject;

import app.model7.StringPair;
import codec.DecoderHolder;

/**
 * An audio or video room as the server describes it: identity, owner, title and pictures, type,
 * mic mode, flags and counters. It is parcelled field by field; its JSON keys are hidden strings.
 */
public class RoomInfo implements Parcelable {

    /** The JSON keys of the fields: hidden strings, shared by toJson, readJson and parse. */
    private static final String KEY_ROOM_ID = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ID = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ROOM_NUMBER = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_OWNER_ID = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_USER_ID = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_OWNER_AVATAR_URL = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ROOM_TITLE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_NAME = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ROOM_PIC = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_COVER_URL = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ROOM_BACKGROUND = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ROOM_TITLE_COLOR = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ROOM_LEVEL_PIC = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_APP_NAME = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_AD_ID = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_COUNTRY = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_DESCRIPTION = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_WELCOME = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ROOM_KEY = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_TYPE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ROOM_TYPE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ROOM_TYPE_CODE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ROLE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ROLE_CODE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_MIC_MODE_TYPE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_MIC_MODE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_STATUS = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_LIVE_STATUS = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_FOLLOW_STATUS = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ADMIN_COUNT = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_AUDIENCE_COUNT = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_BACKGROUND_TYPE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_CALL_TYPE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_EXIT_TYPE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_LEVEL = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ROOM_LEVEL = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_MATCH_MODE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_MIC_REWARD_FLAG = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_PASSWORD_FLAG = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_PRIVATE_FLAG = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ROOM_MODE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ROOM_NOTICE_FLAG = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_NOTICE_SWITCH = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_GUIDE_SWITCH = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_PRIMARY_CODE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_SECONDARY_CODE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_DURATION = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_JOIN_COUNT = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_EXPIRE_TIME = DecoderHolder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_TOTAL_INCOME = DecoderHolder.decode(new byte[]{}, new byte[]{});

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
        readParcel(in);
    }

    private void readParcel(Parcel in) {
        roomId = in.readString();
        id = in.readString();
        roomNumber = in.readString();
        ownerId = in.readString();
        userId = in.readString();
        ownerAvatarUrl = in.readString();
        roomTitle = in.readString();
        name = in.readString();
        roomPic = in.readString();
        coverUrl = in.readString();
        roomBackground = in.readString();
        roomTitleColor = in.readString();
        roomLevelPic = in.readString();
        appName = in.readString();
        adId = in.readString();
        country = in.readString();
        description = in.readString();
        welcome = in.readString();
        roomKey = in.readString();
        type = in.readInt();
        roomType = in.readInt();
        roomTypeCode = in.readInt();
        role = in.readInt();
        roleCode = in.readInt();
        micModeType = in.readInt();
        micMode = in.readInt();
        status = in.readInt();
        liveStatus = in.readInt();
        followStatus = in.readInt();
        adminCount = in.readInt();
        audienceCount = in.readInt();
        backgroundType = in.readInt();
        callType = in.readInt();
        exitType = in.readInt();
        level = in.readInt();
        roomLevel = in.readInt();
        matchMode = in.readInt();
        micRewardFlag = in.readInt();
        passwordFlag = in.readInt();
        privateFlag = in.readInt();
        roomMode = in.readInt();
        roomNoticeFlag = in.readInt();
        noticeSwitch = in.readInt();
        guideSwitch = in.readInt();
        primaryCode = in.readInt();
        secondaryCode = in.readInt();
        duration = in.readLong();
        joinCount = in.readLong();
        expireTime = in.readLong();
        totalIncome = in.readLong();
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

    /** True when the room notice switch is off (1 is on). */
    public boolean isOff() {
        return noticeSwitch != 1;
    }

    /** Reads the fields from JSON, as toJson writes them. */
    public void readJson(JSONObject json) {
        roomId = json.optString(KEY_ROOM_ID);
        id = json.optString(KEY_ID);
        roomNumber = json.optString(KEY_ROOM_NUMBER);
        ownerId = json.optString(KEY_OWNER_ID);
        userId = json.optString(KEY_USER_ID);
        ownerAvatarUrl = json.optString(KEY_OWNER_AVATAR_URL);
        roomTitle = json.optString(KEY_ROOM_TITLE);
        name = json.optString(KEY_NAME);
        roomPic = json.optString(KEY_ROOM_PIC);
        coverUrl = json.optString(KEY_COVER_URL);
        roomBackground = json.optString(KEY_ROOM_BACKGROUND);
        roomTitleColor = json.optString(KEY_ROOM_TITLE_COLOR);
        roomLevelPic = json.optString(KEY_ROOM_LEVEL_PIC);
        appName = json.optString(KEY_APP_NAME);
        adId = json.optString(KEY_AD_ID);
        country = json.optString(KEY_COUNTRY);
        description = json.optString(KEY_DESCRIPTION);
        welcome = json.optString(KEY_WELCOME);
        roomKey = json.optString(KEY_ROOM_KEY);
        type = json.optInt(KEY_TYPE);
        roomType = json.optInt(KEY_ROOM_TYPE);
        roomTypeCode = json.optInt(KEY_ROOM_TYPE_CODE);
        role = json.optInt(KEY_ROLE);
        roleCode = json.optInt(KEY_ROLE_CODE);
        micModeType = json.optInt(KEY_MIC_MODE_TYPE);
        micMode = json.optInt(KEY_MIC_MODE);
        status = json.optInt(KEY_STATUS);
        liveStatus = json.optInt(KEY_LIVE_STATUS);
        followStatus = json.optInt(KEY_FOLLOW_STATUS);
        adminCount = json.optInt(KEY_ADMIN_COUNT);
        audienceCount = json.optInt(KEY_AUDIENCE_COUNT);
        backgroundType = json.optInt(KEY_BACKGROUND_TYPE);
        callType = json.optInt(KEY_CALL_TYPE);
        exitType = json.optInt(KEY_EXIT_TYPE);
        level = json.optInt(KEY_LEVEL);
        roomLevel = json.optInt(KEY_ROOM_LEVEL);
        matchMode = json.optInt(KEY_MATCH_MODE);
        micRewardFlag = json.optInt(KEY_MIC_REWARD_FLAG);
        passwordFlag = json.optInt(KEY_PASSWORD_FLAG);
        privateFlag = json.optInt(KEY_PRIVATE_FLAG);
        roomMode = json.optInt(KEY_ROOM_MODE);
        roomNoticeFlag = json.optInt(KEY_ROOM_NOTICE_FLAG);
        noticeSwitch = json.optInt(KEY_NOTICE_SWITCH);
        guideSwitch = json.optInt(KEY_GUIDE_SWITCH);
        primaryCode = json.optInt(KEY_PRIMARY_CODE);
        secondaryCode = json.optInt(KEY_SECONDARY_CODE);
        duration = json.optLong(KEY_DURATION);
        joinCount = json.optLong(KEY_JOIN_COUNT);
        expireTime = json.optLong(KEY_EXPIRE_TIME);
        totalIncome = json.optLong(KEY_TOTAL_INCOME);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ROOM_ID, roomId);
            json.put(KEY_ID, id);
            json.put(KEY_ROOM_NUMBER, roomNumber);
            json.put(KEY_OWNER_ID, ownerId);
            json.put(KEY_USER_ID, userId);
            json.put(KEY_OWNER_AVATAR_URL, ownerAvatarUrl);
            json.put(KEY_ROOM_TITLE, roomTitle);
            json.put(KEY_NAME, name);
            json.put(KEY_ROOM_PIC, roomPic);
            json.put(KEY_COVER_URL, coverUrl);
            json.put(KEY_ROOM_BACKGROUND, roomBackground);
            json.put(KEY_ROOM_TITLE_COLOR, roomTitleColor);
            json.put(KEY_ROOM_LEVEL_PIC, roomLevelPic);
            json.put(KEY_APP_NAME, appName);
            json.put(KEY_AD_ID, adId);
            json.put(KEY_COUNTRY, country);
            json.put(KEY_DESCRIPTION, description);
            json.put(KEY_WELCOME, welcome);
            json.put(KEY_ROOM_KEY, roomKey);
            json.put(KEY_TYPE, type);
            json.put(KEY_ROOM_TYPE, roomType);
            json.put(KEY_ROOM_TYPE_CODE, roomTypeCode);
            json.put(KEY_ROLE, role);
            json.put(KEY_ROLE_CODE, roleCode);
            json.put(KEY_MIC_MODE_TYPE, micModeType);
            json.put(KEY_MIC_MODE, micMode);
            json.put(KEY_STATUS, status);
            json.put(KEY_LIVE_STATUS, liveStatus);
            json.put(KEY_FOLLOW_STATUS, followStatus);
            json.put(KEY_ADMIN_COUNT, adminCount);
            json.put(KEY_AUDIENCE_COUNT, audienceCount);
            json.put(KEY_BACKGROUND_TYPE, backgroundType);
            json.put(KEY_CALL_TYPE, callType);
            json.put(KEY_EXIT_TYPE, exitType);
            json.put(KEY_LEVEL, level);
            json.put(KEY_ROOM_LEVEL, roomLevel);
            json.put(KEY_MATCH_MODE, matchMode);
            json.put(KEY_MIC_REWARD_FLAG, micRewardFlag);
            json.put(KEY_PASSWORD_FLAG, passwordFlag);
            json.put(KEY_PRIVATE_FLAG, privateFlag);
            json.put(KEY_ROOM_MODE, roomMode);
            json.put(KEY_ROOM_NOTICE_FLAG, roomNoticeFlag);
            json.put(KEY_NOTICE_SWITCH, noticeSwitch);
            json.put(KEY_GUIDE_SWITCH, guideSwitch);
            json.put(KEY_PRIMARY_CODE, primaryCode);
            json.put(KEY_SECONDARY_CODE, secondaryCode);
            json.put(KEY_DURATION, duration);
            json.put(KEY_JOIN_COUNT, joinCount);
            json.put(KEY_EXPIRE_TIME, expireTime);
            json.put(KEY_TOTAL_INCOME, totalIncome);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeString(id);
        dest.writeString(roomNumber);
        dest.writeString(ownerId);
        dest.writeString(userId);
        dest.writeString(ownerAvatarUrl);
        dest.writeString(roomTitle);
        dest.writeString(name);
        dest.writeString(roomPic);
        dest.writeString(coverUrl);
        dest.writeString(roomBackground);
        dest.writeString(roomTitleColor);
        dest.writeString(roomLevelPic);
        dest.writeString(appName);
        dest.writeString(adId);
        dest.writeString(country);
        dest.writeString(description);
        dest.writeString(welcome);
        dest.writeString(roomKey);
        dest.writeInt(type);
        dest.writeInt(roomType);
        dest.writeInt(roomTypeCode);
        dest.writeInt(role);
        dest.writeInt(roleCode);
        dest.writeInt(micModeType);
        dest.writeInt(micMode);
        dest.writeInt(status);
        dest.writeInt(liveStatus);
        dest.writeInt(followStatus);
        dest.writeInt(adminCount);
        dest.writeInt(audienceCount);
        dest.writeInt(backgroundType);
        dest.writeInt(callType);
        dest.writeInt(exitType);
        dest.writeInt(level);
        dest.writeInt(roomLevel);
        dest.writeInt(matchMode);
        dest.writeInt(micRewardFlag);
        dest.writeInt(passwordFlag);
        dest.writeInt(privateFlag);
        dest.writeInt(roomMode);
        dest.writeInt(roomNoticeFlag);
        dest.writeInt(noticeSwitch);
        dest.writeInt(guideSwitch);
        dest.writeInt(primaryCode);
        dest.writeInt(secondaryCode);
        dest.writeLong(duration);
        dest.writeLong(joinCount);
        dest.writeLong(expireTime);
        dest.writeLong(totalIncome);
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
        Parcel parcel = Parcel.obtain();
        from.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        to.readParcel(parcel);
        parcel.recycle();
        to.extraPair = from.extraPair;
        to.currentTag = from.currentTag;
    }

    /** Reads a room from the server's JSON object; null for a null object. */
    public static RoomInfo parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        RoomInfo info = new RoomInfo();
        info.roomId = object.optString(KEY_ROOM_ID);
        info.id = object.optString(KEY_ID);
        info.roomNumber = object.optString(KEY_ROOM_NUMBER);
        info.ownerId = object.optString(KEY_OWNER_ID);
        info.userId = object.optString(KEY_USER_ID);
        info.ownerAvatarUrl = object.optString(KEY_OWNER_AVATAR_URL);
        info.roomTitle = object.optString(KEY_ROOM_TITLE);
        info.name = object.optString(KEY_NAME);
        info.roomPic = object.optString(KEY_ROOM_PIC);
        info.coverUrl = object.optString(KEY_COVER_URL);
        info.roomBackground = object.optString(KEY_ROOM_BACKGROUND);
        info.roomTitleColor = object.optString(KEY_ROOM_TITLE_COLOR);
        info.roomLevelPic = object.optString(KEY_ROOM_LEVEL_PIC);
        info.appName = object.optString(KEY_APP_NAME);
        info.adId = object.optString(KEY_AD_ID);
        info.country = object.optString(KEY_COUNTRY);
        info.type = object.optInt(KEY_TYPE);
        info.roomType = object.optInt(KEY_ROOM_TYPE);
        info.roomTypeCode = object.optInt(KEY_ROOM_TYPE_CODE);
        info.role = object.optInt(KEY_ROLE);
        info.roleCode = object.optInt(KEY_ROLE_CODE);
        info.micModeType = object.optInt(KEY_MIC_MODE_TYPE);
        info.micMode = object.optInt(KEY_MIC_MODE);
        info.status = object.optInt(KEY_STATUS);
        info.liveStatus = object.optInt(KEY_LIVE_STATUS);
        info.followStatus = object.optInt(KEY_FOLLOW_STATUS);
        info.adminCount = object.optInt(KEY_ADMIN_COUNT);
        info.audienceCount = object.optInt(KEY_AUDIENCE_COUNT);
        info.backgroundType = object.optInt(KEY_BACKGROUND_TYPE);
        info.callType = object.optInt(KEY_CALL_TYPE);
        info.exitType = object.optInt(KEY_EXIT_TYPE);
        info.level = object.optInt(KEY_LEVEL);
        info.roomLevel = object.optInt(KEY_ROOM_LEVEL);
        info.matchMode = object.optInt(KEY_MATCH_MODE);
        info.micRewardFlag = object.optInt(KEY_MIC_REWARD_FLAG);
        info.passwordFlag = object.optInt(KEY_PASSWORD_FLAG);
        info.privateFlag = object.optInt(KEY_PRIVATE_FLAG);
        info.roomMode = object.optInt(KEY_ROOM_MODE);
        info.roomNoticeFlag = object.optInt(KEY_ROOM_NOTICE_FLAG);
        info.primaryCode = object.optInt(KEY_PRIMARY_CODE);
        info.secondaryCode = object.optInt(KEY_SECONDARY_CODE);
        info.duration = object.optLong(KEY_DURATION);
        info.joinCount = object.optLong(KEY_JOIN_COUNT);
        info.expireTime = object.optLong(KEY_EXPIRE_TIME);
        info.totalIncome = object.optLong(KEY_TOTAL_INCOME);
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
