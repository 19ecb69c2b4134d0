/*
 * Carries a room game invitation made of a room id, an inviter name, an inviter user id, an
 * invited user id and an integer invite type. Content arrives in three ways: raw bytes are turned
 * into text with a charset name built at runtime and passed to assign, a JSON string goes straight
 * to assign, and a Parcel is read field by field through the setters. encode and writeToParcel
 * send the same five fields back out, as JSON bytes and as a parcel. The show and send checks
 * depend only on whether the device status is positive.
 */
package com.zalvirix.immsgmodel;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import codec.StringDecoder;

import codec.DecoderHolder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.route.NamedComponent;

@NamedComponent("chat:roomgameinvitemsg")
@SuppressLint("ParcelCreator")
public class RoomInviteGameMessage extends BaseContent {
    /**
     * Fields stay null (inviteType stays 0) until a constructor, assign or a setter fills them.
     */
    private String roomId;
    private String inviterName;
    private String inviterUserId;
    private String invitedUserId;
    private int inviteType;


    /**
     * Empty instance whose fields are filled later through the setters or assign.
     */
    public RoomInviteGameMessage() {
    }

    public RoomInviteGameMessage(byte[] data) {
        String jsonStr = null;
        try {
            // XOR-decode the charset name
            byte[] bytes0 = new byte[]{};
            byte[] bytes1 = new byte[]{121, 35};
            // The key index i1 wraps to 0 at bytes1.length, so the key bytes repeat across bytes0.
            // With a two-byte key, positions 0, 1, 2 and 3 of bytes0 use key bytes 0, 1, 0 and 1,
            // and bytes0 is overwritten in place.
            for (int i0 = 0, i1 = 0; i0 < bytes0.length; i0++, i1++) {
                if (i1 >= bytes1.length) {
                    i1 = 0;
                }
                bytes0[i0] = (byte) (bytes0[i0] ^ bytes1[i1]);
            }
            String STR_ENCODING = new String(bytes0, StandardCharsets.UTF_8);
            jsonStr = new String(data, STR_ENCODING);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If the charset is unsupported, jsonStr is still null here and is passed to assign as it
        // is.
        assign(jsonStr);
    }

    public RoomInviteGameMessage(String jsonStr) {
        assign(jsonStr);
    }

    /**
     * Puts all five fields into a JSON object under keys from the shared decoder, then serializes
     * it with a charset name built by the same cyclic XOR loop. Returns null when that charset is
     * unsupported, so callers must handle a null array.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{-93, -89}), roomId);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), inviterName);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), inviterUserId);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), invitedUserId);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), inviteType);
        } catch (JSONException e) {
            // Reached when a put throws. Keys added before the failure stay in the object, and
            // serialization below still runs.
            byte[] bytes0 = new byte[]{};
            byte[] bytes1 = new byte[]{20, -51};
            for (int i0 = 0, i1 = 0; i0 < bytes0.length; i0++, i1++) {
                if (i1 >= bytes1.length) {
                    i1 = 0;
                }
                bytes0[i0] = (byte) (bytes0[i0] ^ bytes1[i1]);
            }
            new String(bytes0, StandardCharsets.UTF_8);
            e.getMessage();
        }
        try {
            String jsonStr = jsonObject.toString();
            byte[] bytes0 = new byte[]{};
            byte[] bytes1 = new byte[]{64, 100};
            for (int i0 = 0, i1 = 0; i0 < bytes0.length; i0++, i1++) {
                if (i1 >= bytes1.length) {
                    i1 = 0;
                }
                bytes0[i0] = (byte) (bytes0[i0] ^ bytes1[i1]);
            }
            return jsonStr.getBytes(new String(bytes0, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins roomId, inviterName, inviterUserId and invitedUserId, each after a decoded label and
     * followed by a single quote, and ends with a brace. inviteType is not in the text.
     */
    @Override
    public String toString() {
        StringDecoder decoder = DecoderHolder.decoder;
        String ret = decoder.decode(new byte[]{}, new byte[]{}) + roomId + '\'' +
                decoder.decode(new byte[]{}, new byte[]{}) + inviterName + '\'' +
                decoder.decode(new byte[]{}, new byte[]{}) + inviterUserId + '\'' +
                decoder.decode(new byte[]{}, new byte[]{}) + invitedUserId + '\'' +
                '}';
        return ret;
    }

    /**
     * Returns 0 for any positive curDeviceStatus and 1 otherwise. For example, status 3 gives 0,
     * while 0 or -1 gives 1. probabilityOfSend below uses the same rule.
     */
    @Override
    public double probabilityOfShow(int curDeviceStatus) {
        if (curDeviceStatus > 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public double probabilityOfSend(int curDeviceStatus) {
        if (curDeviceStatus > 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Public, so it can also refill an existing instance. optString gives an empty string and
     * optInt gives 0 for absent keys. If parsing throws, no field is touched and the earlier
     * values remain.
     */
    public void assign(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            StringDecoder decoder = DecoderHolder.decoder;
            roomId = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{64, -4}));
            inviterName = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            inviterUserId = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            invitedUserId = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            inviteType = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            byte[] bytes0 = new byte[]{};
            byte[] bytes1 = new byte[]{-124, -59};
            for (int i0 = 0, i1 = 0; i0 < bytes0.length; i0++, i1++) {
                if (i1 >= bytes1.length) {
                    i1 = 0;
                }
                bytes0[i0] = (byte) (bytes0[i0] ^ bytes1[i1]);
            }
            new String(bytes0, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor at the end of this class.
     */
    public static final Parcelable.Creator<RoomInviteGameMessage> CREATOR = new Parcelable.Creator<RoomInviteGameMessage>() {

        public RoomInviteGameMessage createFromParcel(Parcel source) {
            return new RoomInviteGameMessage(source);
        }

        public RoomInviteGameMessage[] newArray(int size) {
            return new RoomInviteGameMessage[size];
        }
    };

    public String getRoomId() {
        return roomId;
    }

    public String getInviterName() {
        return inviterName;
    }

    public String getInviterUserId() {
        return inviterUserId;
    }

    public String getInvitedUserId() {
        return invitedUserId;
    }

    public int getInviteType() {
        return inviteType;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    public void setInvitedUserId(String invitedUserId) {
        this.invitedUserId = invitedUserId;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public void setInviterUserId(String inviterUserId) {
        this.inviterUserId = inviterUserId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The write order roomId, inviterName, inviterUserId, invitedUserId, inviteType must match the
     * reads in the Parcel constructor. Reordering only one side puts values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeString(inviterName);
        dest.writeString(inviterUserId);
        dest.writeString(invitedUserId);
        dest.writeInt(inviteType);
    }

    /**
     * Reads the values through the setters, in the same order that writeToParcel writes them.
     */
    public RoomInviteGameMessage(Parcel in) {
        setRoomId(in.readString());
        setInviterName(in.readString());
        setInviterUserId(in.readString());
        setInvitedUserId(in.readString());
        setInviteType(in.readInt());
    }
}
