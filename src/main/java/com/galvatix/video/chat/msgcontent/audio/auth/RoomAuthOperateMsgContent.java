/*
 * Parses a flat JSON payload into a room id, a message type, a room type and the ids of an
 * operated and an operator user, with getters, setters and a labelled toString. All five values
 * are read straight from the top-level object, using key names produced by DecoderHolder.decoder.
 * A missing string key yields an empty string and a missing int key yields 0. A JSONException from
 * malformed content is caught, leaving strings null and ints 0.
 */
package com.galvatix.video.chat.msgcontent.audio.auth;

import android.annotation.SuppressLint;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import app.whisper.annotation.Route;

import app.bridge.ViewUtils;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@Route("app:opapplymiclistmsg")
@SuppressLint("ParcelCreator")
public class RoomAuthOperateMsgContent extends AbsBaseMsgContent {

    static {
        // Builds TAG by XOR-ing each data byte with key, cycling j back to 0 at keyLength so the
        // key repeats, then decoding the bytes as UTF-8.
        byte[] key = new byte[2];
        key[0] = (byte)-48;
        key[1] = (byte)-50;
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

    public RoomAuthOperateMsgContent(String content) {
        StringDecoder decoder = DecoderHolder.decoder;
        byte[] bs = new byte[]{};
        decoder.decode(bs, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        try {
            JSONObject json = new JSONObject(content);
            this.roomId = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            // optInt returns 0 when the key is absent or its value cannot be converted to an int,
            // so 0 here can mean either "missing" or "not numeric".
            this.msgType = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.roomType = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            // The operated and operator ids are read with separate keys, so a payload may supply
            // one without the other; the absent one becomes an empty string.
            this.operatedUserId = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.operatorUserId = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
        }
        catch (JSONException e) {
            byte[] data = new byte[]{};
            byte[] key = new byte[]{-104, -72};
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

    public int getMsgType() {
        return this.msgType;
    }

    public String getOperatedUserId() {
        return this.operatedUserId;
    }

    public String getOperatorUserId() {
        return this.operatorUserId;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public int getRoomType() {
        return this.roomType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setOperatedUserId(String operatedUserId) {
        this.operatedUserId = operatedUserId;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        byte[] bs = new byte[]{};
        StringDecoder decoder = DecoderHolder.decoder;
        // Appends a decoded label before each field and wraps roomId and operatedUserId in single
        // quotes. It then hands the builder, operatorUserId and the closing quote and brace to
        // ViewUtils.appendChars, and returns that call's result.
        return ViewUtils.appendChars(stringBuilder.append(decoder.decode(bs, new byte[]{})).append(this.roomId).append('\'').append(decoder.decode(new byte[]{}, new byte[]{})).append(this.msgType).append(decoder.decode(new byte[]{}, new byte[]{})).append(this.roomType).append(decoder.decode(new byte[]{}, new byte[]{})).append(this.operatedUserId).append('\'').append(decoder.decode(new byte[]{}, new byte[]{})), this.operatorUserId, '\'', '}');
    }

    /**
     * Named values 1 to 3 for msgType. Nothing in this class checks msgType against them, so the 0
     * that optInt gives for a missing key matches none of them.
     */
    public final static int MSG_TYPE_AGREE = 1;
    public final static int MSG_TYPE_IGNORE = 2;
    public final static int MSG_TYPE_TIMEOUT = 3;
    private final static String TAG;
    private int msgType;
    private String operatedUserId;
    private String operatorUserId;
    private String roomId;
    private int roomType;
}
