/*
 * Wraps one AdItem as a message payload that can travel two ways: as an Android Parcel through
 * writeToParcel and CREATOR, and as raw bytes through the byte-array constructor and encode. The
 * byte form is the AdItem's JSON text encoded with a named charset, so encode and the byte
 * constructor are meant to be inverses. The Parcel form carries the AdItem as a nested Parcelable,
 * and every send or show probability query answers 1.
 */
package com.lorvavan.match.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.text.TextUtils;

import com.zalvirix.immsgmodel.BaseContent;

import codec.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import app.ad.AdItem;
import app.route.NamedComponent;
import codec.DecoderHolder;

@SuppressLint("ParcelCreator")
@NamedComponent("app:findsomeonesuccess")
public class MatchFindUserMsg extends BaseContent {

    private AdItem mMatchUserDetailsBean;

    public MatchFindUserMsg() {
    }

    public AdItem getMatchUserDetailsBean() {
        return mMatchUserDetailsBean;
    }

    public void setMatchUserDetailsBean(AdItem mMatchUserDetailsBean) {
        this.mMatchUserDetailsBean = mMatchUserDetailsBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the bean as one nested Parcelable with no flags; the Parcel constructor reads
        // that single slot back, so any field added here must be read there in the same order.
        dest.writeParcelable(mMatchUserDetailsBean, 0);
    }

    public static final Creator<MatchFindUserMsg> CREATOR = new Creator<MatchFindUserMsg>() {
        @Override
        public MatchFindUserMsg createFromParcel(Parcel source) {
            return new MatchFindUserMsg(source);
        }

        @Override
        public MatchFindUserMsg[] newArray(int size) {
            return new MatchFindUserMsg[size];
        }
    };

    public MatchFindUserMsg(Parcel in) {
        // AdItem's class loader lets the Parcel find the AdItem class when unflattening; a null
        // bean written by writeToParcel reads back as null.
        this.setMatchUserDetailsBean(in.readParcelable(AdItem.class.getClassLoader()));
    }

    public MatchFindUserMsg(byte[] data) {
        String json = null;
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            // The charset name for turning bytes into JSON text comes from DecoderHolder.decoder;
            // if it is unsupported, the exception is printed and json stays null when handed to
            // AdItem.fromJson.
            json = new String(data, decoder.decode(new byte[]{}, new byte[]{59, 77}));
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mMatchUserDetailsBean = AdItem.fromJson(json);
    }

    @Override
    public byte[] encode() {
        String json = null;
        if (mMatchUserDetailsBean != null) {
            // With no bean, json stays null, so the isEmpty check below skips encoding and null is
            // returned.
            json = AdItem.toJson(mMatchUserDetailsBean);
        }

        if (!TextUtils.isEmpty(json)) {
            try {
                // XOR-decode the charset name
                byte[] charsetName = {};
                byte[] mask = {-12, 126};
                // j moves in step with i and wraps to 0 at mask.length, so with this two-byte mask
                // byte 0 uses mask[0], byte 1 uses mask[1], and byte 2 uses mask[0] again.
                for (int i = 0, j = 0; i < charsetName.length; i++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    charsetName[i] ^= mask[j];
                }
                return json.getBytes(new String(charsetName, StandardCharsets.UTF_8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public double probabilityOfSend(int type) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1;
    }
}
