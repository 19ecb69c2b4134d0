/*
 * Carries one danmaku (bullet comment): text, sender id, nickname, logo URL, price and a type code
 * from the constants below. It travels in two forms. writeToParcel, the Parcel constructor and
 * CREATOR use a Parcel that also holds the base class's common data between price and type. encode
 * and the byte[] constructor use JSON text. Getters turn null strings into "", so either round
 * trip turns null fields into empty strings.
 */
package com.galvatix.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import codec.StringDecoder;

import codec.DecoderHolder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.ParcelWriter;

import app.route.NamedComponent;

@NamedComponent("app:danmakumsgcontent")
public class DanmakuMsgContent extends BaseContent {

    // 弹幕的类型
    // 普通
    public static final int DANMAKU_TYPE_NORMAL = 1;
    // 系统
    public static final int DANMAKU_TYPE_SYSTEM = 2;
    // 感恩贵族
    public static final int DANMAKU_TYPE_THANKSGIVING = 3;
    // 官方在线
    public static final int DANMAKU_TYPE_OFFICAL_LIVE = 4; // 官方在线
    // 平台新用户
    public static final int DANMAKU_TYPE_NEW_USER = 5;
    // VIP用户
    public static final int DANMAKU_TYPE_VIP_USER = 3003;
    // 平台1级用户
    public static final int DANMAKU_TYPE_LEVEL_ONE = 3020;
    // 平台100级用户
    public static final int DANMAKU_TYPE_LEVEL_100 = 3030;
    // 关注用户
    public static final int DANMAKU_TYPE_FANS = 3040;

    private String mMessage;
    // 用户ID
    private String mUserId;
    // 用户昵称
    private String mUserNickname;
    // 用户logo地址
    private String mUserLogoUrl;

    // 检测过滤后的结果放在这里
    private boolean mBadContent;
    // 虚拟币价格
    private int mPrice;

    /**
     * Holds one of the DANMAKU_TYPE_* codes, but the constructors accept any int, and the JSON
     * reader sets 0 when the key is absent.
     */
    private int type;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the Parcel constructor, which must read fields in the same order
     * that writeToParcel writes them.
     */
    public static final Parcelable.Creator<DanmakuMsgContent> CREATOR = new Parcelable.Creator() {
        @Override
        public DanmakuMsgContent createFromParcel(Parcel parcel) {
            return new DanmakuMsgContent(parcel);
        }

        @Override
        public DanmakuMsgContent[] newArray(int size) {
            return new DanmakuMsgContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is message, user id, nickname, logo, price, common data, then type; the
        // Parcel constructor reads the ints back with in.readInt in that same order.
        dest.writeString(getMessage());
        dest.writeString(getUserId());
        dest.writeString(getUserNickname());
        dest.writeString(getUserLogoUrl());
        ParcelWriter.writeInt(dest, getPrice());
        writeCommonDataToParcel(dest);
        ParcelWriter.writeInt(dest, type);
    }
    /**
     * 将弹幕内容编码为 JSON 字节。
     */
    @Override
    public byte[] encode() {
        // Builds a JSON object with six keys taken from the getters, so null strings are written
        // as ""; a JSONException is only noted and encoding continues with whatever keys were
        // already put.
        JSONObject ret = new JSONObject();
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            ret.put(decoder.decode(new byte[] {}, new byte[] {-64,117}), getMessage());
            ret.put(decoder.decode(new byte[] {}, new byte[] {}), getUserId());
            ret.put(decoder.decode(new byte[] {}, new byte[] {}), getUserNickname());
            ret.put(decoder.decode(new byte[] {}, new byte[] {}), getUserLogoUrl());
            ret.put(decoder.decode(new byte[] {}, new byte[] {}), getPrice());
            ret.put(decoder.decode(new byte[] {}, new byte[] {}), getType());
        } catch (JSONException e) {
			
			byte[] sdfwgew = new byte[] {};
			byte[] fini = new byte[] {11,-29};
			int p = 0; int k = 0; 
			for (p=0;p<sdfwgew.length;p++) {
				if (k >= fini.length) {k = 0;}
				sdfwgew[p] = (byte) (sdfwgew[p] ^ fini[k++]);
			}
			new String(sdfwgew, StandardCharsets.UTF_8);
			
            e.getMessage();
        }
        try {
            String content = ret.toString();
			 byte[] sdfwgew = new byte[] {};
			 byte[] fini = new byte[] {51,-122};
				int p = 0; int k = 0; 
				for (p=0;p<sdfwgew.length;p++) {
					if (k >= fini.length) {k = 0;}
					sdfwgew[p] = (byte) (sdfwgew[p] ^ fini[k++]);
				}
            // Serialises the JSON text with a decoded charset name; an unsupported name is logged
            // and encode returns null, so callers must handle a null result.
            return content.getBytes(new String(sdfwgew, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public DanmakuMsgContent(String message, String userId, String userNickname,
                             String userLogoUrl, int price, int type) {
        this.mMessage = message;
        this.mUserId = userId;
        this.mUserNickname = userNickname;
        this.mUserLogoUrl = userLogoUrl;
        this.mPrice = price;
        this.type = type;
    }


    /**
     * Mirrors writeToParcel field by field; changing either order without the other corrupts every
     * field read after the change.
     */
    public DanmakuMsgContent(Parcel in) {
        mMessage = in.readString();
        mUserId = in.readString();
        mUserNickname = in.readString();
        mUserLogoUrl = in.readString();
        mPrice = in.readInt();
        readCommonDataFromParcel(in);
        type = in.readInt();
    }

    /**
     * Decodes the bytes as text with a decoded charset name, then fills the fields from the JSON.
     */
    public DanmakuMsgContent(byte[] data) {
        String key = null;
        String text = null;
                                byte[] sdfwgew = new byte[] {};
			byte[] fini = new byte[] {55,-65};
			int p = 0; int k = 0; 
			for (p=0;p<sdfwgew.length;p++) {
				if (k >= fini.length) {k = 0;}
				sdfwgew[p] = (byte) (sdfwgew[p] ^ fini[k++]);
			}
			
        key = new String(sdfwgew, StandardCharsets.UTF_8);
        try {
            // If the charset is unsupported the exception is only logged and text stays null.
            text = new String(data, key);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject json = new JSONObject(text);
            StringDecoder decoder = DecoderHolder.decoder;
            // optString and optInt defaults ("" and 0) keep missing keys from throwing; the base
            // class's common data is read between price and type, as in the Parcel order.
            mMessage = json.optString(decoder.decode(new byte[] {}, new byte[] {-57,108}), "");
            mUserId = json.optString(decoder.decode(new byte[] {}, new byte[] {}), "");
            mUserNickname = json.optString(decoder.decode(new byte[] {}, new byte[] {}), "");
            mUserLogoUrl = json.optString(decoder.decode(new byte[] {}, new byte[] {}), "");
            mPrice = json.optInt(decoder.decode(new byte[] {}, new byte[] {}), 0);
            readCommonDataFromJson(json);
            type = json.optInt(decoder.decode(new byte[] {}, new byte[] {}), 0);
        } catch (JSONException e) {
			sdfwgew = new byte[] {};
			fini = new byte[] {23,-56};
			p = 0; k = 0; 
			for (p=0;p<sdfwgew.length;p++) {
				if (k >= fini.length) {k = 0;}
				sdfwgew[p] = (byte) (sdfwgew[p] ^ fini[k++]);
			}
			new String(sdfwgew, StandardCharsets.UTF_8);
			
            e.getMessage();
        }

    }


    @Override
    public double probabilityOfSend(int producerTime) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int showTime) {
        return 1;
    }


    public String getMessage() {
        // Maps a null message to "" so callers and encode never see null.
        return mMessage == null ? "" : mMessage;
    }

    public String getUserId() {
        return mUserId == null ? "" : mUserId;
    }

    public String getUserNickname() {
        return mUserNickname == null ? "" : mUserNickname;
    }

    public String getUserLogoUrl() {
        return mUserLogoUrl == null ? "" : mUserLogoUrl;
    }


    /**
     * Set by setBadContent; neither the Parcel nor the JSON form carries it, so it is lost when
     * the object is transferred.
     */
    public boolean isBadContent() {
        return mBadContent;
    }

    public void setBadContent(boolean badContent) {
        mBadContent = badContent;
    }

    public int getPrice() {
        return mPrice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
