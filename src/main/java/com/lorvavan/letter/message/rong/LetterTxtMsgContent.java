/*
 * Wraps one MessageSession as message content that can be rebuilt from JSON bytes, from an Android
 * Parcel, or from field values. Encoding runs MessageSession → RongMessageJson text → JSONObject →
 * bytes in a charset looked up by name. The byte constructor runs the same charset step in reverse
 * before handing the text back to RongMessageJson. Every constructor first gives letterMsg a fresh
 * MessageSession, so later reads find an object even when decoding fails. The send and show
 * probabilities are fixed at 1.
 */
package com.lorvavan.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import app.link2.MessageSession;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.route.NamedComponent;

@NamedComponent("app:lettermsgcontent")
public class LetterTxtMsgContent extends BaseContent {

    /**
     * The only payload: encode, writeToParcel and the setter all read or replace this one session
     * object.
     */
    public MessageSession letterMsg;

    /**
     * Round-trips letterMsg through RongMessageJson's string form and parses that string into a
     * JSONObject. A JSONException is caught and null is returned, so callers must test for null.
     */
    public JSONObject buildJson() {
        try {
            String jsonStr = RongMessageJson.formatToSessionMessage(letterMsg);
            return new JSONObject(jsonStr);
        } catch (JSONException e) {
            // XOR-decode with a repeating key
            byte[] encoded = {};
            byte[] key = {87, 12};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            e.getMessage();

            return null;
        }
    }

    @Override
    public byte[] encode() {
        // A null from buildJson skips straight to the final return, so encode yields null rather
        // than throwing.
        JSONObject jsonObject = buildJson();
        if (jsonObject != null) {
            try {
                String jsonStr = jsonObject.toString();
                // XOR-decode the charset name with a repeating key
                byte[] encoded = {};
                byte[] key = {-52, 18};
                int length = encoded.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // getBytes with a charset name throws UnsupportedEncodingException when the name
                // is not supported; that is caught below and the method falls through to return
                // null.
                return jsonStr.getBytes(new String(encoded, charset));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Both probability hooks return 1 whatever i is.
     */
    @Override
    public double probabilityOfSend(int i) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1;
    }

    public void setLetterMsg(MessageSession letterMsg) {
        this.letterMsg = letterMsg;
    }

    /**
     * Base-class data is written first and letterMsg's own data follows it, so letterMsg must be
     * non-null here or the call throws NullPointerException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        letterMsg.writeToParcel(dest, flags);
    }

    /**
     * Rebuilds the session by letting MessageSession read from the parcel at its current position.
     */
    public LetterTxtMsgContent(Parcel parcel) {
        letterMsg = new MessageSession();
        letterMsg = new MessageSession(parcel);
    }

    /**
     * Android calls createFromParcel to rebuild an instance from a Parcel; newArray only
     * allocates, so every slot starts null.
     */
    public static final Parcelable.Creator<LetterTxtMsgContent> CREATOR = new Parcelable.Creator() {
        public LetterTxtMsgContent createFromParcel(Parcel source) {
            return new LetterTxtMsgContent(source);
        }

        public LetterTxtMsgContent[] newArray(int size) {
            return new LetterTxtMsgContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Starts with an empty session so buildJson and writeToParcel have an object to read even if
     * setLetterMsg is never called.
     */
    public LetterTxtMsgContent() {
        letterMsg = new MessageSession();
    }

    /**
     * The bytes are turned into text with a charset looked up by name, then
     * RongMessageJson.getSessionMessage parses that text and the result is cast to MessageSession.
     * If the charset name is unsupported, the stack trace is printed and letterMsg keeps the empty
     * session assigned just before the try.
     */
    public LetterTxtMsgContent(byte[] data) {
        letterMsg = new MessageSession();
        try {
            // XOR-decode the charset name with a repeating key
            byte[] encoded = {};
            byte[] key = {-124, -116};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(encoded, charset);
            letterMsg = (MessageSession) RongMessageJson.getSessionMessage(
                    new String(data, charsetName));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the arguments straight into a new session. Several land in fields with different
     * names: sessionId goes to subtitle, hasFile to retryCount and msgType to maxRetry.
     */
    public LetterTxtMsgContent(String url, String title, String key, int marginBottom,
                               String sourceId, String sender, String content, int retryTime,
                               String path, String sessionId, int widthValue,
                               int heightValue, String receiver, int hasFile,
                               int msgType) {
        letterMsg = new MessageSession();
        this.letterMsg.url = url;
        this.letterMsg.title = title;
        this.letterMsg.key = key;
        this.letterMsg.marginBottom = marginBottom;
        this.letterMsg.sourceId = sourceId;
        this.letterMsg.sender = sender;
        this.letterMsg.content = content;
        this.letterMsg.path = path;
        this.letterMsg.subtitle = sessionId;
        this.letterMsg.widthValue = widthValue;
        this.letterMsg.heightValue = heightValue;
        this.letterMsg.receiver = receiver;
        this.letterMsg.retryCount = hasFile;
        this.letterMsg.maxRetry = msgType;
    }

}
