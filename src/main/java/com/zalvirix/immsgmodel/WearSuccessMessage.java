/*
 * Message content carrying a user id, a room id, a list of goods types and head-frame decoration
 * data such as frame, medal, chat bubble, wave colour, noble level and room background. It is
 * built from JSON text or bytes through assign, which fills the fields and turns the goods-type
 * string into integers via parseGoodsType, or rebuilt from a parcel in the order writeToParcel
 * uses. probabilityOfSend and probabilityOfShow return 0.0 or 1.0, depending only on whether the
 * given count is positive.
 */
package com.zalvirix.immsgmodel;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.whisper.annotation.Route;
import app.model7.StringPair;
import codec.DecoderHolder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@Route("live:goods_change")
public class WearSuccessMessage extends AbsBaseMsgContent {

    private String mUid;
    private String mRoomId;
    private String mHeadFrameType;
    private String mHeadFrameUrl;
    /**
     * Stays null when the goods-type value is empty; parseGoodsType appends to an existing list
     * rather than replacing it.
     */
    private List<Integer> mGoodsTypeList;
    private StringPair mRoomBackGround;
    private String mNobleMedal;
    private boolean mCustomAvatar;
    private boolean mAudienceFrontRow;
    /**
     * Holds the nested chat-bubble JSON object as its raw text, not parsed further; null when that
     * object is absent.
     */
    private String mChatBubbleBg;
    private String mWaveColor;
    private int mNobleLevel;

    public String getChatBubbleBg() {
        return mChatBubbleBg;
    }

    public List<Integer> getGoodsTypeList() {
        return mGoodsTypeList;
    }

    public String getHeadFrameType() {
        return mHeadFrameType;
    }

    public String getHeadFrameUrl() {
        return mHeadFrameUrl;
    }

    public int getNobleLevel() {
        return mNobleLevel;
    }

    public String getNobleMedal() {
        return mNobleMedal;
    }

    public StringPair getRoomBackGround() {
        return mRoomBackGround;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public String getUid() {
        return mUid;
    }

    public String getWaveColor() {
        return mWaveColor;
    }

    public boolean ismAudienceFrontRow() {
        return mAudienceFrontRow;
    }

    public boolean ismCustomAvatar() {
        return mCustomAvatar;
    }

    public void setAudienceFrontRow(boolean mAudienceFrontRow) {
        this.mAudienceFrontRow = mAudienceFrontRow;
    }

    public void setChatBubbleBg(String mChatBubbleBg) {
        this.mChatBubbleBg = mChatBubbleBg;
    }

    public void setCustomAvatar(boolean mCustomAvatar) {
        this.mCustomAvatar = mCustomAvatar;
    }

    public void setGoodsTypeList(List<Integer> mGoodsTypeList) {
        this.mGoodsTypeList = mGoodsTypeList;
    }

    public void setHeadFrameType(String mHeadFrameType) {
        this.mHeadFrameType = mHeadFrameType;
    }

    public void setHeadFrameUrl(String mHeadFrameUrl) {
        this.mHeadFrameUrl = mHeadFrameUrl;
    }

    public void setNobleLevel(int mNobleLevel) {
        this.mNobleLevel = mNobleLevel;
    }

    public void setNobleMedal(String mNobleMedal) {
        this.mNobleMedal = mNobleMedal;
    }

    public void setRoomBackGround(StringPair mRoomBackGround) {
        this.mRoomBackGround = mRoomBackGround;
    }

    public void setRoomId(String mRoomId) {
        this.mRoomId = mRoomId;
    }

    public void setUid(String mUid) {
        this.mUid = mUid;
    }

    public void setWaveColor(String mWaveColor) {
        this.mWaveColor = mWaveColor;
    }

    @Override
    public double probabilityOfSend(int roomCount) {
        // Any positive roomCount gives 0.0, while zero or a negative count gives 1.0; for example,
        // 3 rooms give 0.0 and 0 rooms give 1.0.
        if (roomCount > 0) {
            return 0.0;
        }
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int bucketCount) {
        // Same rule as probabilityOfSend: a bucketCount of 2 gives 0.0, and 0 gives 1.0.
        if (bucketCount > 0) {
            return 0.0;
        }
        return 1.0;
    }

    /**
     * The opt getters return defaults for missing keys instead of throwing, so a JSONException
     * from parsing the text leaves the fields at their prior values. A non-numeric goods type
     * throws NumberFormatException from parseGoodsType, which this catch does not handle.
     */
    private void assign(String content) {
        try {
            JSONObject json = new JSONObject(content);
            mRoomId = json.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{(byte) 186, (byte) 67}));
            mUid = json.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            String mGoodsType = json.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            parseGoodsType(mGoodsType);
            // When the head-frame object is absent, every head-frame field keeps its default: null
            // strings, false flags and a noble level of 0.
            JSONObject headFrame = json.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            if (headFrame != null) {
                mHeadFrameType = headFrame.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                mHeadFrameUrl = headFrame.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                mNobleMedal = headFrame.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                // Both flags default to false when their key is missing.
                mCustomAvatar = headFrame.optBoolean(DecoderHolder.decoder.decode(new byte[]{83, -127, 67, -128, 95, -103, 111, -107, 70, -107, 68, -107, 66}, new byte[]{}), false);
                mAudienceFrontRow = headFrame.optBoolean(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), false);
                JSONObject chatBubbleBg = headFrame.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                if (chatBubbleBg != null) {
                    mChatBubbleBg = chatBubbleBg.toString();
                }
                mWaveColor = headFrame.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                // optInt gives 0 when the key is missing or not numeric.
                mNobleLevel = headFrame.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                mRoomBackGround = StringPair.fromJson(headFrame.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            }
        } catch (JSONException e) {
            byte[] message = {};
            byte[] messageKey = {-49, -64};
            // XOR-decode with a repeating key
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            new String(message, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * Empty or null input returns before the list is created. A value containing the separator is
     * split with the decoded pattern, which String.split treats as a regular expression, and empty
     * pieces are skipped; otherwise the whole value is one number, so "12" adds 12.
     */
    private void parseGoodsType(String mGoodsType) {
        if (TextUtils.isEmpty(mGoodsType)) {
            return;
        }
        if (mGoodsTypeList == null) {
            mGoodsTypeList = new ArrayList<>();
        }
        // The separator bytes are XORed with a repeating key before the contains test, in the same
        // way as the split pattern below.
        byte[] separator = {124};
        byte[] separatorKey = {80, 102};
        // XOR-decode with a repeating key
        for (int i = 0, k = 0; i < separator.length; i++, k++) {
            if (k >= separatorKey.length) {
                k = 0;
            }
            separator[i] ^= separatorKey[k];
        }
        if (mGoodsType.contains(new String(separator, StandardCharsets.UTF_8))) {
            byte[] splitPattern = {19};
            byte[] splitKey = {63, 103};
            for (int i = 0, k = 0; i < splitPattern.length; i++, k++) {
                if (k >= splitKey.length) {
                    k = 0;
                }
                splitPattern[i] ^= splitKey[k];
            }
            String[] arr = mGoodsType.split(new String(splitPattern, StandardCharsets.UTF_8));
            if (arr == null) {
                return;
            }
            // Each non-empty piece must parse as an integer, or Integer.valueOf throws
            // NumberFormatException out of the constructor.
            for (int i = 0; i < arr.length; i++) {
                if (!TextUtils.isEmpty(arr[i])) {
                    mGoodsTypeList.add(Integer.valueOf(arr[i]));
                }
            }
        } else {
            mGoodsTypeList.add(Integer.valueOf(mGoodsType));
        }
    }

    public WearSuccessMessage() {
    }

    public WearSuccessMessage(String json) {
        assign(json);
    }

    /**
     * If the charset name is not supported, the exception is only printed and json stays null,
     * which is still handed to assign.
     */
    public WearSuccessMessage(byte[] content) {
        String json = null;
        try {
            byte[] charsetName = {};
            byte[] charsetKey = {62, 49};
            // XOR-decode the charset name with a repeating key
            for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetName[i] ^= charsetKey[k];
            }
            json = new String(content, new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        assign(json);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; booleans come back from ints,
     * where any non-zero value counts as true.
     */
    public WearSuccessMessage(Parcel in) {
        mUid = in.readString();
        mRoomId = in.readString();
        mHeadFrameType = in.readString();
        mHeadFrameUrl = in.readString();
        mGoodsTypeList = in.readArrayList(ArrayList.class.getClassLoader());
        mRoomBackGround = in.readParcelable(StringPair.class.getClassLoader());
        mNobleMedal = in.readString();
        mCustomAvatar = in.readInt() != 0;
        mAudienceFrontRow = in.readInt() != 0;
        mChatBubbleBg = in.readString();
        mWaveColor = in.readString();
        mNobleLevel = in.readInt();

    }

    /**
     * This field order is the parcel format that the Parcel constructor mirrors, so a new field
     * must go at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUid);
        dest.writeString(mRoomId);
        dest.writeString(mHeadFrameType);
        dest.writeString(mHeadFrameUrl);
        dest.writeList(mGoodsTypeList);
        dest.writeParcelable(mRoomBackGround, flags);
        dest.writeString(mNobleMedal);
        dest.writeInt(mCustomAvatar ? 1 : 0);
        dest.writeInt(mAudienceFrontRow ? 1 : 0);
        dest.writeString(mChatBubbleBg);
        dest.writeString(mWaveColor);
        dest.writeInt(mNobleLevel);
    }

    public static final Parcelable.Creator<WearSuccessMessage> CREATOR = new Parcelable.Creator<WearSuccessMessage>() {
        @Override
        public WearSuccessMessage createFromParcel(Parcel in) {
            return new WearSuccessMessage(in);
        }

        @Override
        public WearSuccessMessage[] newArray(int size) {
            return new WearSuccessMessage[size];
        }
    };
}
