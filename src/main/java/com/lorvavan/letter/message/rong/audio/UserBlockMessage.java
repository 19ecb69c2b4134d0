/*
 * Carries a notice about one user, the operator, acting on another, the target, as six strings: an
 * id, a name and an image URL for each. Instances are built from a JSON byte payload, a JSON
 * string or a Parcel. encode turns the fields back into JSON bytes, and writeToParcel flattens
 * them. The JSON keys are produced at run time by DecoderHolder.stringDecoder. Whether the message
 * is shown or sent depends only on whether a positive delete duration is given.
 */
package com.lorvavan.letter.message.rong.audio;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import app.bridge.ViewUtils;

import codec.DecoderHolder;

import app.route.NamedComponent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@NamedComponent("chat:userblockmessage")
@SuppressLint("ParcelCreator")
public class UserBlockMessage extends BaseContent {

    /**
     * Each field is null until it is set; JSON input gives an empty string instead when its key is
     * absent, because optString returns "" for missing keys.
     */
    private String operatorUserId;
    private String operatorName;
    private String operatorImageUrl;
    private String targetUserId;
    private String targetUserName;
    private String targetUserImageUrl;

    /**
     * Leaves all six fields null until the setters are used.
     */
    public UserBlockMessage() {
    }

    /**
     * Turns the raw bytes into text using a charset whose name is rebuilt at run time, then reads
     * that text as JSON through the setters; both steps only log their failures and never throw.
     */
    public UserBlockMessage(byte[] data) {
        // Declared outside the first try so the JSON step can read it; it stays null if the
        // charset step throws.
        String jsonstr = null;
        try {
            // XOR-decode the charset name
            byte[] typedArray = new byte[0];
            byte[] key = {-46, -83};
            int keyIndex = 0;
            // keyIndex wraps back to 0 after the last key byte, so byte i is XORed with key[i %
            // 2].
            for (int i = 0; i < typedArray.length; i++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                typedArray[i] ^= key[keyIndex];
            }
            String dstStr = new String(typedArray, StandardCharsets.UTF_8);
            // Throws UnsupportedEncodingException when the rebuilt name is not a charset the
            // runtime knows; the catch below only prints the trace.
            jsonstr = new String(data, dstStr);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // A parse failure is only logged, so every field keeps the value it had, null here.
        try {
            JSONObject json = new JSONObject(jsonstr);

            // Each key string comes from stringDecoder; a key missing from the JSON yields an
            // empty string, not null.
            setOperatorUserId(json.optString(DecoderHolder.stringDecoder.decode(new byte[0], new byte[] {-5, 65})));
            setOperatorName(json.optString(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0])));
            setOperatorImageUrl(json.optString(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0])));
            setTargetUserId(json.optString(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0])));
            setTargetUserName(json.optString(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0])));
            setTargetUserImageUrl(json.optString(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0])));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the six strings in the same order writeToParcel writes them; changing either order
     * alone would put values into the wrong fields.
     */
    public UserBlockMessage(Parcel in) {
        setOperatorUserId(in.readString());
        setOperatorName(in.readString());
        setOperatorImageUrl(in.readString());
        setTargetUserId(in.readString());
        setTargetUserName(in.readString());
        setTargetUserImageUrl(in.readString());
    }

    /**
     * The parameter holds the whole JSON text, not a single id. Fields are assigned directly
     * rather than through the setters, and a parse error is swallowed, which leaves all six fields
     * null.
     */
    public UserBlockMessage(String operatorUserId) {
        try {
            JSONObject json = new JSONObject(operatorUserId);

            this.operatorUserId = json.optString(DecoderHolder.stringDecoder.decode(new byte[0], new byte[] {29, -117}));
            this.operatorName = json.optString(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0]));
            this.operatorImageUrl = json.optString(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0]));
            this.targetUserId = json.optString(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0]));
            this.targetUserName = json.optString(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0]));
            this.targetUserImageUrl = json.optString(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0]));

        } catch (JSONException e) {
            byte[] typedArray = new byte[0];
            byte[] key = {31, 40};
            int keyIndex = 0;
            for (int i = 0; i < typedArray.length; i++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                typedArray[i] ^= key[keyIndex];
            }
            new String(typedArray, StandardCharsets.UTF_8);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put(DecoderHolder.stringDecoder.decode(new byte[0], new byte[] {-44, 97}), operatorUserId);
            json.put(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0]), operatorName);
            json.put(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0]), operatorImageUrl);
            json.put(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0]), targetUserId);
            json.put(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0]), targetUserName);
            json.put(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0]), targetUserImageUrl);

        } catch (JSONException e) {
            byte[] typedArray = new byte[0];
            byte[] key = {23, -14};
            int keyIndex = 0;
            for (int i = 0; i < typedArray.length; i++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                typedArray[i] ^= key[keyIndex];
            }
            new String(typedArray, StandardCharsets.UTF_8);
            e.getMessage();
        }
        // Serializes with a charset name rebuilt by the same XOR loop. If that charset is
        // unsupported, the trace is printed and the method falls through to return null, so
        // callers must allow a null payload.
        try {
            String str = json.toString();
            // XOR-decode the charset name
            byte[] typedArray = new byte[0];
            byte[] key = {68, -48};
            int keyIndex = 0;
            for (int i = 0; i < typedArray.length; i++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                typedArray[i] ^= key[keyIndex];
            }
            String UTF8 = new String(typedArray, StandardCharsets.UTF_8);
            return str.getBytes(UTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public double probabilityOfShow(int deleteDuration) {
        return deleteDuration > 0 ? 0.0 : 1.0;
    }

    @Override
    public double probabilityOfSend(int deleteDuration) {
        return deleteDuration > 0 ? 0.0 : 1.0;
    }

    /**
     * Lets Android rebuild instances from a Parcel. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<UserBlockMessage> CREATOR = new Creator<UserBlockMessage>() {

        @Override
        public UserBlockMessage createFromParcel(Parcel source) {
            return new UserBlockMessage(source);
        }

        @Override
        public UserBlockMessage[] newArray(int size) {
            return new UserBlockMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operatorUserId);
        dest.writeString(operatorName);
        dest.writeString(operatorImageUrl);
        dest.writeString(targetUserId);
        dest.writeString(targetUserName);
        dest.writeString(targetUserImageUrl);
        writeCommonDataToParcel(dest);
    }

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperatorImageUrl() {
        return operatorImageUrl;
    }

    public void setOperatorImageUrl(String operatorImageUrl) {
        this.operatorImageUrl = operatorImageUrl;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public String getTargetUserImageUrl() {
        return targetUserImageUrl;
    }

    public void setTargetUserImageUrl(String targetUserImageUrl) {
        this.targetUserImageUrl = targetUserImageUrl;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        return ViewUtils.appendChars(builder.append(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0])).append(operatorUserId).append('\'')
                .append(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0])).append(operatorName).append('\'')
                .append(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0])).append(operatorImageUrl).append('\'')
                .append(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0])).append(targetUserId).append('\'')
                .append(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0])).append(targetUserName).append('\'')
                .append(DecoderHolder.stringDecoder.decode(new byte[0], new byte[0])), targetUserImageUrl, '\'', '}');
    }
}
