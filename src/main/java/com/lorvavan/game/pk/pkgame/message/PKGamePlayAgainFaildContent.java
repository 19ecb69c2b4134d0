/*
 * Carries a set of user fields (ids, nickname, avatar URL, level, sex, diamonds, watch count,
 * verified flag) in three forms: JSON bytes, an Android Parcel, and readable text. The byte[]
 * constructor and encode both convert between bytes and text using a charset name built at run
 * time by XOR over byte arrays. They take JSON keys from DecoderHolder.INSTANCE, and both hand
 * BaseContent's common data to its helpers after this class's own fields. The Parcel constructor
 * and writeToParcel must keep the same field order. Both probability methods return 1.0 for any
 * argument.
 */
package com.lorvavan.game.pk.pkgame.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import codec.StringDecoder;

import codec.DecoderHolder;

import app.text.CommonHelper;

import app.analytics3.ParcelWriter;

import app.route.NamedComponent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@NamedComponent("app:livepkretryrejectmsg")
public class PKGamePlayAgainFaildContent extends BaseContent {
    /**
     * Android uses this to rebuild the message from a Parcel. Each call goes through the Parcel
     * constructor. newArray returns an array of the requested size whose slots are all null.
     */
    public static final Parcelable.Creator<PKGamePlayAgainFaildContent> CREATOR = new Parcelable.Creator<PKGamePlayAgainFaildContent>() {
        @Override
        public PKGamePlayAgainFaildContent createFromParcel(Parcel source) {
            return new PKGamePlayAgainFaildContent(source);
        }

        @Override
        public PKGamePlayAgainFaildContent[] newArray(int size) {
            return new PKGamePlayAgainFaildContent[size];
        }
    };
    private String headurl;
    private int is_verified;
    private int sex;
    private int watchnum;
    private String vid;
    private String uid;
    private String nickname;

    private int level;
    private int diamonds;

    public PKGamePlayAgainFaildContent() {
    }

    public PKGamePlayAgainFaildContent(byte[] data) {
        // text stays null if the charset name below is not supported, because that exception is
        // caught and ignored. The null then reaches the JSON parse.
        String text = null;
        try {
            byte[] nameData = {};
            byte[] nameKey = {-30, -39};
            // The key index wraps back to 0 once it reaches the key length. With 5 data bytes and
            // a 2-byte key, the key indices used are 0, 1, 0, 1, 0.
            int dataLength = nameData.length;
            int keyLength = nameKey.length;
            int i = 0;
            int keyIndex = 0;
            // XOR the data with the repeating key
            while (i < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                nameData[i] ^= nameKey[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(nameData, charset);
            // String(byte[], String) throws UnsupportedEncodingException when the charset name is
            // unknown, which leads to the catch just below.
            text = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
        }
        try {
            // A JSONException here is caught, and the user fields keep their defaults: null
            // strings and zero ints.
            JSONObject jsonObject = new JSONObject(text);
            byte[] keyData = {};
            byte[] key = {23, -96};
            StringDecoder decoder = DecoderHolder.INSTANCE;
            // Missing string keys give optString's non-null default, and missing int keys below
            // give 0.
            this.vid = jsonObject.optString(decoder.decode(keyData, key));
            this.uid = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.nickname = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.headurl = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.level = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.sex = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.diamonds = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.watchnum = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.is_verified = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            // Common data is read only after every field of this class. It is skipped entirely if
            // the parse throws first.
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            byte[] messageData = {};
            byte[] messageKey = {-97, 99};
            int dataLength = messageData.length;
            int keyLength = messageKey.length;
            int i = 0;
            int keyIndex = 0;
            // XOR the data with the repeating key
            while (i < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                messageData[i] ^= messageKey[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(messageData, charset);
            e.getMessage();
        }
    }

    /**
     * Reads must follow writeToParcel exactly: four strings, then five ints, then common data.
     * Swapping any two writes, such as level and sex, would silently swap their values on the
     * reading side.
     */
    public PKGamePlayAgainFaildContent(Parcel in) {
        this.vid = in.readString();
        this.uid = in.readString();
        this.nickname = in.readString();
        this.headurl = in.readString();
        this.level = Integer.valueOf(in.readInt());
        this.sex = Integer.valueOf(in.readInt());
        this.diamonds = Integer.valueOf(in.readInt());
        this.watchnum = Integer.valueOf(in.readInt());
        this.is_verified = Integer.valueOf(in.readInt());
        // Comes last to match writeCommonDataToParcel, which is the final write in writeToParcel.
        readCommonDataFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled form contains no file descriptors.
        return 0;
    }

    @Override
    public byte[] encode() {
        // Builds the same fields in the same order as the byte[] constructor reads them, then adds
        // the common data. If a put throws, the fields already added stay in the object, and it is
        // still converted below.
        JSONObject jsonObj = new JSONObject();
        try {
            byte[] keyData = {};
            byte[] key = {-79, 45};
            StringDecoder decoder = DecoderHolder.INSTANCE;
            jsonObj.put(decoder.decode(keyData, key), this.vid);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), this.uid);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), this.nickname);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), this.headurl);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), this.level);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), this.sex);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), this.diamonds);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), this.watchnum);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), this.is_verified);
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            byte[] messageData = {};
            byte[] messageKey = {-121, -23};
            int dataLength = messageData.length;
            int keyLength = messageKey.length;
            int i = 0;
            int keyIndex = 0;
            // XOR the data with the repeating key
            while (i < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                messageData[i] ^= messageKey[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(messageData, charset);
            e.getMessage();
        }
        try {
            String json = jsonObj.toString();
            byte[] nameData = {};
            byte[] nameKey = {-118, -59};
            int dataLength = nameData.length;
            int keyLength = nameKey.length;
            int i = 0;
            int keyIndex = 0;
            // XOR the data with the repeating key
            while (i < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                nameData[i] ^= nameKey[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The charset name is built by the same wrap-around XOR as in the constructor.
            // getBytes(String) throws UnsupportedEncodingException for an unknown name.
            return json.getBytes(new String(nameData, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Callers of encode must allow for a null result when the charset cannot be resolved.
            return null;
        }
    }

    public int getDiamonds() {
        return this.diamonds;
    }

    public String getHeadurl() {
        return this.headurl;
    }

    public int getIs_verified() {
        return this.is_verified;
    }

    public int getLevel() {
        return this.level;
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getSex() {
        return this.sex;
    }

    public String getUid() {
        return this.uid;
    }

    public String getVid() {
        return this.vid;
    }

    public int getWatchnum() {
        return this.watchnum;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setHeadurl(String str) {
        this.headurl = str;
    }

    public void setIs_verified(int is_verified) {
        this.is_verified = is_verified;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String str) {
        this.nickname = str;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUid(String str) {
        this.uid = str;
    }

    public void setVid(String str) {
        this.vid = str;
    }

    public void setWatchnum(int watchnum) {
        this.watchnum = watchnum;
    }

    @Override
    public String toString() {
        // Labels come from the decoder. String values are closed with a single quote and numbers
        // are left bare. The output ends with CommonHelper.appendIntChar applied to watchnum and a
        // closing brace, and is_verified is not written.
        StringBuilder sb = new StringBuilder();
        byte[] data = {};
        StringDecoder decoder = DecoderHolder.INSTANCE;
        sb.append(decoder.decode(data, new byte[]{}));
        sb.append(this.vid);
        sb.append('\'');
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.uid);
        sb.append('\'');
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.nickname);
        sb.append('\'');
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.headurl);
        sb.append('\'');
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.level);
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.sex);
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.diamonds);
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        return CommonHelper.appendIntChar(sb, this.watchnum, '}');
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go first, then ints, then common data. This is the order the Parcel constructor
        // reads them back in.
        dest.writeString(this.vid);
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.headurl);
        // Each ParcelWriter.writeInt must pair with one in.readInt on the reading side, in the
        // same position.
        ParcelWriter.writeInt(dest, this.level);
        ParcelWriter.writeInt(dest, this.sex);
        ParcelWriter.writeInt(dest, this.diamonds);
        ParcelWriter.writeInt(dest, this.watchnum);
        ParcelWriter.writeInt(dest, this.is_verified);
        writeCommonDataToParcel(dest);
    }

    @Override
    public double probabilityOfSend(int messageType) {
        // The result is 1.0 whatever message type is passed.
        return 1.0d;
    }

    @Override
    public double probabilityOfShow(int botType) {
        // The result is 1.0 whatever bot type is passed.
        return 1.0d;
    }
}
