/*
 * Holds a PK thanks message: a user id, nickname, avatar url, level, sex, a vid and a target uid.
 * It is filled either from a JSON string through the one-argument constructor or through setters,
 * and it is read through getters. Each field has a plain getter and setter, with no checks on the
 * values passed in.
 */
package com.lorvavan.game.pk.pkgame.message;

import app.text.ConvertHelper;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import codec.StringDecoder;

import codec.DecoderHolder;

import app.whisper.annotation.Route;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@Route("liveme:livepkthankmsg")
public class PKGameThanksContent extends AbsBaseMsgContent {
    private String uid;
    private String nickname;
    private String headurl;
    private int level;
    private int sex;
    /**
     * vid and toUid start as empty strings, so their getters return "" rather than null on a
     * default-constructed object.
     */
    private String vid = "";
    private String toUid = "";

    public PKGameThanksContent() {

    }

    /**
     * optString and optInt return defaults instead of throwing, so missing keys give "" or 0. If
     * the text does not parse as a JSON object, the exception is raised before any field is set:
     * uid, nickname and headurl stay null, level and sex stay 0, and vid and toUid stay "".
     */
    public PKGameThanksContent(String contentJson) {
        try {
            JSONObject jsonObject = new JSONObject(contentJson);
            StringDecoder decoder = DecoderHolder.decoder;
            uid = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{-52, -11}));
            nickname = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            headurl = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            level = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            sex = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            vid = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            toUid = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            byte[] textBytes = {};
            byte[] textKey = {-88, -41};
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

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadurl() {
        return headurl;
    }

    public int getLevel() {
        return level;
    }

    public int getSex() {
        return sex;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    @Override
    public String toString() {
        StringDecoder decoder = DecoderHolder.decoder;
        // Appends uid, nickname, headurl, level and sex as label/value pairs; vid and the closing
        // '}' go through ConvertHelper.appendStringChar, and toUid is left out.
        return ConvertHelper.appendStringChar(new StringBuilder()
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(uid).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(nickname).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(headurl).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(level)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(sex)
                .append(decoder.decode(new byte[]{}, new byte[]{})), vid, '}');
    }
}
