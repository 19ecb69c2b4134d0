/*
 * Carries a match-conversion accept message, four string ids plus an int flag, between JSON bytes
 * and an Android Parcel. encode builds a JSONObject from the fields under keys returned by
 * codec.DecoderHolder.prefs.decode. The byte[] constructor parses that JSON back with optString
 * and optInt. writeToParcel and the Parcel constructor must move the four strings in one shared
 * order.
 */
package com.lorvavan.videochat.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.text.TextUtils;

import com.zalvirix.immsgmodel.BaseContent;

import app.route.NamedComponent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@NamedComponent("app:matchconvertaccept")
public class MatchConvertCallMsg extends BaseContent {

    private String tuid;
    private String uid;
    private String vid;
    private String mrid;
    private int already_accept_con;

    public MatchConvertCallMsg() {
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt does nothing when the key or the value is null, so a string field that was
            // never set is left out of the JSON instead of being written as null.
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{-84, -69}), uid);
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}), tuid);
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}), vid);
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}), mrid);
            // uid is put a second time here, under the key this decode call returns; JSONObject
            // keeps one value per key, so a repeated key keeps the later put.
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}), uid);
            // The int is boxed to an Integer, so only a null key can keep it out of the object.
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}), already_accept_con);
        } catch (JSONException e) {
        }

        // TextUtils.isEmpty(null) is always true, so this branch never runs and encode() returns null
        if (!TextUtils.isEmpty(null)) {
            byte[] charsetBytes = {};
            byte[] key = {54, 62};
            // k runs through the key and resets to 0 at its length, so with this two-byte key the
            // bytes at i = 0, 1, 2 are XORed with key[0], key[1], key[0].
            for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                charsetBytes[i] ^= key[k];
            }
            try {
                return ((String) null).getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns 1 for every direction; the argument is not read.
     */
    @Override
    public double probabilityOfSend(int direction) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int direction) {
        return 1;
    }

    public int getAlready_accept_con() {
        return already_accept_con;
    }

    public String getMrid() {
        return mrid;
    }

    public String getTuid() {
        return tuid;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public void setAlready_accept_con(int already_accept_con) {
        this.already_accept_con = already_accept_con;
    }

    public void setMrid(String mrid) {
        this.mrid = mrid;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Strings are written in the order uid, vid, mrid, tuid, the exact order the Parcel
        // constructor reads them; changing one side alone shifts every field into the wrong slot.
        out.writeString(uid);
        out.writeString(vid);
        out.writeString(mrid);
        out.writeString(tuid);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances; it hands each Parcel to the
     * Parcel constructor.
     */
    public static final Creator<MatchConvertCallMsg> CREATOR = new Creator<MatchConvertCallMsg>() {
        @Override
        public MatchConvertCallMsg createFromParcel(Parcel source) {
            return new MatchConvertCallMsg(source);
        }

        @Override
        public MatchConvertCallMsg[] newArray(int size) {
            return new MatchConvertCallMsg[size];
        }
    };

    public MatchConvertCallMsg(Parcel in) {
        setUid(in.readString());
        setVid(in.readString());
        setMrid(in.readString());
        setTuid(in.readString());

    }

    /**
     * The charset used to turn data into text comes from a decode call; if that charset is
     * unsupported, the exception is printed and jsonStr stays null.
     */
    public MatchConvertCallMsg(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{-104, -13}));
            // These two decode results are discarded.
            codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{});
            codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // A JSONException is swallowed, leaving any field not yet assigned at null or 0;
            // optString gives an empty string and optInt gives 0 for a key that is absent.
            JSONObject jsonObject = new JSONObject(jsonStr);
            tuid = jsonObject.optString(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{80, 1}));

            uid = jsonObject.optString(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}));
            vid = jsonObject.optString(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}));
            mrid = jsonObject.optString(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}));
            already_accept_con = jsonObject.optInt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}));


        } catch (JSONException e) {
        }
    }


}
