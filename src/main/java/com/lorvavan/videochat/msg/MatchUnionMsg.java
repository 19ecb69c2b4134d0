/*
 * Carries a union message, a user id, a union id and name, and an int type, in three forms. encode
 * and the byte[] constructor handle JSON bytes, toString and the static toMessage handle a JSON
 * string, and writeToParcel with the Parcel constructor handles an Android Parcel. Every JSON key
 * comes from a codec.DecoderHolder.prefs.decode call. Each parse uses optString and optInt, so a
 * missing key gives an empty string or 0.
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

import app.analytics3.ParcelWriter;

@SuppressLint("ParcelCreator")
@NamedComponent("app:union")
public class MatchUnionMsg extends BaseContent {
    private String uid;
    private String unionId;
    private String unionName;
    private int type;


    /**
     * toMessage starts from this constructor and then fills the fields directly.
     */
    public MatchUnionMsg() {

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips a null key or value, so unset strings are left out; type is boxed and
            // written unless its key is null.
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{94, -92}), uid);
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}), unionId);
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}), unionName);
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}), type);
        } catch (JSONException e) {
        }

        // TextUtils.isEmpty(null) is always true, so this branch never runs and encode() returns null
        if (!TextUtils.isEmpty(null)) {
            byte[] charsetBytes = {};
            byte[] key = {-4, -56};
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

    /**
     * Null or empty input returns null. Any other input returns a message object, even malformed
     * JSON, in which case the exception is printed and all fields keep null or 0.
     */
    public static MatchUnionMsg toMessage(String messageJson) {
        if (TextUtils.isEmpty(messageJson)) return null;
        MatchUnionMsg msg = new MatchUnionMsg();
        try {
            JSONObject object = new JSONObject(messageJson);
            msg.uid = object.optString(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{52, -127}));
            msg.unionId = object.optString(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}));
            msg.unionName = object.optString(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}));
            // optInt returns 0 when the type key is absent or not numeric.
            msg.type = object.optInt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUnionName() {
        return unionName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    /**
     * Builds a fresh JSONObject on each call from the same four fields. Since putOpt drops null
     * strings, an object with no strings set prints only its type entry.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{47, -64}), uid);
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}), unionId);
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}), unionName);
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}), type);
        } catch (JSONException e) {

        }
        return jsonObject.toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uid);
        out.writeString(unionId);
        out.writeString(unionName);
        // type goes through ParcelWriter.writeInt and the Parcel constructor reads it back with
        // readInt, after the three strings in this order.
        ParcelWriter.writeInt(out, type);
    }

    /**
     * Parcelable needs this static CREATOR; it passes each Parcel to the Parcel constructor.
     */
    public static final Creator<MatchUnionMsg> CREATOR = new Creator<MatchUnionMsg>() {
        @Override
        public MatchUnionMsg createFromParcel(Parcel source) {
            return new MatchUnionMsg(source);
        }

        @Override
        public MatchUnionMsg[] newArray(int size) {
            return new MatchUnionMsg[size];
        }
    };

    /**
     * Reads uid, unionId, unionName and type in the order writeToParcel writes them.
     */
    public MatchUnionMsg(Parcel in) {
        setUid(in.readString());
        setUnionId(in.readString());
        setUnionName(in.readString());
        setType(in.readInt());
    }

    /**
     * If the charset lookup or the JSON parse fails, the exception is printed and swallowed,
     * leaving strings null and type 0.
     */
    public MatchUnionMsg(byte[] data) {
        try {
            final String jsonStr = new String(data, codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{21, 80}));
            // These two decode results are discarded.
            codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{});
            codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{});
            final JSONObject jsonObject = new JSONObject(jsonStr);

            uid = jsonObject.optString(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}));
            unionId = jsonObject.optString(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}));
            unionName = jsonObject.optString(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}));
            type = jsonObject.optInt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
