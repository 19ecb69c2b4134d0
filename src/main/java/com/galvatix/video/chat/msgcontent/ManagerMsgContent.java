/*
 * Holds a chat message naming a host and an admin by uid and name, plus a video id, an int type
 * and a super flag. It serializes in two ways. encode() and the byte-array constructor form one
 * round trip through a JSONObject. writeToParcel and the Parcel constructor form another through
 * an Android Parcel. Both paths handle the seven fields in the same order and then pass the rest
 * to the BaseContent common-data hooks, so writer and reader must change together.
 */
package com.galvatix.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import app.route.NamedComponent;
import codec.DecoderHolder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.ParcelWriter;

@NamedComponent("app:managermsgcontent")
public class ManagerMsgContent extends BaseContent {
    /**
     * The empty defaults matter only in the byte-array constructor: if the text does not parse as
     * JSON, no setter runs and every string stays "".
     */
    private String hostUid = "";
    private String hostName = "";
    private String adminUid = "";
    private String adminName = "";
    private String videoId = "";
    private int type;
    /**
     * 1：超级管理员
     */
    private int isSuper;

    @Override
    public double probabilityOfShow(int realCount) {
        // Always returns 1.0 whatever realCount is, so this message is never thinned out before
        // display.
        return 1.0D;
    }

    @Override
    public double probabilityOfSend(int discardCount) {
        return 1.0D;
    }

    public ManagerMsgContent(final String hostUid, final String hostName, final String adminUid, final String adminName, final String videoId, final boolean isSuper, final int type) {
        this.hostUid = hostUid;
        this.hostName = hostName;
        this.adminUid = adminUid;
        this.adminName = adminName;
        this.videoId = videoId;
        this.type = type;
        // The boolean is folded to exactly 1 or 0, matching the int form that encode and
        // writeToParcel emit.
        this.isSuper = isSuper ? 1 : 0;
    }

    public void setHostUid(String hostUid) {
        this.hostUid = hostUid;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setAdminUid(String adminUid) {
        this.adminUid = adminUid;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Takes any int without checking it; the byte-array and Parcel constructors pass raw decoded
     * values through here.
     */
    public void setIsSuper(int isSuper) {
        this.isSuper = isSuper;
    }

    public String getHostUid() {
        return hostUid;
    }

    public String getHostName() {
        return hostName;
    }

    public String getAdminUid() {
        return adminUid;
    }

    public String getAdminName() {
        return adminName;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getType() {
        return type;
    }

    public boolean getIsSuper() {
        return isSuper == 1;
    }

    @Override
    public byte[] encode() {
        // Each put stores one field under a key produced at run time by DecoderHolder.decoder; the
        // byte-array constructor must use the same keys in its opt calls.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{0x8, 0x7d}), this.hostUid);
            jsonObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), this.hostName);
            jsonObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), this.adminUid);
            jsonObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), this.adminName);
            jsonObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), this.videoId);
            jsonObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), this.type);
            jsonObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), this.isSuper);
            // The base-class data is appended after this class's own fields; the byte-array
            // constructor mirrors this with readCommonDataFromJson.
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            // XOR-decoded text that is not used further
            byte[] message = {};
            byte[] messageKey = {-28, -94};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            new String(message, StandardCharsets.UTF_8);
            e.getMessage();
        }
        // Stays null when getBytes throws UnsupportedEncodingException, so callers of encode can
        // receive null.
        byte[] result = null;
        try {
            byte[] charsetName = {};
            byte[] charsetKey = {17, -122};
            for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetName[i] ^= charsetKey[k];
            }
            result = jsonObject.toString().getBytes(new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Turns the bytes into text with a named charset, then parses that text as JSON and fills the
     * fields through the setters.
     */
    public ManagerMsgContent(byte[] bytes)  {
        String string = null;
        try {
            byte[] charsetName = {};
            byte[] charsetKey = {93, -57};
            for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetName[i] ^= charsetKey[k];
            }
            string = new String(bytes, new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(string);
            // optString gives "" and optInt gives 0 for a missing key, so an absent key never
            // throws. For example, a payload without the super field leaves isSuper at 0 and
            // getIsSuper false.
            setHostUid(jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{-54, 14})));
            setHostName(jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            setAdminUid(jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            setAdminName(jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            setVideoId(jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            setType(jsonObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            setIsSuper(jsonObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            // Runs only if the JSONObject was built; malformed text jumps to the catch and skips
            // the common data.
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            // XOR-decoded text that is not used further
            byte[] message = {};
            byte[] messageKey = {-116, -30};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            new String(message, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (five strings, two ints, then common data) must match the reads in
        // the Parcel constructor exactly, because a Parcel is read back by position, not by name.
        dest.writeString(this.hostUid);
        dest.writeString(this.hostName);
        dest.writeString(this.adminUid);
        dest.writeString(this.adminName);
        dest.writeString(this.videoId);
        ParcelWriter.writeInt(dest, this.type);
        ParcelWriter.writeInt(dest, this.isSuper);
        writeCommonDataToParcel(dest);
    }

    /**
     * Android finds this public static CREATOR field to rebuild the object from a Parcel; it
     * forwards to the Parcel constructor.
     */
    public static final Parcelable.Creator<ManagerMsgContent> CREATOR = new Parcelable.Creator<ManagerMsgContent>() {
        @Override
        public ManagerMsgContent createFromParcel(Parcel source) {
            return new ManagerMsgContent(source);
        }

        @Override
        public ManagerMsgContent[] newArray(int size) {
            return new ManagerMsgContent[size];
        }
    };

    public ManagerMsgContent(Parcel source) {
        setHostUid(source.readString());
        setHostName(source.readString());
        setAdminUid(source.readString());
        setAdminName(source.readString());
        setVideoId(source.readString());
        // readInt already yields an int; the Integer.valueOf box is unboxed again when passed to
        // the int setter.
        setType(Integer.valueOf(source.readInt()));
        setIsSuper(Integer.valueOf(source.readInt()));
        readCommonDataFromParcel(source);
    }

}
