/*
 * A chat message content type, registered under a route name, that carries one string, arrayStr.
 * The byte[] constructor turns the raw bytes into text, parses it as JSON and reads one key into
 * arrayStr. encode builds the reverse JSON and returns it as bytes. The charset name and the JSON
 * key are each rebuilt at run time by XORing a byte array with a repeating two-byte mask. Parcel
 * support writes and reads that single string.
 */
package com.lorvavan.user.bag.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import app.route.NamedComponent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@NamedComponent("app:productinvalid")
public class BagProduceInvalidMsg extends BaseContent {

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor, which reads the one string
     * that writeToParcel writes.
     */
    public static final Parcelable.Creator<BagProduceInvalidMsg> CREATOR = new Parcelable.Creator<BagProduceInvalidMsg>() {
        public final BagProduceInvalidMsg createFromParcel(Parcel parcel) {
            return new BagProduceInvalidMsg(parcel);
        }

        public final BagProduceInvalidMsg[] newArray(int parcel) {
            return new BagProduceInvalidMsg[parcel];
        }
    };

    /**
     * Null after the no-argument constructor; "" when the decoded JSON lacks the key.
     */
    private String arrayStr;

    public BagProduceInvalidMsg(Parcel paramParcel) {
        this.arrayStr = paramParcel.readString();
    }

    public BagProduceInvalidMsg() {
    }

    public BagProduceInvalidMsg(byte[] dataMsg) {
        // Stays null if the decoded charset name is unsupported, and that null is then handed to
        // the JSON parser.
        String str = null;
        try {
            // XOR-decode the charset name
            byte[] charsetBytes = new byte[]{(byte) -56, (byte) 95, (byte) -37, (byte) 38, (byte) -91};
            byte[] charsetMask = new byte[]{(byte) -99, (byte) 11};
            int index = 0;
            int maskIndex = 0;

            // The mask index wraps to 0 when it reaches the mask length. Bytes 0, 2 and 4 are
            // XORed with mask[0], and bytes 1 and 3 with mask[1].
            while (index < charsetBytes.length) {
                if (maskIndex >= charsetMask.length) {
                    maskIndex = 0;
                }

                charsetBytes[index] ^= charsetMask[maskIndex];
                ++index;
                ++maskIndex;
            }

            String charsetName = new String(charsetBytes, StandardCharsets.UTF_8);
            str = new String(dataMsg, charsetName);
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject json = new JSONObject(str);
            // XOR-decode the JSON key
            byte[] keyBytes = new byte[]{(byte) -52, (byte) -110, (byte) -33, (byte) -127, (byte) -44, (byte) -77, (byte) -39, (byte) -110};
            byte[] keyMask = new byte[]{(byte) -83, (byte) -32};
            int index = 0;
            int maskIndex = 0;

            while (index < keyBytes.length) {
                if (maskIndex >= keyMask.length) {
                    maskIndex = 0;
                }

                keyBytes[index] ^= keyMask[maskIndex];
                ++index;
                ++maskIndex;
            }

            // optString returns the given default "" when the key is absent.
            this.arrayStr = json.optString(new String(keyBytes, StandardCharsets.UTF_8), "");
        } catch (JSONException e) {
            byte[] tagBytes = new byte[]{(byte) 26, (byte) -70, (byte) 31, (byte) -89, (byte) 21, (byte) -111, (byte) 51, (byte) -116, (byte) 32, (byte) -99, (byte) 57, (byte) -122, (byte) 62};
            byte[] tagMask = new byte[]{(byte) 80, (byte) -23};
            int index = 0;
            int maskIndex = 0;

            while (index < tagBytes.length) {
                if (maskIndex >= tagMask.length) {
                    maskIndex = 0;
                }

                tagBytes[index] ^= tagMask[maskIndex];
                ++index;
                ++maskIndex;
            }

            new String(tagBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * Both probabilities return zero for every ptype.
     */
    public double probabilityOfSend(int ptype) {
        return 0.0;
    }

    public double probabilityOfShow(int ptype) {
        return 0.0;
    }

    public byte[] encode() {
        JSONObject obj = new JSONObject();

        try {
            // XOR-decode the JSON key
            byte[] keyBytes = new byte[]{(byte) 40, (byte) 120, (byte) 59, (byte) 107, (byte) 48, (byte) 89, (byte) 61, (byte) 120};
            byte[] keyMask = new byte[]{(byte) 73, (byte) 10};
            int index = 0;
            int maskIndex = 0;

            while (index < keyBytes.length) {
                if (maskIndex >= keyMask.length) {
                    maskIndex = 0;
                }

                keyBytes[index] ^= keyMask[maskIndex];
                ++index;
                ++maskIndex;
            }

            String key = new String(keyBytes, StandardCharsets.UTF_8);
            // On a JSONObject, put with a null value removes the key, so a message built with no
            // arguments encodes as an empty object.
            obj.put(key, this.arrayStr);
        } catch (JSONException e) {
            byte[] tagBytes = new byte[]{(byte) 112, (byte) -62, (byte) 117, (byte) -33, (byte) 127, (byte) -23, (byte) 89, (byte) -12, (byte) 74, (byte) -27, (byte) 83, (byte) -2, (byte) 84};
            byte[] tagMask = new byte[]{(byte) 58, (byte) -111};
            int maskIndex = 0;
            int index = 0;

            while (index < tagBytes.length) {
                if (maskIndex >= tagMask.length) {
                    maskIndex = 0;
                }

                tagBytes[index] ^= tagMask[maskIndex];
                ++index;
                ++maskIndex;
            }

            new String(tagBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }

        try {
            String jsonText = obj.toString();
            // XOR-decode the charset name
            byte[] charsetBytes = new byte[]{(byte) 43, (byte) 94, (byte) 56, (byte) 39, (byte) 70};
            byte[] charsetMask = new byte[]{(byte) 126, (byte) 10};
            int index = 0;
            int maskIndex = 0;

            while (index < charsetBytes.length) {
                if (maskIndex >= charsetMask.length) {
                    maskIndex = 0;
                }

                charsetBytes[index] ^= charsetMask[maskIndex];
                ++index;
                ++maskIndex;
            }

            String charsetName = new String(charsetBytes, StandardCharsets.UTF_8);
            // The charset is named at run time, so getBytes can throw
            // UnsupportedEncodingException, in which case encode returns null.
            return jsonText.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getArrayStr() {
        return this.arrayStr;
    }

    public void setArrayStr(String arrayStr) {
        this.arrayStr = arrayStr;
    }

    /**
     * No file descriptors are held, so this returns 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only arrayStr; the Parcel constructor must read fields in the same order.
     */
    public void writeToParcel(Parcel dest, int args) {
        dest.writeString(this.arrayStr);
    }
}
