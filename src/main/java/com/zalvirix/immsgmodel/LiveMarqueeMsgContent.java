/*
 * Carries a marquee notice for a live room: a type, a trigger time, a source, and display details
 * such as user, room, gift and task box names. The String constructor passes the JSON text to
 * assign, which reads type, time and source from the top level. assign then passes one string
 * value to parseExt, which fills the remaining six string fields. writeToParcel and the Parcel
 * constructor (used by CREATOR) carry the nine fields in one fixed order. Neither JSON step throws
 * to the caller; a parse failure leaves the affected fields at their defaults.
 */
package com.zalvirix.immsgmodel;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;

import app.route.NamedComponent;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.ParcelWriter;

/**
 * desc： 直播跑马灯通知
 */
@NamedComponent("chat:marquee")
@SuppressLint("ParcelCreator")
public class LiveMarqueeMsgContent extends AbsBaseMsgContent {

    /**
     * 跑马灯类型
     */
    private int type;
    /**
     * 触发时间
     */
    private long time;
    /**
     * 人名
     */
    private String userName;
    /**
     * 房间名称
     */
    private String roomName;
    /**
     * 礼物Icon
     */
    private String giftImage;
    /**
     * 礼物名称
     */
    private String giftName;
    //来源
    private int source;

    /**
     * Filled only from the nested ext JSON or through setTaskBoxName.
     */
    private String taskBoxName;

    //房间ID
    private String roomId;


    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * 获取礼物Icon
     *
     * @return icon
     */
    public String getGiftImage() {
        return giftImage;
    }

    /**
     * 获取礼物名称
     *
     * @return 名称
     */
    public String getGiftName() {
        return giftName;
    }

    /**
     * 获取房间名
     *
     * @return 名称
     */
    public String getRoomName() {
        return roomName;
    }

    public int getSource() {
        return source;
    }

    public String getTaskBoxName() {
        return taskBoxName;
    }

    /**
     * 获取触发时间
     *
     * @return 触发时间
     */
    public long getTime() {
        return time;
    }

    /**
     * 获取类型
     *
     * @return 类型
     */
    public int getType() {
        return type;
    }

    /**
     * 获取用户名
     *
     * @return 用户名
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 设置Gift  Icon
     *
     * @param giftImage icon
     */
    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    /**
     * 设置礼物名称
     *
     * @param giftName 名称
     */
    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    /**
     * 设置房间名
     *
     * @param roomName 名称
     */
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTaskBoxName(String taskBoxName) {
        this.taskBoxName = taskBoxName;
    }

    /**
     * 设置触发时间
     *
     * @param time 时间
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 设置类型
     *
     * @param type 类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置用户名
     *
     * @param userName 用户名
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only this class's nine fields, in the exact order the Parcel constructor reads
        // them: type, time, userName, roomName, giftImage, giftName, source, taskBoxName, roomId.
        // Changing the order or type on one side shifts every later read.
        dest.writeInt(type);
        dest.writeLong(time);
        dest.writeString(userName);
        dest.writeString(roomName);
        dest.writeString(giftImage);
        dest.writeString(giftName);
        dest.writeInt(source);
        dest.writeString(taskBoxName);
        dest.writeString(roomId);
    }

    /**
     * Lets Android rebuild instances through the Parcel constructor; newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<LiveMarqueeMsgContent> CREATOR = new Parcelable.Creator<LiveMarqueeMsgContent>() {
        @Override
        public LiveMarqueeMsgContent createFromParcel(Parcel in) {
            return new LiveMarqueeMsgContent(in);
        }

        @Override
        public LiveMarqueeMsgContent[] newArray(int size) {
            return new LiveMarqueeMsgContent[size];
        }
    };

    private void assign(String assign) {
        try {
            JSONObject jsonObject = new JSONObject(assign);
            // Absent top-level keys give 0 through optInt and optLong; the ext value is read with
            // optString and may be empty, which parseExt checks with ParcelWriter.isEmpty before
            // parsing.
            type = jsonObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{-71, 60}));
            time = jsonObject.optLong(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            source = jsonObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));

            parseExt(jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
        } catch (JSONException e) {
            // 异或解码，结果未使用
            byte[] message = {};
            byte[] key = {-1, 82};
            for (int i = 0, j = 0; i < message.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                message[i] ^= key[j];
            }
            new String(message, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * Must mirror writeToParcel's order exactly, since CREATOR rebuilds every parcelled instance
     * through this constructor.
     */
    public LiveMarqueeMsgContent(Parcel in) {
        type = in.readInt();
        time = in.readLong();
        userName = in.readString();
        roomName = in.readString();
        giftImage = in.readString();
        giftName = in.readString();
        source = in.readInt();
        taskBoxName = in.readString();
        roomId = in.readString();
    }

    public LiveMarqueeMsgContent() {
    }

    public LiveMarqueeMsgContent(String assign) {
        // On malformed JSON all nine fields stay at their defaults: 0 for type, time and source,
        // and null for the strings.
        assign(assign);
    }

    /**
     * Returns early for an empty ext, so the six display fields keep their earlier values (null on
     * a fresh instance). Otherwise, each key missing from the nested object yields an empty
     * string.
     */
    private void parseExt(String ext) {
        if (ParcelWriter.isEmpty(ext)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(ext);
            userName = object.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{18, -35}));
            giftName = object.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            giftImage = object.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            roomName = object.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            roomId = object.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            taskBoxName = object.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            // A malformed nested object is only logged; type, time and source already set by
            // assign are kept.
            e.printStackTrace();
        }
    }


}
