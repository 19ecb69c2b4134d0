/*
 * Builds a typed internal message from received bytes: the bytes become JSON text, from which an
 * integer type and the content and extra strings are read. Apart from the setters, only the byte
 * constructor fills these fields; the Parcel constructor leaves all three at their defaults. Send
 * and show probabilities are fixed at 1.
 */
package com.lorvavan.match.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.zalvirix.immsgmodel.BaseContent;

import codec.StringDecoder;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import app.route.NamedComponent;
import codec.DecoderHolder;

@SuppressLint("ParcelCreator")
@NamedComponent("app:letterinternalcontent")
public class MatchInternalMsgContent extends BaseContent {
    private String content;
    private String extra;
    private int type;

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1;
    }

    public MatchInternalMsgContent() {
    }

    public MatchInternalMsgContent(Parcel parcel) {
    }

    public MatchInternalMsgContent(byte[] data) {
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            String json = new String(data, decoder.decode(new byte[]{}, new byte[]{-123, 96}));
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            // The opt accessors do not throw, so a missing key gives type 0 or an empty string.
            // Only malformed JSON throws here, and its printed JSONException leaves all three
            // fields at 0 and null.
            JSONObject jsonObject = new JSONObject(json);
            this.type = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.content = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.extra = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
    }
}
