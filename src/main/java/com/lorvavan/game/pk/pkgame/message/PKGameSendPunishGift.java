/*
 * Holds a PK game punish-gift send message with four string fields: pk id, gift id, maximum score
 * and current score. The fields are set from a JSON string through parse, which the constructor
 * calls, and can also be replaced one by one with the setters. Keys and toString labels come from
 * DecoderHolder.decoder at runtime, and the lint suppression covers the missing Parcelable
 * CREATOR.
 */
package com.lorvavan.game.pk.pkgame.message;

import android.annotation.SuppressLint;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import codec.StringDecoder;

import app.bridge.ViewUtils;
import app.whisper.annotation.Route;
import codec.DecoderHolder;

import org.json.JSONObject;

@Route("liveme:pkgamesendpunishgift")
@SuppressLint("ParcelCreator")
public class PKGameSendPunishGift extends AbsBaseMsgContent {

    private String pkid;
    private String giftid;
    private String maxscore;
    private String curscore;


    /**
     * All construction goes through parse, so a bad string yields an object whose fields are all
     * null.
     */
    public PKGameSendPunishGift(String messageInfo) {
        parse(messageInfo);
    }

    public String getCurscore() {
        return curscore;
    }

    public String getGiftid() {
        return giftid;
    }

    public String getMaxscore() {
        return maxscore;
    }

    public String getPkid() {
        return pkid;
    }


    /**
     * Public, so calling it again overwrites the fields with values from new content. Missing keys
     * give "". Any exception is swallowed, leaving the fields as they were before the call.
     */
    public void parse(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            byte[] bs = {};
            byte[] bs1 = {-35, 20};
            StringDecoder decoder = DecoderHolder.decoder;
            pkid = jsonObject.optString(decoder.decode(bs, bs1));
            giftid = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            maxscore = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            curscore = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {

        }
    }


    public void setCurscore(String curscore) {
        this.curscore = curscore;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public void setMaxscore(String maxscore) {
        this.maxscore = maxscore;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        byte[] bs = {};
        StringDecoder decoder = DecoderHolder.decoder;
        // The builder holds the labels and the first three quoted values. ViewUtils.appendChars
        // receives it together with curscore and the quote and brace characters.
        return ViewUtils.appendChars(builder.append(decoder.decode(bs, new byte[]{})).append(pkid).append('\'')
                        .append(decoder.decode(new byte[]{}, new byte[]{})).append(giftid).append('\'')
                        .append(decoder.decode(new byte[]{}, new byte[]{})).append(maxscore).append('\'')
                        .append(decoder.decode(new byte[]{}, new byte[]{})),
                curscore, '\'', '}');
    }
}
