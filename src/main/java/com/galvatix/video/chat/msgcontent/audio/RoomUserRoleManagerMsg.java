/*
 * Carries a chat-room member's identity (user id, short id, image, name, sex) and an integer role,
 * and moves it across two forms. encode() and the byte-array constructor turn it into and out of
 * JSON bytes, with keys produced at run time by the shared DecoderHolder.decoder and a charset
 * name built at run time. writeToParcel() and the Parcel constructor used by CREATOR handle the
 * Parcel form. Both pairs treat the fields in the same order and append the base class's common
 * data last, so each writer must stay in step with its reader.
 */
package com.galvatix.video.chat.msgcontent.audio;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import codec.CrashPreferences;

import codec.DecoderHolder;

import app.analytics3.ParcelWriter;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.route.NamedComponent;

@NamedComponent(value = "app:managermsgcontent")
public class RoomUserRoleManagerMsg extends BaseContent {
    /**
     * The string fields start as "" rather than null, so encode() before any setter writes empty
     * strings; the setters themselves accept null, and the Parcel constructor passes through
     * whatever readString returns.
     */
    private String userId = "";
    private String shortId = "";
    private String userImage = "";
    private String userName = "";
    /**
     * sex and role default to 0 and are stored as given, with no range check in this class.
     */
    private int sex;
    private int role;

    public RoomUserRoleManagerMsg() {
    }

    @Override
    public byte[] encode() {
        // If a put throws, the catch swallows it and the keys already added stay in the object, so
        // the second try still converts that partial object to bytes.
        JSONObject jsonObject = new JSONObject();
        try {
            byte[] encoded = {};
            byte[] key = {86, -9};
            CrashPreferences decoder = DecoderHolder.decoder;
            // Each key here must equal the key the byte-array constructor reads for the same
            // field, or a round trip leaves that field at its empty default.
            jsonObject.put(decoder.decode(encoded, key), userId);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), shortId);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), userImage);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), sex);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), userName);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), role);
            // Base-class data goes in after this class's own fields, mirroring
            // readCommonDataFromJson at the end of the byte-array constructor.
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            // XOR-decode the obfuscated message; the result is unused
            byte[] message = {};
            byte[] key = {-82, 124};
            int length = message.length;
            int keyLength = key.length;
            int keyPos = 0;
            int pos = 0;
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
        try {
            String json = jsonObject.toString();
            // XOR-decode the obfuscated charset name
            byte[] encoded = {};
            byte[] key = {-27, 80};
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
            // getBytes with a charset name throws UnsupportedEncodingException if the runtime does
            // not know the name, and the catch below then makes encode() return null.
            return json.getBytes(new String(encoded, charset));
        } catch (UnsupportedEncodingException e) {
            // XOR-decode the obfuscated message; the result is unused
            byte[] message = {};
            byte[] key = {100, 28};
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
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (userId, shortId, userImage, sex, userName, role, then common data) must
        // match the Parcel constructor exactly; adding or moving one write without the matching
        // read shifts every later value.
        dest.writeString(userId);
        dest.writeString(shortId);
        dest.writeString(userImage);
        ParcelWriter.writeInt(dest, sex);
        dest.writeString(userName);
        ParcelWriter.writeInt(dest, role);
        writeCommonDataToParcel(dest);
    }

    public static final Parcelable.Creator<RoomUserRoleManagerMsg> CREATOR = new Parcelable.Creator<RoomUserRoleManagerMsg>() {
        @Override
        public RoomUserRoleManagerMsg createFromParcel(Parcel in) {
            return new RoomUserRoleManagerMsg(in);
        }

        @Override
        public RoomUserRoleManagerMsg[] newArray(int size) {
            return new RoomUserRoleManagerMsg[size];
        }
    };


    /**
     * 0 declares no special objects such as file descriptors in the parcelled data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public RoomUserRoleManagerMsg(byte[] data) {
        String jsonString;
        try {
            // XOR-decode the obfuscated charset name
            byte[] encoded = {};
            byte[] key = {-13, -67};
            int length = encoded.length;
            int keyLength = key.length;
            int keyPos = 0;
            int pos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(encoded, charset);
            // If the charset name is unknown, the catch below sets jsonString to null before the
            // JSON step runs.
            jsonString = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            // XOR-decode the obfuscated message; the result is unused
            byte[] message = {};
            byte[] key = {-80, 83};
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
            jsonString = null;
        }
        try {
            // Only unparsable text throws here; optString returns "" and optInt returns 0 for a
            // missing key, so partial JSON still fills every field and reaches
            // readCommonDataFromJson.
            JSONObject jsonObject = new JSONObject(jsonString);
            byte[] encoded = {};
            byte[] key = {106, 113};
            CrashPreferences decoder = DecoderHolder.decoder;
            // Setters run in the same field order as encode() writes the keys, though for JSON
            // only the key names matter, not the order.
            setUserId(jsonObject.optString(decoder.decode(encoded, key)));
            setShortId(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setUserImage(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setSex(jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
            setUserName(jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setRole(jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})));
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            // XOR-decode the obfuscated message; the result is unused
            byte[] message = {};
            byte[] key = {-27, -77};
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

    public RoomUserRoleManagerMsg(Parcel in) {
        // Reads must stay in the order writeToParcel uses; each readString or readInt consumes the
        // next value in sequence, so a mismatch assigns data to the wrong field.
        setUserId(in.readString());
        setShortId(in.readString());
        setUserImage(in.readString());
        setSex(in.readInt());
        setUserName(in.readString());
        setRole(in.readInt());
        readCommonDataFromParcel(in);
    }

    /**
     * Both probabilities are 1 regardless of screen width.
     */
    @Override
    public double probabilityOfShow(int screenWidthDp) {
        return 1D;
    }

    @Override
    public double probabilityOfSend(int screenWidthDp) {
        return 1D;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getShortId() {
        return shortId;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
