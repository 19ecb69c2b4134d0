/*
 * Represents a room-information change that carries only a room id: the constructor parses a JSON
 * string, looks up the id under a key produced by the shared DecoderHolder.decoder, and stores it
 * for getRoomId.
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

/**
 * 房间信息变更
 **/
@Route("app:updatechatroommsgcontent")
@SuppressLint("ParcelCreator")
public class RoomInfoUpdateMsgContent extends AbsBaseMsgContent {

    /**
     * Built once in the static block by XORing each byte with the key, cycling the key index back
     * to 0 when it reaches the key length.
     */
    private static final String TAG;

    static {
        // XOR-decode the obfuscated tag
        byte[] encoded = {};
        byte[] key = {-33, 126};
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
     * Null when the constructor's JSON fails to parse; an empty string when the JSON parses but
     * lacks the key, because optString returns "" then.
     */
    private String roomId;

    public RoomInfoUpdateMsgContent(String data) {
        byte[] encoded = {};
        CrashPreferences decoder = DecoderHolder.decoder;
        decoder.decode(encoded, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        try {
            // Any JSONException from this line is caught, so construction never fails on bad
            // input; callers must check getRoomId for null.
            JSONObject jsonObject = new JSONObject(data);
            String roomId = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.setRoomId(roomId);
        } catch (JSONException e) {
            // XOR-decode the obfuscated message; the result is unused
            byte[] message = {};
            byte[] key = {78, -124};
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

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
