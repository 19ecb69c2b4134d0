/*
 * Represents a like sent during a video-chat match, holding two string identifiers. The byte-array
 * constructor converts the payload with a charset name from DecoderHolder.decoder, then rebuilds
 * each JSON key by XORing a byte array with a repeating two-byte mask before it looks the field
 * up. The Parcel constructor and writeToParcel move both strings in the same order, and encode
 * adds the current session's user info alongside them. Both probability methods return 1 for every
 * argument.
 */
package com.lorvavan.videochat.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalvirix.immsgmodel.BaseContent;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.route.NamedComponent;
import app.session4.SessionManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@NamedComponent("app:matchlike")
public class VideoChatLikeMsg extends BaseContent {

    private String uid;
    private String vid;

    public VideoChatLikeMsg() {
    }

    /**
     * A charset failure is only logged, and parsing proceeds in its own block. A JSONException
     * there is swallowed and leaves uid and vid null.
     */
    public VideoChatLikeMsg(byte[] data) {
        String jsonStr = null;
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            jsonStr = new String(data, decoder.decode(new byte[]{}, new byte[]{31, 48}));
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // XOR-decode the key names
            byte[] uidKey = {};
            byte[] uidMask = {-119, 10};
            for (int i = 0, k = 0; i < uidKey.length; i++, k++) {
                if (k >= uidMask.length) {
                    k = 0;
                }
                uidKey[i] ^= uidMask[k];
            }
            // optString returns an empty string for an absent key, so once parsing succeeds uid is
            // not null; the same holds for vid below.
            uid = jsonObj.optString(new String(uidKey, StandardCharsets.UTF_8));
            byte[] vidKey = {};
            byte[] vidMask = {31, 13};
            for (int i = 0, k = 0; i < vidKey.length; i++, k++) {
                if (k >= vidMask.length) {
                    k = 0;
                }
                vidKey[i] ^= vidMask[k];
            }
            vid = jsonObj.optString(new String(vidKey, StandardCharsets.UTF_8));
        } catch (JSONException e) {
        }
    }

    @Override
    public double probabilityOfShow(int enterFrom) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int sendFrom) {
        return 1;
    }

    /**
     * Reads uid and then vid, matching the order writeToParcel writes them.
     */
    public VideoChatLikeMsg(Parcel in) {
        setUid(in.readString());
        setVid(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getUid());
        dest.writeString(getVid());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VideoChatLikeMsg> CREATOR = new Parcelable.Creator<VideoChatLikeMsg>() {
        @Override
        public VideoChatLikeMsg createFromParcel(Parcel in) {
            return new VideoChatLikeMsg(in);
        }

        @Override
        public VideoChatLikeMsg[] newArray(int size) {
            return new VideoChatLikeMsg[size];
        }
    };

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
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            jsonObject.putOpt(decoder.decode(new byte[]{}, new byte[]{-21, -38}), uid);
            jsonObject.putOpt(decoder.decode(new byte[]{}, new byte[]{}), vid);
            // Adds the user info from the session held by SessionManager.instance under a third
            // key. putOpt leaves out any of the three entries whose value is null.
            jsonObject.putOpt(decoder.decode(new byte[]{}, new byte[]{}), SessionManager.instance.getSession().userInfo);
        } catch (JSONException e) {
        }
        // data is never assigned, so encode() always returns null
        String data = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                // XOR-decode the charset name
                byte[] charsetName = {};
                byte[] mask = {-104, -123};
                // k resets to 0 at the mask's end, so byte i is XORed with mask[i % 2].
                for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    charsetName[i] ^= mask[k];
                }
                return data.getBytes(new String(charsetName, StandardCharsets.UTF_8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

}
