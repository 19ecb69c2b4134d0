/*
 * Carries a Settings2 value for a room heartbeat sync message. create() is the sending path: it
 * marks the content as the local user's own through setMine(true) and attaches the given
 * Settings2. The byte-array constructor turns the payload into text using a charset name built at
 * run time, parses it as a JSONObject and, if parsing succeeds, assigns a newly constructed
 * Settings2. The Parcel methods write and read no fields.
 */
package com.galvatix.video.chat.msgcontent.audio;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import io.rong.imlib.model.MessageContent;

import app.model7.Settings2;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.route.NamedComponent;

@NamedComponent(value = "live:roomheartsyncmsgcontent")
public class RoomHeartSyncMsgContent extends BaseContent {

    /**
     * Null until create(), the setter, or a successful JSON parse in the byte-array constructor
     * assigns it.
     */
    private Settings2 roomHeartInfo;

    public RoomHeartSyncMsgContent() {
    }

    public static MessageContent create(Settings2 roomHeartInfo) {
        RoomHeartSyncMsgContent msg = new RoomHeartSyncMsgContent();
        msg.setMine(true);
        msg.setRoomHeartInfo(roomHeartInfo);
        return msg;
    }

    @Override
    public byte[] encode() {
        return null;
    }

    /**
     * Writes nothing, matching the Parcel constructor below, which reads nothing; an instance
     * rebuilt through CREATOR therefore has a null roomHeartInfo.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public RoomHeartSyncMsgContent(Parcel in) {
    }

    public static final Parcelable.Creator<RoomHeartSyncMsgContent> CREATOR = new Parcelable.Creator<RoomHeartSyncMsgContent>() {
        @Override
        public RoomHeartSyncMsgContent createFromParcel(Parcel in) {
            return new RoomHeartSyncMsgContent(in);
        }

        @Override
        public RoomHeartSyncMsgContent[] newArray(int size) {
            return new RoomHeartSyncMsgContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public RoomHeartSyncMsgContent(byte[] data) {
        String jsonString;
        try {
            // XOR-decode the obfuscated charset name
            byte[] encoded = {};
            byte[] key = {108, -15};
            int pos = 0;
            int keyPos = 0;
            while (pos < encoded.length) {
                // The wrap at 2 is the length of the two-byte key, so bytes alternate between
                // key[0] and key[1].
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(encoded, charset);
            // Throws UnsupportedEncodingException when the built name is not a charset the runtime
            // knows; the catch then sets jsonString to null before the JSON step.
            jsonString = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            // XOR-decode the obfuscated message; the result is unused
            byte[] message = {};
            byte[] key = {-21, -110};
            int pos = 0;
            int keyPos = 0;
            while (pos < message.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                message[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(message, charset);
            jsonString = null;
        }
        try {
            // A JSONException here is caught and leaves roomHeartInfo unchanged, so it stays null.
            JSONObject jsonObject = new JSONObject(jsonString);
            int maxCount = Settings2.MAX_COUNT;
            roomHeartInfo = new Settings2();
        } catch (JSONException e) {
            // XOR-decode the obfuscated message; the result is unused
            byte[] message = {};
            byte[] key = {82, 70};
            int pos = 0;
            int keyPos = 0;
            while (pos < message.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                message[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(message, charset);
        }
    }

    /**
     * Both probabilities are 1 for every screen width, so width never affects whether this content
     * is shown or sent.
     */
    @Override
    public double probabilityOfShow(int screenWidthDp) {
        return 1D;
    }

    @Override
    public double probabilityOfSend(int screenWidthDp) {
        return 1D;
    }

    public Settings2 getRoomHeartInfo() {
        return roomHeartInfo;
    }

    public void setRoomHeartInfo(Settings2 roomHeartInfo) {
        this.roomHeartInfo = roomHeartInfo;
    }
}
