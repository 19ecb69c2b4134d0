/*
 * Describes a tip line shown in a live room: its text, a display type, a reward type with a source
 * string, and common data handled by the BaseContent helpers. encode turns the four own fields
 * into JSON and then into bytes. The byte[] constructor reverses that and also reads the common
 * data from the same JSON object. writeToParcel and the Parcel constructor carry the same fields
 * followed by the common data. isTypeValid and isRewardValid check the two codes, and the
 * probability methods allow showing and sending only while the count is not positive.
 */
package com.zalvirix.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import app.route.NamedComponent;

import codec.DecoderHolder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.ParcelWriter;

/**
 * 直播间提示消息
 */
@NamedComponent("app:livetipscontent")
public class LiveTipsMsgContent extends BaseContent {

    /**
     * 文本内容
     */
    private String text;

    /**
     * 如何展示
     */
    private int type;

    /**
     * 奖励类型
     */
    public static final int REWARD_GOLD = 1;
    /**
     * These three are the only reward codes isRewardValid accepts; any other rewardType, including
     * the default 0, counts as invalid.
     */
    public static final int REWARD_SILVER = 2;
    public static final int REWARD_COPPER = 3;
    private int rewardType;
    private String rewardTypeSrc;

    public int getRewardType() {
        return rewardType;
    }

    public String getRewardTypeSrc() {
        return rewardTypeSrc;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public boolean isRewardValid() {
        return (rewardType == REWARD_GOLD ||
                rewardType == REWARD_SILVER ||
                rewardType == REWARD_COPPER);

    }

    /**
     * Accepts only the codes 1 through 6; a default-built instance has type 0 and is rejected.
     */
    public boolean isTypeValid() {
        if (type == 1 || type == 2 ||
                type == 3 || type == 4 ||
                type == 5 || type == 6) {
            return true;
        }
        return false;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setRewardTypeSrc(String rewardTypeSrc) {
        this.rewardTypeSrc = rewardTypeSrc;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public LiveTipsMsgContent() {

    }

    /**
     * rewardTypeSrc is left null here. encode then omits that key, because JSONObject.put with a
     * null value stores no mapping.
     */
    public LiveTipsMsgContent(String text, int type, int rewardType) {
        this.text = text;
        this.type = type;
        this.rewardType = rewardType;
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        // If any put throws, the puts after it are skipped, but encoding still goes on with the
        // keys already added.
        try {
            object.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{59, -31}), text);
            object.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), type);
            object.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), rewardType);
            object.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), rewardTypeSrc);
        } catch (JSONException e) {
            // 异或解码，结果未使用
            byte[] message = {};
            byte[] key = {-13, -18};
            for (int i = 0, j = 0; i < message.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                message[i] ^= key[j];
            }
            new String(message, StandardCharsets.UTF_8);
            e.getMessage();
        }
        try {
            // 异或解码出字符集名称
            byte[] charsetName = {};
            byte[] key = {24, -79};
            for (int i = 0, j = 0; i < charsetName.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                charsetName[i] ^= key[j];
            }
            // The charset name is built by XOR-ing charsetName with key, cycling the key index j
            // back to 0 when it passes the key's end. If that name is unsupported, the error is
            // logged and encode returns null.
            return object.toString().getBytes(new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        // Joins decoder-produced labels with type, rewardType and text, with text appended last.
        return DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + type +
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + rewardType +
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: text, type, rewardType, rewardTypeSrc, then the
        // common data written by writeCommonDataToParcel.
        dest.writeString(text);
        ParcelWriter.writeInt(dest, type);
        ParcelWriter.writeInt(dest, rewardType);
        dest.writeString(rewardTypeSrc);
        writeCommonDataToParcel(dest);
    }

    public static final Parcelable.Creator<LiveTipsMsgContent> CREATOR = new Parcelable.Creator<LiveTipsMsgContent>() {
        @Override
        public LiveTipsMsgContent createFromParcel(Parcel in) {
            return new LiveTipsMsgContent(in);
        }

        @Override
        public LiveTipsMsgContent[] newArray(int size) {
            return new LiveTipsMsgContent[size];
        }
    };

    public LiveTipsMsgContent(byte[] assign) {
        String json = null;
        try {
            // 异或解码出字符集名称
            byte[] charsetName = {};
            byte[] key = {115, 20};
            for (int i = 0, j = 0; i < charsetName.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                charsetName[i] ^= key[j];
            }
            // Uses the same XOR loop to get the charset name; if that name is unsupported, the
            // error is only logged and json is left null.
            json = new String(assign, new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject object = new JSONObject(json);
            setText(object.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{-46, -35})));
            setType(object.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            setRewardType(object.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            setRewardTypeSrc(object.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));

            // Common data is read from the same top-level object after the four own fields, so its
            // keys share one JSON level with them.
            readCommonDataFromJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads in writeToParcel's order, ending with readCommonDataFromParcel.
     */
    public LiveTipsMsgContent(Parcel in) {
        this.setText(in.readString());
        this.setType(in.readInt());
        this.setRewardType(in.readInt());
        this.setRewardTypeSrc(in.readString());
        readCommonDataFromParcel(in);
    }

    @Override
    public double probabilityOfShow(int count) {
        // Returns 1 while count is 0 or negative and 0 once it is positive; for example, count 0
        // gives 1 and count 1 gives 0.
        if(count > 0){
            return 0;
        }
        return 1;
    }

    @Override
    public double probabilityOfSend(int count) {
        // Same rule as probabilityOfShow: a positive count yields 0, anything else yields 1.
        if(count > 0){
            return 0;
        }
        return 1.;
    }
}
