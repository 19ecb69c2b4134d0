/*
 * Carries one anchor's battle-animation event: anchor id, name and logo, current life, a negative
 * count, tribe and an animation type. It moves in three forms. A Parcel is written by
 * writeToParcel and read back by the Parcel constructor through CREATOR. A JSON byte array is
 * built by encode and parsed by the byte-array constructor. Direct values go through the
 * seven-argument constructor. JSON keys come from the shared DecoderHolder decoder, and the
 * charset name comes from a repeating-key XOR loop. The Parcel path and the byte-array constructor
 * also handle the common data kept by BaseContent, after the own fields.
 */
package com.zalvirix.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import app.analytics3.ParcelWriter;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.route.NamedComponent;

import org.json.JSONException;
import org.json.JSONObject;

@NamedComponent("app:waranimmsgcontent")
public class WarAnimMsgContent extends BaseContent {

    public static final int ANIM_POSITIVE = 0;
    public static final int ANIM_NEGATIVE = 1;

    private String anchorId;
    private String anchorName;
    private String anchorLogo;
    private int curLife;
    private int negativeNum;
    private int anchorTribe;
    private int animType;    // 0 正向动画 1->负面动画

    public WarAnimMsgContent() {
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getAnchorLogo() {
        return anchorLogo;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public int getAnchorTribe() {
        return anchorTribe;
    }

    public int getAnimType() {
        return animType;
    }

    public int getCurLife() {
        return curLife;
    }

    public int getNegativeNum() {
        return negativeNum;
    }

    public WarAnimMsgContent(String anchorId, String anchorName, String anchorLogo, int curLife, int negativeNum, int anchorTribe, int animType) {
        this.anchorId = anchorId;
        this.anchorName = anchorName;
        this.anchorLogo = anchorLogo;
        this.curLife = curLife;
        this.negativeNum = negativeNum;
        this.anchorTribe = anchorTribe;
        this.animType = animType;
    }

    /**
     * Ignores probabilityMode and always returns 1.0; probabilityOfSend below does the same.
     */
    @Override
    public double probabilityOfShow(int probabilityMode) {
        return 1.0D;
    }

    @Override
    public double probabilityOfSend(int probabilityMode) {
        return 1.0D;
    }


    /**
     * The write order must match the Parcel constructor exactly: three strings, then curLife,
     * negativeNum, anchorTribe and animType, then the common data. Swapping two writes would shift
     * every later read.
     */
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(this.anchorId);
        p.writeString(this.anchorName);
        p.writeString(this.anchorLogo);
        ParcelWriter.writeInt(p, this.curLife);
        ParcelWriter.writeInt(p, this.negativeNum);
        ParcelWriter.writeInt(p, this.anchorTribe);
        ParcelWriter.writeInt(p, this.animType);
        this.writeCommonDataToParcel(p);
    }

    public byte[] encode() {
        JSONObject json = new JSONObject();

        try {
            StringDecoder decoder = DecoderHolder.DECODER;
            // Each put pairs a decoder-produced key with one field, and the byte-array constructor
            // must use the same keys to read the fields back.
            json.put(decoder.decode(new byte[]{}, new byte[]{31, -33}), this.anchorId);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.anchorName);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.anchorLogo);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.curLife);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.negativeNum);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.anchorTribe);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.animType);

        } catch (JSONException e) {
            // XOR-decode with a repeating key; the result is not used
            byte[] data = {};
            // A JSONException stops the puts at the failing key, and encode still goes on to
            // serialize whatever entries were added before it.
            byte[] key = {-80, -89};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.getMessage();
        }
        try {
            // Serializes the object to text, then turns the text into bytes in the charset whose
            // name the loop below builds.
            String jsonText = json.toString();
            // XOR-decode the charset name with a repeating key
            byte[] data = {};
            byte[] key = {75, -7};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                // k resets to 0 at the key length, so for a five-byte name the key bytes used are
                // key[0], key[1], key[0], key[1], key[0].
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return jsonText.getBytes(new String(data, charset));
        } catch (UnsupportedEncodingException e) {
            // On an unsupported charset name the stack trace is printed and null is returned, so
            // callers of encode must accept a null array.
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Reverses encode: turns the bytes into text with the loop's charset name, then reads the
     * seven fields and finally the common data from the same JSON object.
     */
    public WarAnimMsgContent(byte[] data) {
        String jsonString = null;
        try {
            // XOR-decode the charset name with a repeating key
            byte[] nameBytes = {};
            byte[] key = {-115, -38};
            int length = nameBytes.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                nameBytes[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(nameBytes, charset);
            jsonString = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            // jsonString stays null
        }
        try {
            // Any JSONException skips the remaining reads, including readCommonDataFromJson, so
            // later fields keep their defaults of null or 0.
            JSONObject jsonObject = new JSONObject(jsonString);
            StringDecoder decoder = DecoderHolder.DECODER;
            // Missing keys do not throw: optString gives an empty string and optInt gives 0, so
            // absent entries still produce a usable object.
            this.anchorId = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{48, 29}));
            this.anchorName = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.anchorLogo = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.curLife = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.negativeNum = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.anchorTribe = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.animType = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            // XOR-decode with a repeating key; the result is not used
            byte[] bytes = {};
            byte[] key = {8, 52};
            int length = bytes.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                bytes[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(bytes, charset);
            e.getMessage();
        }
    }

    /**
     * Reads in the same order that writeToParcel writes, and the common data comes last here too.
     */
    public WarAnimMsgContent(Parcel p) {
        this.anchorId = p.readString();
        this.anchorName = p.readString();
        this.anchorLogo = p.readString();
        this.curLife = p.readInt();
        this.negativeNum = p.readInt();
        this.anchorTribe = p.readInt();
        this.animType = p.readInt();
        this.readCommonDataFromParcel(p);
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor, and size arrays
     * for bulk reads.
     */
    public static final Parcelable.Creator<WarAnimMsgContent> CREATOR = new Parcelable.Creator() {
        public Object createFromParcel(Parcel p) {
            return new WarAnimMsgContent(p);
        }

        public Object[] newArray(int size) {
            return new WarAnimMsgContent[size];
        }
    };

}
