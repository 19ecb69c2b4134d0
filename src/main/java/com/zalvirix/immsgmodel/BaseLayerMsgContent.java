/*
 * Wraps another message content as a type name plus a raw content string. The byte constructor and
 * encode convert it to and from a JSON object that holds the type and content under two keys
 * decoded at run time. writeToParcel and the Parcel constructor carry type, content and the common
 * data in a fixed order. getTargetObject looks the type up in MessageTypeRegistry and builds the
 * concrete AbsBaseMsgContent from the content string, passing on this layer's isMine flag and
 * priority.
 */
package com.zalvirix.immsgmodel;

import android.os.Parcel;

import codec.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.report.MessageTypeRegistry;

import codec.DecoderHolder;

public abstract class BaseLayerMsgContent extends BaseContent {
    /**
     * Registry key that getTargetObject uses to pick the concrete content constructor.
     */
    private String type;
    /**
     * Raw text handed unchanged to the concrete content's String constructor.
     */
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public BaseLayerMsgContent() {
    }

    public BaseLayerMsgContent(String type, String content) {
        this.type = type;
        this.content = content;
    }

    /**
     * Turns the bytes into text using a charset name built at run time, reads type and content
     * with optString (empty when absent), then reads the common data from the same object.
     */
    public BaseLayerMsgContent(byte[] data) {
        String jsonStr;
        try {
            // XOR-decodes the obfuscated charset name with the repeating mask
            byte[] charsetBytes = {};
            byte[] charsetMask = {-82, 62};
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
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(charsetBytes, charset);
            // An unknown charset name throws UnsupportedEncodingException, which is caught and
            // leaves jsonStr null.
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonStr = null;
        }
        // A JSONException here is printed, leaving type and content null and the common data
        // unread.
        try {
            JSONObject json = new JSONObject(jsonStr);
            byte[] typeKey = {};
            byte[] typeMask = {-103, -6};
            int length = typeKey.length;
            int maskLength = typeMask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                // Same repeating-mask walk as above: with a two-byte mask, key bytes 0, 1, 2 use
                // mask entries 0, 1, 0.
                if (j >= maskLength) {
                    j = 0;
                }
                typeKey[i] ^= typeMask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            setType(json.optString(new String(typeKey, charset)));
            byte[] contentKey = {};
            byte[] contentMask = {83, -12};
            int contentLength = contentKey.length;
            int contentMaskLength = contentMask.length;
            int k = 0;
            int m = 0;
            while (k < contentLength) {
                if (m >= contentMaskLength) {
                    m = 0;
                }
                contentKey[k] ^= contentMask[m];
                k++;
                m++;
            }
            Charset contentCharset = StandardCharsets.UTF_8;
            setContent(json.optString(new String(contentKey, contentCharset)));
            // Read last, from the same JSON object, after type and content.
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        // Builds a JSON object with type and content, then returns its text in a charset named at
        // run time. A failed put is caught, so encoding still runs on whatever was already put; an
        // unknown charset makes the method return null.
        JSONObject json = new JSONObject();
        try {
            // XOR-decodes the obfuscated keys with the repeating mask
            byte[] typeKey = {};
            byte[] typeMask = {-10, 6};
            int length = typeKey.length;
            int maskLength = typeMask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                typeKey[i] ^= typeMask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // JSONObject.put with a null value removes the key, so a null type is left out of the
            // JSON.
            json.put(new String(typeKey, charset), type);
            byte[] contentKey = {};
            byte[] contentMask = {-13, 105};
            int contentLength = contentKey.length;
            int contentMaskLength = contentMask.length;
            int k = 0;
            int m = 0;
            while (k < contentLength) {
                if (m >= contentMaskLength) {
                    m = 0;
                }
                contentKey[k] ^= contentMask[m];
                k++;
                m++;
            }
            Charset contentCharset = StandardCharsets.UTF_8;
            json.put(new String(contentKey, contentCharset), content);
        } catch (JSONException e) {
            byte[] tagBytes = {};
            byte[] tagMask = {79, -62};
            int length = tagBytes.length;
            int maskLength = tagMask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                tagBytes[i] ^= tagMask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(tagBytes, charset);
            e.getMessage();
        }
        try {
            String jsonStr = json.toString();
            byte[] charsetBytes = {};
            byte[] charsetMask = {106, -57};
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
            Charset charset = StandardCharsets.UTF_8;
            return jsonStr.getBytes(new String(charsetBytes, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor: type, content, then common data.
        // Reordering either side would swap the fields on read.
        dest.writeString(type);
        dest.writeString(content);
        writeCommonDataToParcel(dest);
    }

    public BaseLayerMsgContent(Parcel dest) {
        // Reads in the same order that writeToParcel writes.
        setType(dest.readString());
        setContent(dest.readString());
        readCommonDataFromParcel(dest);
    }

    /**
     * Returns null when the type has no registered constructor or when construction throws. A
     * registered class that is not an AbsBaseMsgContent fails the cast, and that error is caught
     * the same way.
     */
    public Object getTargetObject() {
        // The returned instance is discarded; only the static constructorsByName map is read
        // below.
        MessageTypeRegistry.getInstance();
        String type = this.type;
        String content = this.content;
        // builds the registered message content for this type from the raw content string
        Constructor constructor = MessageTypeRegistry.constructorsByName.get(type);
        AbsBaseMsgContent absBaseMsgContent = null;
        if (constructor != null) {
            try {
                // Calls the constructor with the content string as its single argument, matching a
                // String constructor such as ChatRoomGameMsgContent(String json).
                absBaseMsgContent = (AbsBaseMsgContent) constructor.newInstance(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (absBaseMsgContent != null) {
            absBaseMsgContent.setMine(isMine());
            // getPriority is abstract here, so the priority passed on comes from the concrete
            // layer subclass.
            absBaseMsgContent.setPriority(getPriority());
        }
        return absBaseMsgContent;
    }

    public abstract int getPriority();

    @Override
    public double probabilityOfSend(int counter) {
        // Sends only for a counter of zero or less: a counter of 0 gives 1.0 and a counter of 1
        // gives 0.0.
        if(counter > 0){
            return 0.0;
        }
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int counter) {
        if(counter > 0){
            return 0.0;
        }
        return 1.0;
    }

    @Override
    public String toString() {
        byte[] prefixKey = {};
        StringDecoder decoder = DecoderHolder.decoder;
        // Joins decoded label strings with type, priority and content; a null type or content
        // shows up as the text null.
        return decoder.decode(prefixKey, new byte[]{}) +
                type + decoder.decode(new byte[]{}, new byte[]{})
                + getPriority()
                + decoder.decode(new byte[]{}, new byte[]{}) + content;
    }
}
