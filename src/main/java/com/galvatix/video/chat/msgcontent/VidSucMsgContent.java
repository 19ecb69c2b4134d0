/*
 * Holds five string fields (feedId, vid, coverUrl, playUrl, type) for a message built from raw
 * JSON bytes, restored from a Parcel, or created empty. The byte constructor decodes the text with
 * a charset name from xorDecode, reads the five fields and then the base class's common data.
 * encode() writes the same five fields back as JSON bytes, and writeToParcel and the Parcel
 * constructor share one field order.
 */
package com.galvatix.video.chat.msgcontent;

import android.os.Parcel;

import com.zalvirix.immsgmodel.BaseContent;

import app.util.crypto.StringDecoderHolder;
import app.route.NamedComponent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@NamedComponent("app:short_video_success_notify")
public class VidSucMsgContent extends BaseContent {
    public static final Creator<VidSucMsgContent> CREATOR = new Creator() {
        public Object[] newArray(int size) {
            return new VidSucMsgContent[size];
        }

        public Object createFromParcel(Parcel source) {
            return new VidSucMsgContent(source);
        }
    };
    /**
     * Each field starts as "", so a failed or partial JSON parse leaves "" in every field not yet
     * assigned.
     */
    public String feedId = "";
    public String vid = "";
    public String coverUrl = "";
    public String playUrl = "";
    public String type = "";

    // XORs data with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // k wraps to 0 at key.length, so the key repeats over data: 3 data bytes with a 2-byte key
        // use indices 0,1,0. data is changed in place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public VidSucMsgContent(byte[] rawMsg) {
        String encoding = xorDecode(new byte[]{}, new byte[]{-89, -12});
        String encodedContent = null;
        try {
            // If the charset is unsupported, the stack trace is printed and encodedContent stays
            // null.
            encodedContent = new String(rawMsg, encoding);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject json = new JSONObject(encodedContent);
            // optString without a fallback gives "" for a missing key, so a field with no key ends
            // up "".
            feedId = json.optString(StringDecoderHolder.decoder.decode(
                    new byte[]{}, new byte[]{-11, -33}));
            vid = json.optString(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            coverUrl = json.optString(StringDecoderHolder.decoder.decode(
                    new byte[]{}, new byte[]{}));
            playUrl = json.optString(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            type = json.optString(StringDecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}));

            // Common fields are read only after all five fields parse; a JSONException above skips
            // this call.
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{36, 38});
            e.getMessage();
        }
    }

    public VidSucMsgContent() {
    }

    /**
     * Puts the five fields into a JSON object, then returns its text as bytes in the charset from
     * xorDecode, or null if that charset is unsupported.
     */
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{-98, 29}), feedId);
            json.put(StringDecoderHolder.decoder.decode(
                    new byte[]{}, new byte[]{}), vid);
            json.put(StringDecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}), coverUrl);
            json.put(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                    playUrl);
            json.put(StringDecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                    type);

        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{-54, -44});
            e.getMessage();
        }
        try {
            return json.toString().getBytes(xorDecode(
                    new byte[]{}, new byte[]{50, 61}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 1.0 for every chatType; probabilityOfShow below does the same.
     */
    public double probabilityOfSend(int chatType) {
        return 1.0;
    }

    public double probabilityOfShow(int chatType) {
        return 1.0;
    }

    public int describeContents() {
        return super.describeContents();
    }

    /**
     * Five strings, then the common data; the Parcel constructor must read them back in this exact
     * order.
     */
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(this.feedId);
        dest.writeString(this.vid);
        dest.writeString(this.coverUrl);
        dest.writeString(this.playUrl);
        dest.writeString(this.type);
        writeCommonDataToParcel(dest);
    }

    /**
     * Fields come back as written, so a null written by writeToParcel is read back as null and not
     * as "".
     */
    public VidSucMsgContent(Parcel in) {
        this.feedId = in.readString();
        this.vid = in.readString();
        this.coverUrl = in.readString();
        this.playUrl = in.readString();
        this.type = in.readString();
        readCommonDataFromParcel(in);
    }
}
