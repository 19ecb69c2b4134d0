/*
 * Parses a JSON payload into a room id and a user's id, name and face, and exposes them through
 * getters and setters. The constructor reads two nested objects whose key names come from
 * DecoderHolder.decoder. A missing object leaves its fields null, and a missing key inside a
 * present object gives an empty string through optString. Malformed content raises JSONException,
 * which the constructor catches, so construction does not throw it and every field stays null.
 */
package com.galvatix.video.chat.msgcontent.audio.auth;

import android.annotation.SuppressLint;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import app.whisper.annotation.Route;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@Route("app:applymicchatroommsg")
@SuppressLint("ParcelCreator")
public class RoomAuthApplyMicMsgContent extends AbsBaseMsgContent {

    static {
        // Builds TAG by XOR-ing each byte of data with key, where j resets to 0 once it reaches
        // keyLength so the two key bytes repeat cyclically, then decoding the result as UTF-8.
        byte[] key = new byte[2];
        key[0] = (byte)15;
        key[1] = (byte)-98;
        byte[] data = new byte[]{};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            j = j >= keyLength ? 0 : j;
            data[i] = (byte)(data[i] ^ key[j]);
            ++i;
            ++j;
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    public RoomAuthApplyMicMsgContent(String content) {
        StringDecoder decoder = DecoderHolder.decoder;
        byte[] bs = new byte[]{};
        decoder.decode(bs, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        try {
            JSONObject json = new JSONObject(content);
            // optJSONObject returns null when the key is absent or its value is not an object;
            // this first nested object supplies only roomId.
            JSONObject child = json.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            if (child != null) {
                this.roomId = child.optString(decoder.decode(new byte[]{}, new byte[]{}));
            }
            // child is reassigned inside the condition, so the second nested object is tested and
            // reused in one step; if it is missing, userId, userName and face keep their previous
            // values.
            if ((child = json.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}))) != null) {
                this.userId = child.optString(decoder.decode(new byte[]{}, new byte[]{}));
                this.userName = child.optString(decoder.decode(new byte[]{}, new byte[]{}));
                this.face = child.optString(decoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        catch (JSONException e) {
            byte[] data = new byte[]{};
            byte[] key = new byte[]{112, -90};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                j = j >= keyLength ? 0 : j;
                data[i] = (byte)(data[i] ^ key[j]);
                ++i;
                ++j;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
        }
    }

    public String getFace() {
        return this.face;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private final static String TAG;
    /**
     * These fields are filled only by the constructor's parse or by the setters; none is
     * validated.
     */
    private String roomId;
    private String userId;
    private String userName;
    private String face;
}
