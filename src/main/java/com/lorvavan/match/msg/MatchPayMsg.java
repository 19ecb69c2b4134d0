/*
 * Carries a uid and vid pair as a message payload in two formats: a Parcel that writes and reads
 * the two strings in the same order, and a byte form that is a two-key JSON object encoded with a
 * named charset. The byte constructor decodes and logs the incoming JSON through FileLogger before
 * parsing it, and encode rebuilds the JSON from the fields. JSON key names, the charset name and
 * the toString labels are produced at run time by XOR-ing a byte array with a two-byte mask.
 */
package com.lorvavan.match.msg;

import app.log.FileLogger;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.text.TextUtils;

import com.zalvirix.immsgmodel.BaseContent;

import codec.StringDecoder;

import app.bridge.ViewUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.route.NamedComponent;
import codec.DecoderHolder;

@SuppressLint("ParcelCreator")
@NamedComponent("app:matchpay")
public class MatchPayMsg extends BaseContent {

    private String uid;
    private String vid;

    public MatchPayMsg() {
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads uid first and vid second, matching the order of these
        // writes.
        dest.writeString(this.uid);
        dest.writeString(this.vid);
    }

    public static final Creator<MatchPayMsg> CREATOR = new Creator<MatchPayMsg>() {
        @Override
        public MatchPayMsg createFromParcel(Parcel source) {
            return new MatchPayMsg(source);
        }

        @Override
        public MatchPayMsg[] newArray(int size) {
            return new MatchPayMsg[size];
        }
    };

    public MatchPayMsg(Parcel in) {
        this.setUid(in.readString());
        this.setVid(in.readString());
    }

    public MatchPayMsg(byte[] data) {
        String json = null;
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            json = new String(data, decoder.decode(new byte[]{}, new byte[]{14, -33}));
            // The log tag and message prefix also come from the decoder, and the raw JSON text is
            // appended to the prefix.
            FileLogger.logTagged(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}) + json);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // Parsing sits in its own try block, so a charset failure above is printed while
            // parsing still runs on json as the first block left it.
            JSONObject jsonObject = new JSONObject(json);
            // XOR-decode the key names
            byte[] uidName = {};
            byte[] uidMask = {29, -72};
            // Each byte of uidName is XOR-ed with uidMask[j], where j advances with i and resets
            // to 0 on reaching the mask length; a three-byte name would use mask indices 0, 1, 0.
            for (int i = 0, j = 0; i < uidName.length; i++, j++) {
                if (j >= uidMask.length) {
                    j = 0;
                }
                uidName[i] ^= uidMask[j];
            }
            // optString gives an empty string when the key is absent; a JSONException anywhere in
            // this block is swallowed silently and leaves uid and vid as they were.
            uid = jsonObject.optString(new String(uidName, StandardCharsets.UTF_8));
            byte[] vidName = {};
            byte[] vidMask = {59, -35};
            for (int i = 0, j = 0; i < vidName.length; i++, j++) {
                if (j >= vidMask.length) {
                    j = 0;
                }
                vidName[i] ^= vidMask[j];
            }
            vid = jsonObject.optString(new String(vidName, StandardCharsets.UTF_8));
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // XOR-decode the key names
            byte[] uidName = {};
            byte[] uidMask = {58, -36};
            for (int i = 0, j = 0; i < uidName.length; i++, j++) {
                if (j >= uidMask.length) {
                    j = 0;
                }
                uidName[i] ^= uidMask[j];
            }
            // putOpt adds nothing when uid is null, so a null field drops its key from the JSON
            // instead of writing a JSON null.
            jsonObject.putOpt(new String(uidName, StandardCharsets.UTF_8), uid);
            byte[] vidName = {};
            byte[] vidMask = {27, -2};
            for (int i = 0, j = 0; i < vidName.length; i++, j++) {
                if (j >= vidMask.length) {
                    j = 0;
                }
                vidName[i] ^= vidMask[j];
            }
            jsonObject.putOpt(new String(vidName, StandardCharsets.UTF_8), vid);
        } catch (JSONException e) {

        }
        String json = null;
        json = jsonObject.toString();
        // jsonObject.toString() normally yields at least "{}", so null is usually returned only
        // when getBytes rejects the charset name.
        if (!TextUtils.isEmpty(json)) {
            try {
                // XOR-decode the charset name
                byte[] charsetName = {};
                byte[] mask = {-89, 96};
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
        // Returns 1 whatever type is passed; probabilityOfShow below behaves the same way.
        return 1;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // XOR-decode the labels
        byte[] uidLabel = {};
        byte[] uidMask = {72, -64};
        for (int i = 0, j = 0; i < uidLabel.length; i++, j++) {
            if (j >= uidMask.length) {
                j = 0;
            }
            uidLabel[i] ^= uidMask[j];
        }
        // Appends label, uid value and a closing single quote; the vid label follows, and
        // ViewUtils.appendChars receives vid together with the quote and closing-brace characters.
        StringBuilder withUid = builder.append(new String(uidLabel, StandardCharsets.UTF_8)).append(uid).append('\'');
        byte[] vidLabel = {};
        byte[] vidMask = {-22, 0};
        for (int i = 0, j = 0; i < vidLabel.length; i++, j++) {
            if (j >= vidMask.length) {
                j = 0;
            }
            vidLabel[i] ^= vidMask[j];
        }
        return ViewUtils.appendChars(withUid.append(new String(vidLabel, StandardCharsets.UTF_8)), vid, '\'', '}');
    }
}
