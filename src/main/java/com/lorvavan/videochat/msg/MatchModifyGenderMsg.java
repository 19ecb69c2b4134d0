/*
 * Carries a user's gender change, a uid with previous and current gender strings, between JSON
 * bytes and an Android Parcel. encode puts the three strings into a JSONObject under keys from
 * codec.DecoderHolder.prefs.decode, and the byte[] constructor reads them back. The Parcel
 * constructor reads uid, prev_gender and curr_gender in the same order writeToParcel writes them.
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
@NamedComponent("app:matchautogender")
public class MatchModifyGenderMsg extends BaseContent {
    private String uid;
    private String prev_gender;
    private String curr_gender;

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {

            // putOpt skips a null key or a null value, so a field left null here is missing from
            // the JSON, not stored as null.
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{-8, 82}), uid);

            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}), prev_gender);

            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}), curr_gender);
        } catch (JSONException e) {
        }

        // TextUtils.isEmpty(null) is always true, so this branch never runs and encode() returns null
        if (!TextUtils.isEmpty(null)) {
            byte[] charsetBytes = {};
            byte[] key = {28, 108};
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
     * Returns 0 for every direction; the argument is not read.
     */
    @Override
    public double probabilityOfSend(int direction) {
        return 0;
    }

    @Override
    public double probabilityOfShow(int direction) {
        return 0;
    }

    public String getCurr_gender() {
        return curr_gender;
    }

    public String getPrev_gender() {
        return prev_gender;
    }

    public String getUid() {
        return uid;
    }

    public void setCurr_gender(String curr_gender) {
        this.curr_gender = curr_gender;
    }

    public void setPrev_gender(String prev_gender) {
        this.prev_gender = prev_gender;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This write order must match the read order in the Parcel constructor, or the three
        // strings swap places.
        out.writeString(uid);
        out.writeString(prev_gender);
        out.writeString(curr_gender);
    }

    public static final Creator<MatchModifyGenderMsg> CREATOR = new Creator<MatchModifyGenderMsg>() {
        @Override
        public MatchModifyGenderMsg createFromParcel(Parcel source) {
            return new MatchModifyGenderMsg(source);
        }

        @Override
        public MatchModifyGenderMsg[] newArray(int size) {
            return new MatchModifyGenderMsg[size];
        }
    };

    /**
     * Reads the three strings in writeToParcel's order and stores them through the setters.
     */
    public MatchModifyGenderMsg(Parcel in) {
        setUid(in.readString());
        setPrev_gender(in.readString());
        setCurr_gender(in.readString());
    }

    /**
     * A failure in the charset lookup or in the JSON parse is printed and swallowed before any
     * field is set, so all three fields stay null.
     */
    public MatchModifyGenderMsg(byte[] data) {
        try {
            final String jsonStr = new String(data, codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{127, -108}));
            final JSONObject jsonObject = new JSONObject(jsonStr);

            // optString returns an empty string for a missing key, so a parsed payload without
            // this key gives "" and not null.
            uid = jsonObject.optString(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}));
            prev_gender = jsonObject.optString(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}));
            curr_gender = jsonObject.optString(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
