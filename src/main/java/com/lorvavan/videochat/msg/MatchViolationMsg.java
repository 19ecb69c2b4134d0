/*
 * Carries a match-verification message with two string fields and two int fields, and moves them
 * between a JSON byte payload, an Android Parcel and a text form. The byte-array constructor
 * parses incoming JSON, getting its charset and key names from the shared DecoderHolder.decoder.
 * The Parcel constructor and writeToParcel mirror each other field by field, and CREATOR routes
 * incoming parcels to that constructor. probabilityOfShow and probabilityOfSend both return 0 for
 * every argument.
 */
package com.lorvavan.videochat.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalvirix.immsgmodel.BaseContent;

import app.text.CommonHelper;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.route.NamedComponent;
import app.analytics3.ParcelWriter;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@NamedComponent("app:matchverify")
public class MatchViolationMsg extends BaseContent {

    private String uid;
    private String vid;
    private int type;
    private int reason;

    public MatchViolationMsg() {
    }

    /**
     * Turns the bytes into a string using a charset name from the decoder, then parses that string
     * as a JSON object. optString yields an empty string and optInt yields 0 for absent keys, so a
     * payload that lacks a field still produces an object. On an unknown charset or malformed JSON
     * the stack trace is printed and the fields keep their defaults: null for the strings and 0
     * for the ints.
     */
    public MatchViolationMsg(byte[] data) {
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            String jsonStr = new String(data, decoder.decode(new byte[]{}, new byte[]{28, 103}));
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            JSONObject jsonObj = new JSONObject(jsonStr);
            uid = jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            vid = jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            type = jsonObj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            reason = jsonObj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 whatever enterFrom is, and probabilityOfSend below does the same for sendFrom.
     */
    @Override
    public double probabilityOfShow(int enterFrom) {
        return 0;
    }

    @Override
    public double probabilityOfSend(int sendFrom) {
        return 0;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: uid, vid, type, reason.
     * Reordering one side without the other shifts every later value into the wrong field.
     */
    public MatchViolationMsg(Parcel in) {
        setUid(in.readString());
        setVid(in.readString());
        setType(in.readInt());
        setReason(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getUid());
        dest.writeString(getVid());
        // The ints are written through ParcelWriter.writeInt, while the constructor reads them
        // back with Parcel.readInt, so these two positions must stay in step with that reader.
        ParcelWriter.writeInt(dest, getType());
        ParcelWriter.writeInt(dest, getReason());
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor and allocates typed arrays for newArray.
     */
    public static final Parcelable.Creator<MatchViolationMsg> CREATOR = new Parcelable.Creator<MatchViolationMsg>() {
        @Override
        public MatchViolationMsg createFromParcel(Parcel in) {
            return new MatchViolationMsg(in);
        }

        @Override
        public MatchViolationMsg[] newArray(int size) {
            return new MatchViolationMsg[size];
        }
    };

    public int getReason() {
        return reason;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public byte[] encode() {
        // putOpt skips a pair whose value is null, so a null uid or vid leaves that key out of the
        // object.
        JSONObject jsonObject = new JSONObject();
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            jsonObject.putOpt(decoder.decode(new byte[]{}, new byte[]{105, -27}), uid);
            jsonObject.putOpt(decoder.decode(new byte[]{}, new byte[]{}), vid);
            jsonObject.putOpt(decoder.decode(new byte[]{}, new byte[]{}), type);
            jsonObject.putOpt(decoder.decode(new byte[]{}, new byte[]{}), reason);
        } catch (JSONException e) {
        }
        // data is never assigned, so encode() always returns null
        String data = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                // XOR-decode the charset name
                byte[] charsetName = {};
                byte[] mask = {14, -22};
                // k resets to 0 once it reaches the mask length, so the two-byte mask repeats:
                // byte 0 uses mask[0], byte 1 uses mask[1], and byte 2 uses mask[0] again.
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
        // Builds text that ends with '}'. Decoder-supplied labels alternate with vid and uid, each
        // followed by a single quote, and then type. The final helper receives reason and the
        // closing brace, and its result is returned.
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(vid).append('\'');
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(uid).append('\'');
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(type);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        return CommonHelper.appendIntChar(builder, reason, '}');
    }
}
