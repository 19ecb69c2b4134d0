/*
 * Message content for a cancelled match that wraps a single AdItem. encode and the byte[]
 * constructor turn that item into JSON and back through AdItem.toJson and AdItem.fromJson, with a
 * charset name built from a masked byte array. The Parcel path writes the item as a nested
 * Parcelable.
 */
package com.lorvavan.match.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalvirix.immsgmodel.BaseContent;

import codec.StringDecoder;

import codec.DecoderHolder;

import app.route.NamedComponent;

import app.ad.AdItem;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

@NamedComponent("app:matchtcancel")
@SuppressLint("ParcelCreator")
public class MatchCancelMsg extends BaseContent {

    private AdItem mMatchUserDetailsBean;


    @Override
    public byte[] encode() {
        // A null item produces no JSON text, so encode returns null.
        String jsonStr = mMatchUserDetailsBean != null ? AdItem.toJson(mMatchUserDetailsBean) : null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // XOR-decode the charset name
                byte[] keyByte = {};
                byte[] mask = {-43, 66};
                int i = 0;
                int k = 0;
                // Each byte is XORed with mask[i % 2], with k wrapping once it reaches
                // mask.length.
                while (i < keyByte.length) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    keyByte[i] ^= mask[k];
                    i++;
                    k++;
                }
                String key = new String(keyByte, StandardCharsets.UTF_8);
                return jsonStr.getBytes(key);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Reached when there is no item, when toJson gives empty text, or when the charset is
        // unsupported.
        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfSend(int conversationType) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int conversationType) {
        return 1;
    }


    public AdItem getMatchUserDetailsBean() {
        return mMatchUserDetailsBean;
    }

    public void setMatchUserDetailsBean(AdItem mMatchUserDetailsBean) {
        this.mMatchUserDetailsBean = mMatchUserDetailsBean;
    }

    public MatchCancelMsg() {
    }


    public MatchCancelMsg(Parcel in) {
        // Passing AdItem's class loader lets readParcelable find AdItem's CREATOR. A null written
        // by writeParcelable reads back as null.
        setMatchUserDetailsBean((AdItem) in.readParcelable(AdItem.class.getClassLoader()));
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The item is written as a nested Parcelable with flags 0, which the Parcel constructor
        // reads back with readParcelable.
        dest.writeParcelable(mMatchUserDetailsBean, 0);
    }


    public static final Parcelable.Creator<MatchCancelMsg> CREATOR = new Parcelable.Creator<MatchCancelMsg>() {
        @Override
        public MatchCancelMsg createFromParcel(Parcel source) {
            return new MatchCancelMsg(source);
        }

        @Override
        public MatchCancelMsg[] newArray(int size) {
            return new MatchCancelMsg[size];
        }
    };

    /**
     * If the charset lookup fails, jsonStr stays null, and that null is what reaches
     * AdItem.fromJson below.
     */
    public MatchCancelMsg(byte[] data) {
        String jsonStr = null;
        try {
            StringDecoder decoder = DecoderHolder.DECODER;
            jsonStr = new String(data, decoder.decode(new byte[] {}, new byte[] {90, -28}));
            decoder.decode(new byte[] {}, new byte[] {});
            decoder.decode(new byte[] {}, new byte[] {});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        mMatchUserDetailsBean = AdItem.fromJson(jsonStr);
    }
}
