/*
 * Carries a system chat message that can be rebuilt from raw JSON bytes, from plain strings or
 * from a Parcel. The byte constructor decodes the text, reads top-level fields and a nested
 * object, and fills FollowUserInfo only for the follow display position. encode() writes message,
 * live id, user id and showSeat plus the base class's common data as JSON bytes. writeToParcel and
 * the Parcel constructor must walk the fields in the same order. The string getters turn null into
 * "", so neither output path writes a null for those three.
 */
package com.galvatix.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import codec.DecoderHolder;

import app.analytics3.ParcelWriter;
import app.route.NamedComponent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@NamedComponent("app:systemmsgcontent")
public class SystemMsgContent extends BaseContent {
    /**
     * Hands Parcel restoration to the Parcel constructor, which reads fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<SystemMsgContent> CREATOR = new Creator() {
        public Object[] newArray(int size) {
            return new SystemMsgContent[size];
        }

        public Object createFromParcel(Parcel source) {
            return new SystemMsgContent(source);
        }
    };
    /**
     * showSeat values: TOP (0) is the field default and the JSON fallback, MSG (2) is set by the
     * one- and three-argument string constructors, and FOLLOW (3) is the only value that makes the
     * byte constructor fill systemMsgFollowUserInfo.
     */
    public static final int SYSMSG_SHOW_BOTH = 1;
    public static final int SYSMSG_SHOW_FOLLOW = 3;
    public static final int SYSMSG_SHOW_MSG = 2;
    public static final int SYSMSG_SHOW_TOP = 0;
    private String mLiveId;
    private String mMessage;
    private String mUserId;
    private int msgType;
    private String jumpVid;
    /**
     * Only the three-argument constructor sets rank, and neither the Parcel nor the JSON path
     * carries it, so it is 0 after either restore.
     */
    private int rank;
    private int showSeat = 0; //消息显示在哪里
    private int isWork = 0;

    /**
     * Stays null unless the byte constructor saw showSeat == SYSMSG_SHOW_FOLLOW with a nested
     * content object, or a Parcel held a non-null value.
     */
    private FollowUserInfo systemMsgFollowUserInfo = null;

    /**
     * Nested value type; writeToParcel writes name then id, and the Parcel constructor reads them
     * back in that same order.
     */
    public static class FollowUserInfo implements Parcelable {
        public String userName;
        public String userId;

        public static final Parcelable.Creator<FollowUserInfo> CREATOR = new Parcelable.Creator() {
            public Object createFromParcel(Parcel paramParcel) {
                return new FollowUserInfo(paramParcel);
            }

            public Object[] newArray(int paramInt) {
                return new FollowUserInfo[paramInt];
            }
        };

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userName);
            dest.writeString(userId);
        }
        public FollowUserInfo(Parcel in) {
            userName = in.readString();
            userId = in.readString();
        }

        public FollowUserInfo() {
        }
    }

    public int describeContents() {
        return 0;
    }

    // XORs data with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // k wraps to 0 once it reaches key.length, so the key repeats: with 5 data bytes and a
        // 2-byte key, bytes 0..4 use key indices 0,1,0,1,0. The data array is changed in place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Decodes rawMsg with a charset name from xorDecode, then parses it as JSON; showSeat must be
     * read before the nested object, because the follow check depends on it.
     */
    public SystemMsgContent(byte[] rawMsg) {
        String encoding = xorDecode(new byte[]{}, new byte[]{109, -101});
        String encodedContent = null;
        try {
            // If the charset is unsupported, the stack trace is printed and encodedContent stays
            // null.
            encodedContent = new String(rawMsg, encoding);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject json = new JSONObject(encodedContent);
            // Missing string keys fall back to "", and the two int keys fall back to
            // SYSMSG_SHOW_TOP, which is 0.
            mMessage = json.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{37, 65}), "");
            mLiveId = json.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                    "");
            mUserId = json.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                    "");
            showSeat = json.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                    SYSMSG_SHOW_TOP);
            isWork = json.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                    SYSMSG_SHOW_TOP);

            jumpVid = json.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), "");
            // When the nested object is absent, systemMsgFollowUserInfo stays null and msgType
            // stays 0.
            JSONObject contentJson = json.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            if (null != contentJson) {
                if (showSeat == SYSMSG_SHOW_FOLLOW) {
                    systemMsgFollowUserInfo = new FollowUserInfo();
                    systemMsgFollowUserInfo.userId = contentJson.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                    systemMsgFollowUserInfo.userName = contentJson.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                }
                // msgType comes from the nested object whatever showSeat is; optInt without a
                // fallback gives 0 for a missing key.
                this.msgType = contentJson.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));

            }
            // The base class's common fields are read from the same top-level object.
            this.readCommonDataFromJson(json);
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{43, 80});
            e.getMessage();
        }
    }

    public String getJumpVid() {
        return jumpVid;
    }

    public int getRank() {
        return rank;
    }

    /**
     * Takes an argument and stores it in isWork; the no-argument getIsWork further down reads it
     * back.
     */
    public void getIsWork(int isWork) {
        this.isWork = isWork;
    }

    public int getShowSeat() {
        return showSeat;
    }

    public void setShowSeat(int show_seat) {
        showSeat = show_seat;
    }

    //mLiveId和mUserId都置空
    public SystemMsgContent(String content) {
        mMessage = content;
        mLiveId = "";
        mUserId = "";
        showSeat = SYSMSG_SHOW_MSG;
    }

    //mLiveId和mUserId都置空
    public SystemMsgContent(String content, int showseat) {
        mMessage = content;
        showSeat = showseat;
        mLiveId = "";
        mUserId = "";
    }

    public SystemMsgContent(String content, String userId, int remindRank) {
        mMessage = content;
        mLiveId = "";
        mUserId = userId;
        rank = remindRank;
        showSeat = SYSMSG_SHOW_MSG;
    }

    public int getMsgType() {
        return msgType;
    }

    /**
     * Leaves showSeat at 0 (SYSMSG_SHOW_TOP) and rank at 0.
     */
    public SystemMsgContent(String message, String liveid, String userid) {
        this.mMessage = message;
        this.mLiveId = liveid;
        this.mUserId = userid;
    }

    /**
     * Only message, live id, user id and showSeat go into the JSON. The other fields travel only
     * through the Parcel path.
     */
    public byte[] encode() {
        // Pack content into JSONObject
        JSONObject json = new JSONObject();
        try {
            json.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{47, -30}),
                    getMessage());
            json.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                    getLiveId());
            json.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                    getUserId());
            json.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                    getShowSeat());
            writeCommonDataToJson(json);

        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{12, 106});
            e.getMessage();
        }
        try {
            // The charset name comes from xorDecode; if it is unsupported, the stack trace is
            // printed and the method returns null.
            return json.toString().getBytes(xorDecode(new byte[]{}, new byte[]{35, -109}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getMessage() {
        return (mMessage == null ? "" : mMessage);
    }

    public String getLiveId() {
        return (mLiveId == null ? "" : mLiveId);
    }

    public String getUserId() {
        return (mUserId == null ? "" : mUserId);
    }

    public FollowUserInfo getSystemMsgFollowUserInfo() {
        return systemMsgFollowUserInfo;
    }

    /**
     * Returns 1.0 for every chatType; probabilityOfShow below does the same.
     */
    public double probabilityOfSend(int chatType) {
        return 1.0d;
    }

    public double probabilityOfShow(int chatType) {
        return 1.0d;
    }

    public int getIsWork() {
        return isWork;
    }

    /**
     * Joins decoded labels with each field; mMessage, mLiveId and mUserId are followed by a quote
     * character, and the text closes with '}'.
     */
    public String toString() {
        return DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + mMessage
                + '\'' + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + mLiveId
                + '\'' + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + mUserId
                + '\'' + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + showSeat
                + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})+isWork
                + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})+msgType
                +DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})+jumpVid+ '}';
    }


    /**
     * The order of these writes is a contract with the Parcel constructor: moving or adding a
     * field here without the same change there shifts every later read.
     */
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(getMessage());
        dest.writeString(getLiveId());
        dest.writeString(getUserId());
        ParcelWriter.writeInt(dest, this.getShowSeat());
        ParcelWriter.writeInt(dest, this.getIsWork());
        ParcelWriter.writeInt(dest, msgType);
        dest.writeString(getJumpVid());
        // A null follow info is written as a null marker, so readParcelable gives back null.
        dest.writeParcelable(this.systemMsgFollowUserInfo,0);
        writeCommonDataToParcel(dest);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: three strings, three ints, jumpVid, the
     * follow info, then the common data.
     */
    public SystemMsgContent(Parcel in) {
        mMessage = in.readString();
        mLiveId = in.readString();
        mUserId = in.readString();
        showSeat = in.readInt();
        isWork = in.readInt();
        msgType = in.readInt();
        jumpVid = in.readString();
        systemMsgFollowUserInfo = in.readParcelable(FollowUserInfo.class.getClassLoader());
        readCommonDataFromParcel(in);
    }

}
