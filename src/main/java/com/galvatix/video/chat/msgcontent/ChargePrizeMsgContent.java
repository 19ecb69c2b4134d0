/*
 * Carries a charge-prize message naming a gift (id, name and URL), a count and a total value.
 * encode writes the five fields as JSON text under keys from StringDecoderHolder's decoder and
 * converts that text to bytes with an XOR-decoded charset name. The byte[] constructor reverses
 * this and also reads the base class's common data. writeToParcel and the Parcel constructor, used
 * through CREATOR, move the same fields plus common data in one fixed order. Both probabilities
 * are 1.0 for a non-positive argument and 0.0 otherwise.
 */
package com.galvatix.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import codec.StringDecoder;
import app.route.NamedComponent;
import app.util.crypto.StringDecoderHolder;
import app.analytics3.ParcelWriter;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@NamedComponent("app:chargeprizemsgcontent")
public class ChargePrizeMsgContent extends BaseContent {
    private int count;
    private String giftId;
    private String giftName;
    private String giftUrl;
    private int totalValue;

    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            StringDecoder decoder = StringDecoderHolder.decoder;
            json.put(decoder.decode(new byte[]{}, new byte[]{-81, 87}), this.totalValue);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.count);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.giftId);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.giftName);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.giftUrl);
        } catch (JSONException e) {
            // XOR-decode the masked bytes with a repeating mask
            byte[] messageBytes = {};
            byte[] messageMask = {82, 22};
            int length = messageBytes.length;
            int maskLength = messageMask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                messageBytes[i] ^= messageMask[j];
                i++;
                j++;
            }
            new String(messageBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
        try {
            String text = json.toString();
            byte[] charsetBytes = {};
            byte[] charsetMask = {-19, -75};
            int length = charsetBytes.length;
            int maskLength = charsetMask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                charsetBytes[i] ^= charsetMask[j];
                i++;
                j++;
            }
            return text.getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getCount() {
        return this.count;
    }

    public String getGiftId() {
        return this.giftId;
    }

    public String getGiftName() {
        return this.giftName;
    }

    public String getGiftUrl() {
        return this.giftUrl;
    }

    public int getTotalValue() {
        return this.totalValue;
    }

    /**
     * Returns 1.0 for i ≤ 0 and 0.0 for any positive i: 0 and -1 give 1.0, while 1 gives 0.0.
     * probabilityOfShow follows the same rule.
     */
    @Override
    public double probabilityOfSend(int i) {
        if (i > 0) {
            return 0.0;
        }
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int i) {
        if (i > 0) {
            return 0.0;
        }
        return 1.0;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }

    /**
     * The order is totalValue, count, giftId, giftName, giftUrl, then the common data. The Parcel
     * constructor reads exactly this sequence, so any change must be made on both sides.
     */
    public void writeToParcel(Parcel parcel, int i) {
        ParcelWriter.writeInt(parcel, this.totalValue);
        ParcelWriter.writeInt(parcel, this.count);
        parcel.writeString(this.giftId);
        parcel.writeString(this.giftName);
        parcel.writeString(this.giftUrl);
        writeCommonDataToParcel(parcel);
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<ChargePrizeMsgContent> CREATOR = new Parcelable.Creator<ChargePrizeMsgContent>() {
        public ChargePrizeMsgContent createFromParcel(Parcel parcel) {
            return new ChargePrizeMsgContent(parcel);
        }

        public ChargePrizeMsgContent[] newArray(int i) {
            return new ChargePrizeMsgContent[i];
        }
    };

    /**
     * Leaves the three strings null and both ints 0 until the setters run.
     */
    public ChargePrizeMsgContent() {
    }

    public ChargePrizeMsgContent(int totalValue, int count, String giftId, String giftName, String giftUrl) {
        this.totalValue = totalValue;
        this.count = count;
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftUrl = giftUrl;
    }

    /**
     * Reverses encode. If the charset name is unsupported, text stays null. A missing integer key
     * gives 0 and a missing string key gives optString's empty string. On a JSONException the
     * stack trace is printed, and only the setters reached before it have taken effect.
     */
    public ChargePrizeMsgContent(byte[] bytes) {
        String text = null;
        try {
            byte[] charsetBytes = {};
            byte[] charsetMask = {32, -42};
            int length = charsetBytes.length;
            int maskLength = charsetMask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                charsetBytes[i] ^= charsetMask[j];
                i++;
                j++;
            }
            text = new String(bytes, new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject json = new JSONObject(text);
            StringDecoder decoder = StringDecoderHolder.decoder;
            // The explicit fallback of 0 matches optInt's own result for a key that is missing or
            // not numeric.
            setTotalValue(json.optInt(decoder.decode(new byte[]{}, new byte[]{59, -23}), 0));
            setCount(json.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0));
            setGiftId(json.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setGiftName(json.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setGiftUrl(json.optString(decoder.decode(new byte[]{}, new byte[]{})));
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads two ints, then three strings, then the common data, matching writeToParcel.
     */
    public ChargePrizeMsgContent(Parcel parcel) {
        setTotalValue(Integer.valueOf(parcel.readInt()));
        setCount(Integer.valueOf(parcel.readInt()));
        setGiftId(parcel.readString());
        setGiftName(parcel.readString());
        setGiftUrl(parcel.readString());
        readCommonDataFromParcel(parcel);
    }
}
