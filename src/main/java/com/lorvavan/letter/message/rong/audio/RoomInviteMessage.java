/*
 * Holds a room id, an inviter image URL, name and user id, an invited user id and an int invite
 * type, and moves them between three forms: JSON bytes, a JSON string and an Android Parcel. The
 * byte and string constructors both end in assign, which reads each field from the JSON by a key
 * that DecoderHolder.decoder builds from a pair of byte arrays. encode does the reverse, building
 * the JSON and turning it into bytes. writeToParcel and the Parcel constructor, reached through
 * CREATOR, must handle the fields in the same order. JSON and charset errors are caught inside
 * each method and do not reach the caller.
 */
package com.lorvavan.letter.message.rong.audio;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import codec.StringDecoder;

import app.bridge.ViewUtils;

import app.analytics3.ParcelWriter;

import codec.DecoderHolder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.route.NamedComponent;

@NamedComponent("chat:roominvitemessage")
@SuppressLint("ParcelCreator")
public class RoomInviteMessage extends BaseContent {
    private String roomId;
    private String inviterImageUrl;
    private String inviterName;
    private String inviterUserId;
    private String invitedUserId;
    /**
     * Read with optInt, so a missing key leaves 0; it is written to the Parcel after the five
     * strings.
     */
    private int inviteType;

    /**
     * Empty message whose strings stay null and whose inviteType stays 0 until setters or assign
     * fill them.
     */
    public RoomInviteMessage() {
    }

    /**
     * Turns received bytes into text with a charset whose name is rebuilt from charsetData, then
     * parses that text through assign.
     */
    public RoomInviteMessage(byte[] data) {
        String jsonStr = null;
        try {
            // charsetData is XORed in place with charsetKey, and the key repeats from its start:
            // with this two-byte key, byte 0 uses key[0], byte 1 uses key[1] and byte 2 uses
            // key[0] again.
            byte[] charsetData = {};
            byte[] charsetKey = {-58, 45};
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
            // Throws UnsupportedEncodingException if no charset has that name; jsonStr then stays
            // null and is still handed to assign.
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        assign(jsonStr);
    }

    /**
     * Parses a JSON string directly, without the byte-to-text step.
     */
    public RoomInviteMessage(String str) {
        assign(str);
    }

    /**
     * Sets all six fields from one JSON object; optString gives an empty string for a missing key,
     * so an absent field becomes empty rather than null.
     */
    public void assign(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            byte[] keyData = {};
            byte[] keyMask = {-86, -89};
            StringDecoder decoder = DecoderHolder.decoder;
            // Each key comes from the decoder and a data/mask pair; a field only survives encode
            // followed by assign if both sides yield the same key.
            this.roomId = jsonObject.optString(decoder.decode(keyData, keyMask));
            this.inviterImageUrl = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.inviterName = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            byte[] userIdKeyData = {-80, -66, -81, -71, -83, -75, -85, -123, -86, -75, -85, -103, -67};
            this.inviterUserId = jsonObject.optString(decoder.decode(userIdKeyData, new byte[]{}));
            this.invitedUserId = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.inviteType = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            byte[] messageData = {};
            byte[] messageKey = {29, 74};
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
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            byte[] keyData = {};
            byte[] keyMask = {85, 104};
            StringDecoder decoder = DecoderHolder.decoder;
            // If a put throws JSONException, the later puts are skipped, but the partly filled
            // object is still turned into bytes below.
            jsonObject.put(decoder.decode(keyData, keyMask), this.roomId);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), this.inviterImageUrl);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), this.inviterName);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), this.inviterUserId);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), this.invitedUserId);
            // inviteType goes in as an int, which matches the optInt read in assign.
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), this.inviteType);
        } catch (JSONException e) {
            byte[] messageData = {};
            byte[] messageKey = {-120, 6};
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
            e.getMessage();
        }
        try {
            String json = jsonObject.toString();
            byte[] charsetData = {};
            byte[] charsetKey = {85, 59};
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
            // getBytes with a charset name throws UnsupportedEncodingException for an unknown
            // name, and encode then returns null instead of bytes.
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

    public String getInviterImageUrl() {
        return this.inviterImageUrl;
    }

    public void setInviterImageUrl(String inviterImageUrl) {
        this.inviterImageUrl = inviterImageUrl;
    }

    public String getInviterName() {
        return this.inviterName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public String getInviterUserId() {
        return this.inviterUserId;
    }

    public void setInviterUserId(String inviterUserId) {
        this.inviterUserId = inviterUserId;
    }

    public String getInvitedUserId() {
        return this.invitedUserId;
    }

    public void setInvitedUserId(String invitedUserId) {
        this.invitedUserId = invitedUserId;
    }

    public int getInviteType() {
        return this.inviteType;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    @Override
    public String toString() {
        // Puts a label from the decoder before each field and a closing quote after it;
        // ViewUtils.appendChars adds invitedUserId with its quote and brace, and inviteType is
        // left out of the text.
        StringBuilder builder = new StringBuilder();
        byte[] prefixData = {};
        StringDecoder decoder = DecoderHolder.decoder;
        return ViewUtils.appendChars(builder.append(decoder.decode(prefixData, new byte[]{})).append(this.roomId).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.inviterImageUrl).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.inviterName).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.inviterUserId).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})), this.invitedUserId, '\'', '}');
    }

    @Override
    public double probabilityOfShow(int direction) {
        // Any positive direction gives 0.0 and 0 or below gives 1.0, so 1 gives 0.0 and -1 gives
        // 1.0; probabilityOfSend uses the same rule.
        return (double) (direction > 0 ? 0 : 1);
    }

    @Override
    public double probabilityOfSend(int direction) {
        return (double) (direction > 0 ? 0 : 1);
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the five strings and then inviteType; the Parcel constructor must read them back
        // in exactly this order and with the same types.
        dest.writeString(this.roomId);
        dest.writeString(this.inviterImageUrl);
        dest.writeString(this.inviterName);
        dest.writeString(this.inviterUserId);
        dest.writeString(this.invitedUserId);
        ParcelWriter.writeInt(dest, this.inviteType);
    }

    /**
     * Rebuilds a message from a Parcel written by writeToParcel; reading out of order would put
     * values into the wrong fields.
     */
    public RoomInviteMessage(Parcel in) {
        setRoomId(in.readString());
        setInviterImageUrl(in.readString());
        setInviterName(in.readString());
        setInviterUserId(in.readString());
        setInvitedUserId(in.readString());
        // Integer.valueOf boxes the int and setInviteType unboxes it again, so the value passes
        // through unchanged.
        setInviteType(Integer.valueOf(in.readInt()));
    }

    /**
     * Android uses CREATOR to rebuild messages from a Parcel and to make typed arrays when it
     * unparcels in bulk.
     */
    public static final Parcelable.Creator<RoomInviteMessage> CREATOR = new Parcelable.Creator<RoomInviteMessage>() {
        @Override // android.os.Parcelable.Creator
        public RoomInviteMessage createFromParcel(Parcel source) {
            return new RoomInviteMessage(source);
        }

        @Override // android.os.Parcelable.Creator
        public RoomInviteMessage[] newArray(int size) {
            return new RoomInviteMessage[size];
        }
    };
}
