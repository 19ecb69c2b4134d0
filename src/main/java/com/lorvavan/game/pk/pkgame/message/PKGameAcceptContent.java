/*
 * Holds the reply to a game invitation, parsed from a JSON string into the sender uid, the target
 * toUid, an accept flag and an integer rejectres code. The fields are set once in the JSON
 * constructor or later through the setters and read back through the getters. getAccept turns the
 * stored integer into a boolean.
 */
package com.lorvavan.game.pk.pkgame.message;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import codec.StringDecoder;

import app.text.CommonHelper;

import codec.DecoderHolder;

import app.whisper.annotation.Route;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@Route("liveme:livepkacceptmsg")
public class PKGameAcceptContent extends AbsBaseMsgContent {

    private String uid;
    /**
     * Starts as an empty string rather than null, so it stays non-null if parsing fails or the key
     * is missing.
     */
    private String toUid = "";
    private int accept;
    private int rejectres;

    public PKGameAcceptContent() { }

    /**
     * On a JSONException, uid stays null, toUid stays empty and both integers stay 0, which
     * getAccept reads as not accepted.
     */
    public PKGameAcceptContent(String json) {
        try {
            JSONObject root = new JSONObject(json);
            byte[] data = {};
            byte[] key = {42, -41};
            StringDecoder decoder = DecoderHolder.decoder;
            uid = root.optString(decoder.decode(data, key));
            // optInt returns 0 for a missing or non-numeric value, so an absent flag counts as
            // rejected.
            accept = root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            rejectres = root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            toUid = root.optString(decoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            // XOR-decodes a string whose result is not used further
            byte[] data = {};
            byte[] key = {-45, -1};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.getMessage();
        }
    }

    /**
     * Only exactly 1 means accepted; 0, 2 or a negative value all return false.
     */
    public boolean getAccept() {
        return accept == 1;
    }

    public int getRejectres() {
        return rejectres;
    }

    public String getToUid() {
        return toUid;
    }

    public String getUid() {
        return uid;
    }


    public void setAccept(int accept) {
        this.accept = accept;
    }

    public void setRejectres(int rejectres) {
        this.rejectres = rejectres;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The text is built from uid in quotes, then accept as the raw integer rather than the
     * boolean, with rejectres and a closing brace appended by CommonHelper.appendIntChar.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        StringDecoder decoder = DecoderHolder.decoder;
        return CommonHelper.appendIntChar(builder.append(decoder.decode(data, new byte[]{})).append(uid).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(accept)
                .append(decoder.decode(new byte[]{},
                new byte[]{})), rejectres, '}');
    }
}
