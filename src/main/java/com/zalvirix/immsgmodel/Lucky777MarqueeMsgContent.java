/*
 * Models a chat message routed under "chat:lucky777" that is built from a JSON string. The top
 * level of that string gives type, time and source. Its ext value is itself JSON text, and
 * parseExt reads the user identity, the public-chat flag, gold and times from it. A JSON error at
 * either level is caught and swallowed, so any field not yet parsed keeps its default of 0 or
 * null. For Parcel transport, writeToParcel and the Parcel constructor must handle the same nine
 * fields in the same order, and CREATOR uses that constructor.
 */
package com.zalvirix.immsgmodel;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.whisper.annotation.Route;
import app.analytics3.ParcelWriter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@Route("chat:lucky777")
@SuppressLint("ParcelCreator")
public class Lucky777MarqueeMsgContent extends AbsBaseMsgContent {
    /**
     * type, source and time come from the top-level JSON object; every field from userId down
     * comes from the nested ext text.
     */
    private int type;
    private int source;
    private long time;
    private String userId;
    private String userName;
    private String userImage;
    /**
     * Holds the raw int from JSON. isShowPublicChat() is true only for exactly 1, so 0, 2 or a
     * missing key (optInt gives 0) all read as false.
     */
    private int isShowPublicChat;
    private long gold;
    private int times;

    public Lucky777MarqueeMsgContent() {
    }

    public Lucky777MarqueeMsgContent(String msg) {
        // Parsing happens in the constructor and never throws JSONException out: malformed text
        // leaves the fields at 0 or null.
        assign(msg);
    }

    private void assign(String source) {
        try {
            JSONObject object = new JSONObject(source);
            StringDecoder decoder = DecoderHolder.decoder;
            // Key names come from DecoderHolder.decoder. optInt, optLong and optString return 0,
            // 0L or "" for a missing or mistyped key instead of throwing, so an absent value
            // silently defaults.
            type = object.optInt(decoder.decode(new byte[]{}, new byte[]{-15, -40}));
            time = object.optLong(decoder.decode(new byte[]{}, new byte[]{}));
            this.source = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            // ext is stored as a string value that holds JSON, so it is read with optString and
            // given a second parse rather than read with optJSONObject.
            String ext = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
            parseExt(ext);
        } catch (JSONException e) {
            // XOR-decodes an obfuscated string
            byte[] data = {};
            // Only new JSONObject can throw here. The loop XORs each data byte with key[k], and k
            // wraps to 0 at the key length, so a two-byte key is applied as key[0], key[1],
            // key[0], and so on. Neither the resulting String nor the exception message is stored.
            byte[] key = {2, 54};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.getMessage();
        }
    }

    private void parseExt(String ext) {
        // Returns early when ParcelWriter.isEmpty reports the text as empty, so the user fields
        // keep their current values.
        if (ParcelWriter.isEmpty(ext)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(ext);
            StringDecoder decoder = DecoderHolder.decoder;
            userId = object.optString(decoder.decode(new byte[]{}, new byte[]{-115, 116}));
            userName = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
            userImage = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
            isShowPublicChat = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            gold = object.optLong(decoder.decode(new byte[]{}, new byte[]{}));
            times = object.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        }catch (JSONException e){
            // A malformed ext only prints a stack trace; the type, time and source already set by
            // assign are kept.
            e.printStackTrace();
        }

    }

    public long getGold() {
        return gold;
    }

    public int getSource() {
        return source;
    }

    public long getTime() {
        return time;
    }

    public int getTimes() {
        return times;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isShowPublicChat() {
        return isShowPublicChat == 1;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public void setIsShowPublicChat(int isShowPublicChat) {
        this.isShowPublicChat = isShowPublicChat;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Android recreates instances through this field, which delegates to the Parcel constructor
     * below.
     */
    public static final Parcelable.Creator<Lucky777MarqueeMsgContent> CREATOR = new Parcelable.Creator<Lucky777MarqueeMsgContent>() {
        @Override
        public Lucky777MarqueeMsgContent createFromParcel(Parcel in) {
            return new Lucky777MarqueeMsgContent(in);
        }

        @Override
        public Lucky777MarqueeMsgContent[] newArray(int size) {
            return new Lucky777MarqueeMsgContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcel values are read back by position, so this order must match the Parcel constructor
        // exactly. Adding or moving one write without mirroring it there shifts every later value.
        parcel.writeInt(type);
        parcel.writeInt(source);
        parcel.writeLong(time);
        parcel.writeString(userId);
        parcel.writeString(userName);
        parcel.writeString(userImage);
        parcel.writeInt(isShowPublicChat);
        parcel.writeLong(gold);
        parcel.writeInt(times);
    }

    /**
     * Reads the nine values in exactly the order writeToParcel wrote them: int, int, long, three
     * strings, int, long, int.
     */
    public Lucky777MarqueeMsgContent(Parcel parcel) {
        type = parcel.readInt();
        source = parcel.readInt();
        time = parcel.readLong();
        userId = parcel.readString();
        userName = parcel.readString();
        userImage = parcel.readString();
        isShowPublicChat = parcel.readInt();
        gold = parcel.readLong();
        times = parcel.readInt();
    }
}
