/*
 * Carries a PK game success message as a chat content item, holding a pk id, a position-data
 * bundle, a compatibility int and a qualifying flag. encode writes these fields into a JSON object
 * and returns its bytes, and the byte[] constructor parses such bytes back. writeToParcel and the
 * Parcel constructor move the same fields through an Android Parcel. Both paths put the base
 * class's common data between compatible and the qualifying flag, so the write and read orders
 * must stay in step. The send and show probabilities are fixed at 1 for every chat type.
 */
package com.lorvavan.game.pk.pkgame.message;

import app.text.ConvertHelper;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import codec.StringDecoder;

import codec.DecoderHolder;

import app.model4.OrderBundle;

import app.analytics3.ParcelWriter;

import app.route.NamedComponent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@NamedComponent("app:pkgamesuccesscontent")
public class PKGameSuccessMsgContent extends BaseContent {
    private String pkid;
    private OrderBundle pkGamePositionData;
    /**
     * Only the value 1 makes needCompatible return true; 0 is what an unset field or a missing
     * JSON key gives.
     */
    private int compatible;
    /**
     * When decoding from bytes, this comes from a status value inside the nested position object,
     * not from a top-level key.
     */
    private boolean isQualifying;

    public PKGameSuccessMsgContent(String pkid) {
        this.pkid = pkid;
    }

    @Override
    public double probabilityOfSend(int chatType) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int chatType) {
        return 1;
    }

    @Override
    public byte[] encode() {
        // All puts share one try, so a JSONException skips the remaining puts, and the object
        // built so far is still turned into bytes below.
        JSONObject json = new JSONObject();
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            json.put(decoder.decode(new byte[]{}, new byte[]{-93, 87}), pkid);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), pkGamePositionData);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), compatible);
            // Adds the base class's shared fields to the same object, after compatible and before
            // isQualifying.
            writeCommonDataToJson(json);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), isQualifying);
        } catch (JSONException e) {
            byte[] textBytes = {};
            byte[] textKey = {-124, -50};
            for (int i = 0, k = 0; i < textBytes.length; i++, k++) {
                if (k >= textKey.length) {
                    k = 0;
                }
                textBytes[i] ^= textKey[k];
            }
            new String(textBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }

        try {
            String s = json.toString();
            // The charset name is XOR-decoded in place
            byte[] charsetBytes = {};
            byte[] charsetKey = {66, -73};
            for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetKey[k];
            }
            // If the charset is rejected, the method falls through to return null, so callers must
            // handle a null result.
            return s.getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getPkid() {
        return pkid;
    }

    public OrderBundle getPkGamePositionData() {
        return pkGamePositionData;
    }

    public boolean isQualifying() {
        return isQualifying;
    }

    public void setPkGamePositionData(OrderBundle pkGamePositionData) {
        this.pkGamePositionData = pkGamePositionData;
    }

    public boolean needCompatible(){
        return compatible == 1;
    }

    public void setQualifying(boolean qualifying) {
        isQualifying = qualifying;
    }

    public static final Parcelable.Creator<PKGameSuccessMsgContent> CREATOR = new Parcelable.Creator<PKGameSuccessMsgContent>() {
        @Override
        public PKGameSuccessMsgContent createFromParcel(Parcel in) {
            return new PKGameSuccessMsgContent(in);
        }

        @Override
        public PKGameSuccessMsgContent[] newArray(int size) {
            return new PKGameSuccessMsgContent[size];
        }
    };

    /**
     * Replaces the pk id in the same way the String constructor sets it; no other field changes.
     */
    public void setDataString(String pkid) {
        this.pkid = pkid;
    }

    /**
     * Missing keys fall back to the opt* defaults: an empty string for pkid and 0 for compatible.
     */
    public PKGameSuccessMsgContent(byte[] data) {
        String s = null;
        try {
            // The charset name is XOR-decoded in place
            byte[] charsetBytes = {};
            byte[] charsetKey = {-80, 90};
            for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetKey[k];
            }
            s = new String(data, new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject json = new JSONObject(s);
            StringDecoder decoder = DecoderHolder.decoder;
            pkid = json.optString(decoder.decode(new byte[]{}, new byte[]{-99, 58}), "");
            // optJSONObject yields null when the key is absent or is not an object, and that value
            // is handed to OrderBundle.fromJson as is.
            JSONObject jsonPropsData = json.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            compatible = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            pkGamePositionData = OrderBundle.fromJson(jsonPropsData);
            readCommonDataFromJson(json);
            // The status is read from the nested position object fetched above, so this must come
            // after jsonPropsData is set. A status of 1 gives true, and any other value, including
            // the default 0, gives false.
            int status = jsonPropsData.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            isQualifying = status == 1;
        } catch (JSONException e) {
            byte[] textBytes = {};
            byte[] textKey = {104, 110};
            for (int i = 0, k = 0; i < textBytes.length; i++, k++) {
                if (k >= textKey.length) {
                    k = 0;
                }
                textBytes[i] ^= textKey[k];
            }
            new String(textBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: string, parcelable, int, common data, then
     * int.
     */
    public PKGameSuccessMsgContent(Parcel in) {
        pkid = in.readString();
        // OrderBundle's class loader is passed so the nested parcelable can be rebuilt.
        pkGamePositionData = in.readParcelable(OrderBundle.class.getClassLoader());
        compatible = in.readInt();
        readCommonDataFromParcel(in);
        // The boolean travels as an int, 1 or 0, and any nonzero value reads back as true.
        isQualifying = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkid);
        dest.writeParcelable(pkGamePositionData, flags);
        ParcelWriter.writeInt(dest, compatible);
        writeCommonDataToParcel(dest);
        ParcelWriter.writeInt(dest, isQualifying ? 1 : 0);
    }

    @Override
    public String toString() {
        StringDecoder decoder = DecoderHolder.decoder;
        // Builds label/value pairs for pkid, compatible and the position data, then hands the
        // builder to ConvertHelper.appendBoolChar along with isQualifying and the closing '}'.
        return ConvertHelper.appendBoolChar(new StringBuilder()
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(pkid).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(compatible).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(pkGamePositionData)
                .append(decoder.decode(new byte[]{}, new byte[]{})),
                isQualifying, '}');
    }
}
