/*
 * Holds a moderation message about an admin and a target user: two uids, two names, a vid, and
 * integer type and role. There are two serialized forms. encode and the byte[] constructor
 * round-trip the fields as JSON text, using keys from the shared decoder and a charset name
 * decoded from XOR-masked bytes. writeToParcel and the Parcel constructor, reached through
 * CREATOR, round-trip the fields in one fixed order. Both forms put the base class's common data
 * after the seven fields.
 */
package com.galvatix.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.route.NamedComponent;
import app.analytics3.ParcelWriter;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@NamedComponent("app:adminforbidmsgcontent")
public class AdminForbidMsgContent extends BaseContent {
    private String adminName = "";
    private String adminUid = "";
    private String forbidName = "";
    private String forbidUid = "";
    private int role;
    private int type;
    private String vid = "";

    /**
     * Returns 1.0 whatever i is, and probabilityOfShow does the same.
     */
    @Override
    public double probabilityOfSend(int i) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1.0;
    }

    /**
     * Serializes the seven fields plus common data into a JSONObject, then turns its text into
     * bytes with a charset whose name comes from XOR-decoded bytes. If a put throws, the keys
     * written so far stay in the object and the rest, including the common data, are left out, but
     * the partial object is still encoded. If the charset name isn't supported, getBytes throws
     * and null is returned, so callers must handle a null result.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            json.put(decoder.decode(new byte[]{}, new byte[]{105, -106}), this.adminUid);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.adminName);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.forbidUid);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.forbidName);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.vid);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.type);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.role);
            // Stays inside the try, after the puts, so the common data lands in the same object
            // that the byte[] constructor passes to readCommonDataFromJson.
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            // XOR-decode the masked bytes with a repeating mask
            byte[] messageBytes = {};
            byte[] messageMask = {112, -24};
            int length = messageBytes.length;
            int maskLength = messageMask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                messageBytes[i] ^= messageMask[j];
                i++;
                j++;
            }
            new String(messageBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
        try {
            String text = json.toString();
            // The charset name is unmasked the same way, with each byte XORed in place with
            // charsetMask[i % 2].
            byte[] charsetBytes = {};
            byte[] charsetMask = {-23, -51};
            int length = charsetBytes.length;
            int maskLength = charsetMask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                charsetBytes[i] ^= charsetMask[j];
                i++;
                j++;
            }
            return text.getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int describeContents() {
        return 0;
    }

    public int getRole() {
        return this.role;
    }

    public int getType() {
        return this.type;
    }

    public String getVid() {
        return this.vid;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public void setAdminUid(String adminUid) {
        this.adminUid = adminUid;
    }

    public void setForbidName(String forbidName) {
        this.forbidName = forbidName;
    }

    public void setForbidUid(String forbidUid) {
        this.forbidUid = forbidUid;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Writes five strings, then type and role, then the common data. The Parcel constructor must
     * read in exactly this order, because a Parcel carries no field names and any shift misreads
     * every later value.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.adminUid);
        parcel.writeString(this.adminName);
        parcel.writeString(this.forbidUid);
        parcel.writeString(this.forbidName);
        parcel.writeString(this.vid);
        ParcelWriter.writeInt(parcel, this.type);
        ParcelWriter.writeInt(parcel, this.role);
        writeCommonDataToParcel(parcel);
    }

    public String getAdminName() {
        return this.adminName;
    }

    public String getAdminUid() {
        return this.adminUid;
    }

    public String getForbidName() {
        return this.forbidName;
    }

    public String getForbidUid() {
        return this.forbidUid;
    }

    /**
     * Sets all seven fields directly. The argument order puts each uid before its name, the same
     * order that encode and writeToParcel use.
     */
    public AdminForbidMsgContent(String adminUid, String adminName, String forbidUid, String forbidName, String vid, int type, int role) {
        this.adminUid = adminUid;
        this.adminName = adminName;
        this.forbidUid = forbidUid;
        this.forbidName = forbidName;
        this.vid = vid;
        this.type = type;
        this.role = role;
    }

    /**
     * Rebuilds the message from bytes produced by encode. If the charset name is unsupported, text
     * stays null. A missing key leaves the empty string from optString or 0 from optInt. On a
     * JSONException, values set before it are kept and the remaining strings stay at their initial
     * empty string.
     */
    public AdminForbidMsgContent(byte[] bytes) {
        String text = null;
        try {
            byte[] charsetBytes = {};
            byte[] charsetMask = {125, -3};
            int length = charsetBytes.length;
            int maskLength = charsetMask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                charsetBytes[i] ^= charsetMask[j];
                i++;
                j++;
            }
            text = new String(bytes, new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject json = new JSONObject(text);
            StringDecoder decoder = DecoderHolder.decoder;
            setAdminUid(json.optString(decoder.decode(new byte[]{}, new byte[]{27, 25})));
            setAdminName(json.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setForbidUid(json.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setForbidName(json.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setVid(json.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setType(json.optInt(decoder.decode(new byte[]{}, new byte[]{})));
            setRole(json.optInt(decoder.decode(new byte[]{}, new byte[]{})));
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            byte[] messageBytes = {};
            byte[] messageMask = {121, 43};
            int length = messageBytes.length;
            int maskLength = messageMask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                messageBytes[i] ^= messageMask[j];
                i++;
                j++;
            }
            new String(messageBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * Mirrors writeToParcel: five strings, then type, then role, then the common data.
     */
    public AdminForbidMsgContent(Parcel parcel) {
        setAdminUid(parcel.readString());
        setAdminName(parcel.readString());
        setForbidUid(parcel.readString());
        setForbidName(parcel.readString());
        setVid(parcel.readString());
        setType(Integer.valueOf(parcel.readInt()));
        setRole(Integer.valueOf(parcel.readInt()));
        readCommonDataFromParcel(parcel);
    }

    /**
     * Lets Android's Parcelable machinery rebuild single instances through the Parcel constructor,
     * and also build arrays of them.
     */
    public static final Parcelable.Creator<AdminForbidMsgContent> CREATOR = new Parcelable.Creator<AdminForbidMsgContent>() {
        public AdminForbidMsgContent createFromParcel(Parcel parcel) {
            return new AdminForbidMsgContent(parcel);
        }

        public AdminForbidMsgContent[] newArray(int i) {
            return new AdminForbidMsgContent[i];
        }
    };
}
