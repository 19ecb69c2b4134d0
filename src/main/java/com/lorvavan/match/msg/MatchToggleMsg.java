/*
 * Carries a match toggle payload of uid, vid and mrid plus an isRobot flag, which can be read from
 * a Parcel or from JSON bytes and written back to both. The byte constructor decodes the bytes to
 * JSON text, taking its charset name and key names from DecoderHolder.decoder, then reads three
 * string keys. encode writes uid, vid and, under the third key, the current session id from
 * SessionManager rather than the mrid field. isRobot is reached only through its getter and
 * setter.
 */
package com.lorvavan.match.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalvirix.immsgmodel.BaseContent;

import codec.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.route.NamedComponent;
import app.session4.SessionManager;
import codec.DecoderHolder;

@SuppressLint("ParcelCreator")
@NamedComponent("app:matchtoggle")
public class MatchToggleMsg extends BaseContent {

    private String uid;
    private String vid;
    private String mrid;
    private int isRobot;

    public MatchToggleMsg() {
    }

    public int getIsRobot() {
        return isRobot;
    }

    public void setIsRobot(int isRobot) {
        this.isRobot = isRobot;
    }

    public String getMrid() {
        return mrid;
    }

    public void setMrid(String mrid) {
        this.mrid = mrid;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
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
    public void writeToParcel(Parcel dest, int flags) {
        // Writes uid, vid and mrid in the order the Parcel constructor reads them; isRobot is not
        // written, so an object rebuilt from the Parcel has isRobot 0.
        dest.writeString(this.uid);
        dest.writeString(this.vid);
        dest.writeString(this.mrid);
    }

    public static final Parcelable.Creator<MatchToggleMsg> CREATOR = new Parcelable.Creator<MatchToggleMsg>() {
        @Override
        public MatchToggleMsg createFromParcel(Parcel source) {
            return new MatchToggleMsg(source);
        }

        @Override
        public MatchToggleMsg[] newArray(int size) {
            return new MatchToggleMsg[size];
        }
    };

    public MatchToggleMsg(Parcel in) {
        this.setUid(in.readString());
        this.setVid(in.readString());
        this.setMrid(in.readString());
    }

    public MatchToggleMsg(byte[] data) {
        String json = null;
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            json = new String(data, decoder.decode(new byte[]{}, new byte[]{53, -14}));
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // A JSONException here is swallowed and leaves uid, vid and mrid null; keys that are
            // merely absent become empty strings through optString.
            JSONObject jsonObject = new JSONObject(json);
            // The decoder is fetched again because the earlier local is scoped to the previous try
            // block.
            StringDecoder decoder = DecoderHolder.decoder;
            uid = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{-116, -60}));
            vid = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            mrid = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObject = new JSONObject();
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            jsonObject.putOpt(decoder.decode(new byte[]{}, new byte[]{-57, -41}), uid);
            jsonObject.putOpt(decoder.decode(new byte[]{}, new byte[]{}), vid);
            // The session is read when encode runs, so the bytes carry whatever session
            // SessionManager holds at that moment; putOpt skips any null value.
            jsonObject.putOpt(decoder.decode(new byte[]{}, new byte[]{}), SessionManager.instance.getSession().sessionId);
        } catch (JSONException e) {

        }
        String json = null;
        json = jsonObject.toString();
        // The JSON string is normally at least "{}", so null comes back mainly when getBytes
        // rejects the charset name.
        if (!TextUtils.isEmpty(json)) {
            try {
                // XOR-decode the charset name
                byte[] charsetName = {};
                byte[] mask = {59, -103};
                // The mask index j cycles 0, 1, 0, 1 over the charset bytes, wrapping each time it
                // reaches the mask length of two.
                for (int i = 0, j = 0; i < charsetName.length; i++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    charsetName[i] ^= mask[j];
                }
                return json.getBytes(new String(charsetName, StandardCharsets.UTF_8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public double probabilityOfSend(int type) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1;
    }
}
