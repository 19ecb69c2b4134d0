/*
 * Carries a PK win-reward chat message and converts it between three forms: a JSON byte payload,
 * an Android Parcel and a debug string. The byte[] constructor and encode() are a pair. Both build
 * their JSON keys at runtime through DecoderHolder.decoder and their charset name through a masked
 * byte loop, so the two must stay in step for a payload to survive a round trip. writeToParcel and
 * the Parcel constructor, reached through CREATOR, are a second pair tied by field order. Data
 * common to all contents goes through the BaseContent helpers after this class's own fields.
 */
package com.lorvavan.game.pk.pkgame.message;

import android.os.Parcel;
import android.os.Parcelable;

import app.analytics3.ParcelWriter;
import app.text.CommonHelper;
import codec.DecoderHolder;
import com.zalvirix.immsgmodel.BaseContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.route.NamedComponent;

@NamedComponent("app:livepkwinreward")
public class PKGameWinRewardContent extends BaseContent {

    /**
     * Fixed values for type; the class stores type as received and never checks it against these.
     */
    public static final int WIN_TYPE_1 = 1;
    public static final int WIN_TYPE_3 = 3;
    public static final int WIN_TYPE_6 = 6;
    public static final int WIN_TYPE_9 = 9;


    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor exactly: five strings, then type, diamonds
        // and total, then the common data. Swapping any two would shift every later read.
        dest.writeString(this.uid);
        dest.writeString(this.pkid);
        dest.writeString(this.nickname);
        dest.writeString(this.hostDesc);
        dest.writeString(this.audienceDesc);
        ParcelWriter.writeInt(dest, this.type);
        ParcelWriter.writeInt(dest, this.diamonds);
        ParcelWriter.writeInt(dest, this.total);
        // Common data goes last, so readCommonDataFromParcel runs only after the eight fields have
        // been consumed.
        writeCommonDataToParcel(dest);
    }

    public PKGameWinRewardContent() {
    }

    public boolean getBozhuMe() {
        return nBozhuMe;
    }

    public void setBozhuMe(boolean nBozhuMe) {
        this.nBozhuMe = nBozhuMe;
    }

    /**
     * Kept only in memory: neither the parcel nor the JSON path carries it, so copies built by
     * CREATOR or the byte[] constructor start with false.
     */
    private boolean nBozhuMe;

    /**
     * Builds content from a received payload. A failing step leaves the remaining fields at their
     * Java defaults (null strings, zero ints) instead of throwing.
     */
    public PKGameWinRewardContent(byte[] bContent) {
        String str = null;
        try {
            // charset name is stored XOR-masked
            byte[] charsetName = new byte[]{};
            byte[] charsetKey = new byte[]{-86, -17};
            for (int i = 0; i < charsetName.length; i++) {
                charsetName[i] ^= charsetKey[i % charsetKey.length];
            }
            // The charset is given by a name rebuilt at runtime, so an unsupported name surfaces
            // as UnsupportedEncodingException rather than falling back to another charset.
            str = new String(bContent, new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            // str stays null
        }
        try {
            // Only this parse can raise JSONException here; the opt calls below return defaults
            // instead of throwing.
            JSONObject jsonObj = new JSONObject(str);
            // optString yields an empty string when its key is missing, so an absent value ends up
            // as "" rather than null.
            this.uid = jsonObj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{68, -127}));
            this.pkid = jsonObj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            this.nickname = jsonObj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            this.hostDesc = jsonObj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            this.audienceDesc = jsonObj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            // optInt gives 0 for a missing key or a non-numeric value, so type, diamonds and total
            // default to 0.
            this.type = jsonObj.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            this.diamonds = jsonObj.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            this.total = jsonObj.optInt(DecoderHolder.decoder.decode(new byte[]{-26, -32, -26, -18, -2, -53, -5, -18, -1, -32, -4, -21, -31}, new byte[]{}));
            // Common fields are read after this class's own fields, from the same parsed object.
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            // A parse failure is swallowed: the object is still constructed, with every field of
            // this class left unset.
            byte[] bContent1 = new byte[]{};
            byte[] key = new byte[]{-36, -7};
            for (int i = 0; i < bContent1.length; i++) {
                bContent1[i] ^= key[i % key.length];
            }
            String errmsg = new String(bContent1, StandardCharsets.UTF_8);
            String msg = e.getMessage();
        }

    }

    /**
     * Reads in the same order writeToParcel writes; CREATOR uses this constructor.
     */
    public PKGameWinRewardContent(Parcel in) {
        this.uid = in.readString();
        this.pkid = in.readString();
        this.nickname = in.readString();
        this.hostDesc = in.readString();
        this.audienceDesc = in.readString();
        this.type = in.readInt();
        this.diamonds = in.readInt();
        this.total = in.readInt();
        readCommonDataFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so a null string field is
            // omitted. The byte[] constructor then reads it back as "" through optString.
            jsonObj.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{-111, -107}), uid);
            jsonObj.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), pkid);
            jsonObj.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), nickname);
            jsonObj.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), hostDesc);
            jsonObj.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), audienceDesc);
            // The int fields are never null, so these three keys are always present in the output.
            jsonObj.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), type);
            jsonObj.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), diamonds);
            jsonObj.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), total);
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            byte[] bContent = new byte[]{};
            byte[] key = new byte[]{108, 61};
            for (int i = 0; i < bContent.length; i++) {
                bContent[i] ^= key[i % key.length];
            }
            String errmsg = new String(bContent, StandardCharsets.UTF_8);
            String msg = e.getMessage();
        }
        try {
            // charset name is stored XOR-masked
            byte[] charsetName = new byte[]{};
            byte[] charsetKey = new byte[]{103, -49};
            for (int i = 0; i < charsetName.length; i++) {
                charsetName[i] ^= charsetKey[i % charsetKey.length];
            }
            // Both this method and the byte[] constructor must name the same charset, or the bytes
            // will not decode back to the same text.
            return jsonObj.toString().getBytes(new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the charset lookup fails; callers get null, not an empty array.
        return null;
    }

    @Override
    public String toString() {
        // Debug text covering uid, type, pkid, diamonds and total; nickname and the two
        // descriptions are left out. CommonHelper.appendIntChar adds total and then the closing
        // '}'.
        StringBuilder sb = new StringBuilder();
        sb.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(uid).append('\'');
        sb.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(type);
        sb.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(pkid);
        sb.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(diamonds).append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        return CommonHelper.appendIntChar(sb, total, '}');
    }

    @Override
    public double probabilityOfSend(int type) {
        // Returns 1 for every type; the argument is ignored.
        return 1;
    }

    @Override
    public double probabilityOfShow(int type) {
        // Same constant as probabilityOfSend, for every type.
        return 1;
    }


    public String uid;
    public String pkid;
    public String nickname;
    public String hostDesc;
    public String audienceDesc;

    public int type;
    public int diamonds;
    public int total;

    /**
     * Parcelable entry point: createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of nulls.
     */
    public static final Parcelable.Creator<PKGameWinRewardContent> CREATOR = new Parcelable.Creator<PKGameWinRewardContent>() {
        @Override
        public PKGameWinRewardContent createFromParcel(Parcel source) {
            return new PKGameWinRewardContent(source);
        }

        @Override
        public PKGameWinRewardContent[] newArray(int size) {
            return new PKGameWinRewardContent[size];
        }
    };

}
