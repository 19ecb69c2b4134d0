/*
 * Carries a logo, a name, a message and an int stop type for a chat message, and converts them
 * both to and from JSON bytes and to and from an Android Parcel. encode() builds a JSONObject from
 * the four fields plus the base class's common data and turns it into bytes, and the byte-array
 * constructor parses such bytes back. writeToParcel and the Parcel constructor move the same
 * fields in one fixed order, so the two must stay in step. Getters and setters read and write the
 * shared fields directly.
 */
package com.galvatix.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import app.analytics3.ParcelWriter;

import com.zalvirix.immsgmodel.BaseContent;

import app.route.NamedComponent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import codec.DecoderHolder;

@NamedComponent("app:livevideostopmsgcontent")
public class LiveVideoStopMsgContent extends BaseContent {

    /**
     * These defaults hold only until a constructor runs, and each constructor overwrites all four
     * fields, possibly with null.
     */
    private String sLogo = "";
    private String sMyName = "";
    private String sMessage = "";
    private int stopType = 0;

    /**
     * Stores the arguments as given, with no null check, so the getters can return null.
     */
    public LiveVideoStopMsgContent(String name, String logo, String message, int type) {
        this.sMyName = name;
        this.sLogo = logo;
        this.sMessage = message;
        this.stopType = type;
    }

    public void setLogo(String logo) {
        this.sLogo = logo;
    }

    public String getLogo() {
        return this.sLogo;
    }

    public void setName(String name) {
        this.sMyName = name;
    }

    public String getName() {
        return this.sMyName;
    }

    public void setMessage(String message) {
        this.sMessage = message;
    }

    public String getsMessage() {
        return this.sMessage;
    }

    public void setStopType(int type) {
        this.stopType = type;
    }

    public int getStopType() {
        return this.stopType;
    }

    /**
     * Returns 1 whatever the argument.
     */
    @Override
    public double probabilityOfShow(int probabilityType) {
        return 1;
    }

    /**
     * Returns 1 whatever the chat type.
     */
    @Override
    public double probabilityOfSend(int chatType) {
        return 1;
    }

    @Override
    public byte[] encode() {
        // The byte-array constructor reads four keys in this same order, so a key changed here
        // must be changed there too.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{106,59}), sLogo);
            jsonObj.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), sMyName);
            jsonObj.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), sMessage);
            jsonObj.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), stopType);
            // Adds the base-class data to the same object after the four own fields;
            // readCommonDataFromJson reads it back on decoding.
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            byte[] text = {};
            byte[] key = {-29, -65};
            // XOR the text with the repeating key
            int keyIndex = 0;
            for (int i = 0; i < text.length; i++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                text[i] ^= key[keyIndex];
            }
            new String(text, StandardCharsets.UTF_8);
            e.getMessage();
        }

        // Encoding goes on after a JSON failure, so the bytes hold whichever keys were put before
        // it; data stays null, and is returned as null, if the charset is rejected.
        byte[] data = null;
        try {
            byte[] charsetName = {};
            byte[] key = {105, 67};
            // XOR-decode the charset name
            int keyIndex = 0;
            for (int i = 0; i < charsetName.length; i++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                charsetName[i] ^= key[keyIndex];
            }
            data = jsonObj.toString().getBytes(new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reverses encode(); if the charset step throws, jsonString is still null when it reaches the
     * JSON parse below.
     */
    public LiveVideoStopMsgContent(byte[] byteArray) {
        String jsonString = null;
        try {
            byte[] charsetName = {};
            byte[] key = {22, 12};
            // XOR-decode the charset name
            int keyIndex = 0;
            for (int i = 0; i < charsetName.length; i++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                charsetName[i] ^= key[keyIndex];
            }
            jsonString = new String(byteArray, new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // optString gives "" and optInt gives 0 for a missing key, so a message without the
            // type key decodes with stopType 0.
            JSONObject jsonObj = new JSONObject(jsonString);
            setLogo(jsonObj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{-83, -91})));
            setName(jsonObj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            setMessage(jsonObj.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            stopType = jsonObj.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            // Must come after the own fields, matching the order used in encode().
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            byte[] text = {};
            byte[] key = {35, -71};
            // XOR the text with the repeating key
            int keyIndex = 0;
            for (int i = 0; i < text.length; i++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                text[i] ^= key[keyIndex];
            }
            new String(text, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<LiveVideoStopMsgContent> CREATOR =
            new Parcelable.Creator<LiveVideoStopMsgContent>() {
                @Override
                public LiveVideoStopMsgContent createFromParcel(Parcel in) {
                    return new LiveVideoStopMsgContent(in);
                }

                @Override
                public LiveVideoStopMsgContent[] newArray(int size) {
                    return new LiveVideoStopMsgContent[size];
                }
            };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is logo, name, message, type and then the common data; the Parcel
        // constructor reads in exactly this order, so reordering one side misreads every later
        // field.
        dest.writeString(sLogo);
        dest.writeString(sMyName);
        dest.writeString(sMessage);
        // Paired with the readInt call in the Parcel constructor.
        ParcelWriter.writeInt(dest, stopType);
        writeCommonDataToParcel(dest);
    }

    /**
     * Reads back in the order writeToParcel wrote.
     */
    public LiveVideoStopMsgContent(Parcel in) {
        this.setLogo(in.readString());
        this.setName(in.readString());
        this.setMessage(in.readString());
        stopType = in.readInt();
        readCommonDataFromParcel(in);
    }
}
