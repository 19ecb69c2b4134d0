/*
 * Models the end of a video-chat match room, holding two user identifiers and a room identifier as
 * strings. The byte-array constructor first turns the payload into text with a charset name from
 * DecoderHolder.decoder, then in a separate step reads the three fields from a nested JSON object.
 * writeToParcel and the Parcel constructor carry the same three strings in the same order. encode
 * fills a JSON object with the fields, and toString renders them through ViewUtils.appendChars;
 * both probability methods return 1 for every argument.
 */
package com.lorvavan.videochat.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalvirix.immsgmodel.BaseContent;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.bridge.ViewUtils;
import app.route.NamedComponent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@NamedComponent("app:matchroomend")
public class VideoChatEndMsg extends BaseContent {

    private String uid;
    private String vid;
    private String mrid;

    public VideoChatEndMsg() {
    }

    /**
     * Conversion and parsing sit in separate try blocks, so a charset failure is only logged and
     * parsing still runs on whatever jsonStr holds. The fields come from an object nested under a
     * decoder-supplied key, not from the top level. optString gives an empty string for a missing
     * field, and a swallowed JSONException leaves all three fields null.
     */
    public VideoChatEndMsg(byte[] data) {
        String jsonStr = null;
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            jsonStr = new String(data, decoder.decode(new byte[]{}, new byte[]{-82, -12}));
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            StringDecoder decoder = DecoderHolder.decoder;
            JSONObject jsonObj = jsonObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{30, -72}));
            uid = jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            vid = jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            mrid = jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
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
     * Reads uid, vid and mrid in the same order writeToParcel writes them, so both sides must
     * change together.
     */
    public VideoChatEndMsg(Parcel in) {
        setUid(in.readString());
        setVid(in.readString());
        setMrid(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getUid());
        dest.writeString(getVid());
        dest.writeString(getMrid());
    }

    /**
     * Returning 0 declares that the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VideoChatEndMsg> CREATOR = new Parcelable.Creator<VideoChatEndMsg>() {
        @Override
        public VideoChatEndMsg createFromParcel(Parcel in) {
            return new VideoChatEndMsg(in);
        }

        @Override
        public VideoChatEndMsg[] newArray(int size) {
            return new VideoChatEndMsg[size];
        }
    };

    public String getMrid() {
        return mrid;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public void setMrid(String mrid) {
        this.mrid = mrid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }


    @Override
    public byte[] encode() {
        // uid is stored twice, under the first and fourth decoder-supplied keys. putOpt omits any
        // pair whose value is null.
        JSONObject jsonObject = new JSONObject();
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            jsonObject.putOpt(decoder.decode(new byte[]{}, new byte[]{-40, -14}), uid);
            jsonObject.putOpt(decoder.decode(new byte[]{}, new byte[]{}), vid);
            jsonObject.putOpt(decoder.decode(new byte[]{}, new byte[]{}), mrid);
            jsonObject.putOpt(decoder.decode(new byte[]{}, new byte[]{}), uid);
        } catch (JSONException e) {
        }
        // data is never assigned, so encode() always returns null
        String data = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                // XOR-decode the charset name
                byte[] charsetName = {};
                byte[] mask = {-85, 77};
                // k wraps to 0 at the mask length, so the mask bytes are applied cyclically:
                // mask[0], mask[1], mask[0], and so on.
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


    @Override
    public String toString() {
        // Appends decoder-supplied labels with uid and vid, each followed by a single quote. mrid,
        // a quote and the closing '}' are then passed to ViewUtils.appendChars, and its result is
        // returned.
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        builder.append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(uid).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(vid).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}));
        return ViewUtils.appendChars(builder, mrid, '\'', '}');
    }
}
