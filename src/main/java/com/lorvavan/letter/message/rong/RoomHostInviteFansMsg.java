/*
 * Holds eight room and user fields as message content and converts them between JSON bytes, a
 * Parcel, and a readable string. encode writes each field into a JSONObject under keys produced by
 * DecoderHolder.decoder, then turns the text into bytes with a charset looked up by name. The byte
 * constructor reverses both steps and reads the fields back with matching keys. The parcel
 * constructor reads the fields in a fixed order that any writer must follow. The send and show
 * probabilities are fixed at 1.
 */
package com.lorvavan.letter.message.rong;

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

@NamedComponent("chat:anchor_online")
@SuppressLint("ParcelCreator")
public class RoomHostInviteFansMsg extends BaseContent {

    /**
     * Each field is filled by a constructor or by its setter. The parcel path keeps whatever
     * readString returns, while the byte path stores optString results, which are empty strings
     * rather than null for absent keys.
     */
    private String roomId;
    private long time;
    private String uid;
    private String headurl;
    private String name;
    private String topic;
    private String title;
    private String content;

    /**
     * Reads roomId, uid, time, headurl, name, topic, title and content in that order, which
     * differs from the field order because uid comes before time. Whatever writes the parcel must
     * use exactly this sequence and these types, or values shift into the wrong fields.
     */
    public RoomHostInviteFansMsg(Parcel in) {
        setRoomId(in.readString());
        setUid(in.readString());
        setTime(in.readLong());
        setHeadurl(in.readString());
        setName(in.readString());
        setTopic(in.readString());
        setTitle(in.readString());
        setContent(in.readString());
    }

    /**
     * Both probability hooks return 1 for any i.
     */
    @Override
    public double probabilityOfSend(int i) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1;
    }

    @Override
    public byte[] encode() {
        // A JSONException from any put is caught below, leaving the object with only the entries
        // added before the failure. The second try still serializes that partial object, so encode
        // can return bytes with some keys absent.
        JSONObject jSONObject = new JSONObject();
        try {
            byte[] encoded = {};
            byte[] key = {-45, -123};
            StringDecoder decoder = DecoderHolder.decoder;
            // Keys come from decoder.decode and must match the keys the byte constructor passes to
            // optString and optLong, or the fields come back empty. time is stored as a JSON
            // number.
            jSONObject.put(decoder.decode(encoded, key), roomId);
            jSONObject.put(decoder.decode(new byte[]{}, new byte[]{}), time);
            jSONObject.put(decoder.decode(new byte[]{}, new byte[]{}), uid);
            jSONObject.put(decoder.decode(new byte[]{}, new byte[]{}), headurl);
            jSONObject.put(decoder.decode(new byte[]{}, new byte[]{}), name);
            jSONObject.put(decoder.decode(new byte[]{}, new byte[]{}), topic);
            jSONObject.put(decoder.decode(new byte[]{}, new byte[]{}), title);
            jSONObject.put(decoder.decode(new byte[]{}, new byte[]{}), content);
        } catch (JSONException e) {
            // XOR-decode with a repeating key
            byte[] encoded = {};
            byte[] key = {52, -81};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            e.getMessage();
        }
        try {
            // getBytes with a charset name throws UnsupportedEncodingException for an unsupported
            // name; in that case the stack trace is printed and null is returned instead of bytes.
            String jsonStr = jSONObject.toString();
            // XOR-decode the charset name with a repeating key
            byte[] encoded = {};
            byte[] key = {-33, 24};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return jsonStr.getBytes(new String(encoded, charset));
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return null;
        }
    }


    /**
     * Decoding runs in two stages, each with its own error handling. A charset failure sets
     * jsonStr to null before parsing. A JSONException from parsing leaves every field at its
     * default: null for the strings and 0 for time.
     */
    public RoomHostInviteFansMsg(byte[] data) {
        String jsonStr;
        try {
            // XOR-decode the charset name with a repeating key
            byte[] encoded = {};
            byte[] key = {-37, -52};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(encoded, charset);
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonStr = null;
        }
        try {
            // optString and optLong do not throw for a missing key; they yield an empty string and
            // 0, so a message lacking some keys still builds.
            JSONObject object = new JSONObject(jsonStr);
            byte[] encoded = {};
            byte[] key = {-71, 46};
            StringDecoder decoder = DecoderHolder.decoder;
            roomId = object.optString(decoder.decode(encoded, key));
            uid = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
            time = object.optLong(decoder.decode(new byte[]{}, new byte[]{}));
            headurl = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
            name = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
            topic = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
            title = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
            content = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Builds a text form by interleaving labels from decoder.decode with roomId, uid, time,
     * headurl, name and topic, putting a quote after each string value. The builder, title, a
     * quote and a closing brace are then passed to ViewUtils.appendChars, whose result is
     * returned.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        return ViewUtils.appendChars(builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(roomId).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(uid)
                .append('\'').append(decoder.decode(new byte[]{}, new byte[]{})).append(time)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(headurl).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(name)
                .append('\'').append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(topic).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})), title, '\'', '}');
    }

    /**
     * Rebuilds instances through the parcel constructor, so its read order defines the parcel
     * format; newArray only allocates an array of null slots.
     */
    public static final Parcelable.Creator<RoomHostInviteFansMsg> CREATOR = new Parcelable.Creator<RoomHostInviteFansMsg>() {
        @Override
        public RoomHostInviteFansMsg createFromParcel(Parcel in) {
            return new RoomHostInviteFansMsg(in);
        }

        @Override
        public RoomHostInviteFansMsg[] newArray(int size) {
            return new RoomHostInviteFansMsg[size];
        }
    };
}
