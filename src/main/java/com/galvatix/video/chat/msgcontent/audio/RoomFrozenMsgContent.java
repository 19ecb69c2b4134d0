/*
 * Holds a room-frozen notice parsed from a JSON string: the constructor reads a room id, a user id
 * and an integer reason and stores them through the setters, and the getters expose them
 * afterwards. The JSON keys are produced at run time by the shared DecoderHolder.decoder rather
 * than written as literals. The reason value is meant to be compared with FROZEN_REASON_ROOM or
 * FROZEN_REASON_USER.
 */
package com.galvatix.video.chat.msgcontent.audio;

import android.annotation.SuppressLint;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import codec.DecoderHolder;

import app.whisper.annotation.Route;

import codec.CrashPreferences;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@Route("live:room_frozen")
@SuppressLint("ParcelCreator")
public class RoomFrozenMsgContent extends AbsBaseMsgContent {

    /**
     * Assigned once in the static block, which XORs each byte with the key byte at the same index
     * modulo the key length and reads the result as UTF-8.
     */
    private static final String TAG;

    static {
        // XOR-decode the obfuscated tag
        byte[] encoded = {};
        byte[] key = {20, -111};
        int length = encoded.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            encoded[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(encoded, charset);
    }

    /**
     * 按房间被禁用
     */
    public static final int FROZEN_REASON_ROOM = 0;

    /**
     * 按用户封禁
     */
    public static final int FROZEN_REASON_USER = 1;

    private String userId;
    private String roomId;
    /**
     * Defaults to 0, which equals FROZEN_REASON_ROOM, so an unparsed or reason-less message reads
     * as a room freeze.
     */
    private int reason;

    public RoomFrozenMsgContent(String data) {
        byte[] encoded = {};
        CrashPreferences decoder = DecoderHolder.decoder;
        decoder.decode(encoded, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        try {
            // A malformed string throws here before any setter runs, leaving roomId and userId
            // null and reason 0; when the JSON parses, optString gives "" and optInt gives 0 for a
            // missing key, so no field is left null.
            JSONObject jsonObject = new JSONObject(data);
            this.setRoomId(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            this.setUserId(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            this.setReason(jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
        } catch (JSONException e) {
            // XOR-decode the obfuscated message; the result is unused
            byte[] message = {};
            byte[] key = {-24, 93};
            int length = message.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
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

    public int getReason() {
        return reason;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
