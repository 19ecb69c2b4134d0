/*
 * Holds a room id plus three strings each for an operator and a target user (id, name, image URL),
 * and converts them to and from JSON bytes, a JSON string and an Android Parcel. The byte and
 * string constructors each parse the JSON themselves, reading the seven strings under keys from
 * DecoderHolder.decoder, and encode writes them back under keys from the decoder. writeToParcel
 * writes the seven strings and then calls BaseContent's writeCommonDataToParcel, while the Parcel
 * constructor reads the seven strings in order. JSON and charset exceptions are caught inside each
 * method, so callers only ever see the fields' state.
 */
package com.lorvavan.letter.message.rong.audio;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import codec.StringDecoder;

import app.bridge.ViewUtils;

import codec.DecoderHolder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.route.NamedComponent;

@NamedComponent("chat:roomkickoutmessage")
@SuppressLint("ParcelCreator")
public class RoomKickOutMessage extends BaseContent {
    private String roomId;
    private String operatorUserId;
    private String operatorName;
    private String operatorImageUrl;
    private String targetUserId;
    private String targetUserName;
    private String targetUserImageUrl;

    /**
     * Empty notice; every field stays null until it is set.
     */
    public RoomKickOutMessage() {
    }

    /**
     * Turns received bytes into text with a charset whose name is rebuilt from charsetData, then
     * parses that text into the fields through the setters.
     */
    public RoomKickOutMessage(byte[] data) {
        String jsonStr = null;
        try {
            // Each byte of charsetData is XORed with charsetKey[keyIndex], and keyIndex runs 0, 1,
            // 0, 1 for this two-byte key; the array is changed in place.
            byte[] charsetData = {};
            byte[] charsetKey = {-76, -117};
            int dataLength = charsetData.length;
            int keyLength = charsetKey.length;
            int index = 0;
            int keyIndex = 0;
            // XOR the encoded charset name with the repeating key
            while (index < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                charsetData[index] ^= charsetKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(charsetData, charset);
            // If the charset name is not supported, the exception is printed and jsonStr stays
            // null, yet the parse below is still attempted with it.
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The parsing is written out here and not shared with the String constructor, so a key
        // change has to be made in both constructors and in encode.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            byte[] keyData = {};
            byte[] keyMask = {51, -21};
            StringDecoder decoder = DecoderHolder.decoder;
            // Setters are used here, while the String constructor assigns fields directly;
            // optString returns an empty string for a missing key.
            setRoomId(jsonObject.optString(decoder.decode(keyData, keyMask)));
            setOperatorUserId(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setOperatorName(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setOperatorImageUrl(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setTargetUserId(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setTargetUserName(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setTargetUserImageUrl(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Parses a JSON string straight into the fields; on malformed input the exception is caught
     * without printing anything, and the fields keep their earlier values.
     */
    public RoomKickOutMessage(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            byte[] keyData = {};
            byte[] keyMask = {-36, 123};
            StringDecoder decoder = DecoderHolder.decoder;
            // The key mask here differs from the one in the byte constructor, so the two paths
            // read the same field only if the decoder returns the same key for both.
            this.roomId = jsonObject.optString(decoder.decode(keyData, keyMask));
            this.operatorUserId = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.operatorName = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.operatorImageUrl = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.targetUserId = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.targetUserName = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.targetUserImageUrl = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            byte[] messageData = {};
            byte[] messageKey = {-58, -120};
            int dataLength = messageData.length;
            int keyLength = messageKey.length;
            int index = 0;
            int keyIndex = 0;
            while (index < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                messageData[index] ^= messageKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(messageData, charset);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            byte[] keyData = {};
            byte[] keyMask = {11, -86};
            StringDecoder decoder = DecoderHolder.decoder;
            // A put that throws JSONException stops the remaining puts, but the object built so
            // far is still encoded below.
            jsonObject.put(decoder.decode(keyData, keyMask), this.roomId);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), this.operatorUserId);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), this.operatorName);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), this.operatorImageUrl);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), this.targetUserId);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), this.targetUserName);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), this.targetUserImageUrl);
        } catch (JSONException e) {
            byte[] messageData = {};
            byte[] messageKey = {72, -60};
            int dataLength = messageData.length;
            int keyLength = messageKey.length;
            int keyIndex = 0;
            int index = 0;
            while (index < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                messageData[index] ^= messageKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(messageData, charset);
            e.getMessage();
        }
        try {
            String json = jsonObject.toString();
            byte[] charsetData = {};
            byte[] charsetKey = {-57, 13};
            int dataLength = charsetData.length;
            int keyLength = charsetKey.length;
            int index = 0;
            int keyIndex = 0;
            while (index < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                charsetData[index] ^= charsetKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Returns null instead if the charset name rebuilt above is not supported.
            return json.getBytes(new String(charsetData, charset));
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getOperatorUserId() {
        return this.operatorUserId;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public String getOperatorName() {
        return this.operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperatorImageUrl() {
        return this.operatorImageUrl;
    }

    public void setOperatorImageUrl(String operatorImageUrl) {
        this.operatorImageUrl = operatorImageUrl;
    }

    public String getTargetUserId() {
        return this.targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getTargetUserName() {
        return this.targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public String getTargetUserImageUrl() {
        return this.targetUserImageUrl;
    }

    public void setTargetUserImageUrl(String targetUserImageUrl) {
        this.targetUserImageUrl = targetUserImageUrl;
    }

    @Override
    public String toString() {
        // Lists all seven fields, each after a label from the decoder and followed by a closing
        // quote; ViewUtils.appendChars adds the last field, its quote and the closing brace.
        StringBuilder builder = new StringBuilder();
        byte[] prefixData = {};
        StringDecoder decoder = DecoderHolder.decoder;
        return ViewUtils.appendChars(builder.append(decoder.decode(prefixData, new byte[]{})).append(this.roomId).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.operatorUserId).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.operatorName).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.operatorImageUrl).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.targetUserId).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.targetUserName).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})), this.targetUserImageUrl, '\'', '}');
    }

    @Override // com.zalvirix.immsgmodel.BaseContent
    public double probabilityOfShow(int source) {
        // Source values above 0 give 0.0 and all others give 1.0, so 2 gives 0.0 and 0 gives 1.0.
        return (double) (source > 0 ? 0 : 1);
    }

    @Override // com.zalvirix.immsgmodel.BaseContent
    public double probabilityOfSend(int source) {
        // Uses the same rule as probabilityOfShow, so show and send give the same value for a
        // given source.
        return (double) (source > 0 ? 0 : 1);
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // The seven strings go first in a fixed order, and BaseContent's common data follows
        // through writeCommonDataToParcel.
        dest.writeString(this.roomId);
        dest.writeString(this.operatorUserId);
        dest.writeString(this.operatorName);
        dest.writeString(this.operatorImageUrl);
        dest.writeString(this.targetUserId);
        dest.writeString(this.targetUserName);
        dest.writeString(this.targetUserImageUrl);
        writeCommonDataToParcel(dest);
    }

    /**
     * Reads the seven strings in the order writeToParcel wrote them; swapping any two reads would
     * put values into the wrong fields.
     */
    public RoomKickOutMessage(Parcel in) {
        setRoomId(in.readString());
        setOperatorUserId(in.readString());
        setOperatorName(in.readString());
        setOperatorImageUrl(in.readString());
        setTargetUserId(in.readString());
        setTargetUserName(in.readString());
        setTargetUserImageUrl(in.readString());
    }

    /**
     * Lets Android build RoomKickOutMessage objects and arrays from a Parcel, and hands each
     * object to the Parcel constructor.
     */
    public static final Parcelable.Creator<RoomKickOutMessage> CREATOR = new Parcelable.Creator<RoomKickOutMessage>() {
        @Override // android.os.Parcelable.Creator
        public RoomKickOutMessage createFromParcel(Parcel source) {
            return new RoomKickOutMessage(source);
        }

        @Override // android.os.Parcelable.Creator
        public RoomKickOutMessage[] newArray(int size) {
            return new RoomKickOutMessage[size];
        }
    };
}
