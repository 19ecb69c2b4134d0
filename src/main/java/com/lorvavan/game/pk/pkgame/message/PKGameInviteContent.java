/*
 * Holds a PK invite message: profile fields for one user (vid, uid, nickname, level and so on)
 * plus toUid and source. The String constructor parses a JSON object into all thirteen fields in
 * one pass. The getters and setters are plain accessors with no checks. toString prints the fields
 * in the same order the constructor reads them. No Parcel support is declared in this class.
 */
package com.lorvavan.game.pk.pkgame.message;

import android.annotation.SuppressLint;

import app.text.CommonHelper;

import codec.DecoderHolder;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import codec.StringDecoder;

import java.nio.charset.StandardCharsets;

import app.whisper.annotation.Route;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences Android lint's check for a missing Parcelable CREATOR, since this class declares none.
 */
@SuppressLint("ParcelCreator")
@Route("liveme:livepkinvitemsg")
public class PKGameInviteContent extends AbsBaseMsgContent {

    private String vid;
    private String uid;
    private String nickname;
    private String headurl;
    private int level;
    private int sex;
    private int diamonds;
    private int watchnum;
    private int is_verified;
    private String worn_badge;
    private int anchor_level;

    /**
     * The defaults for toUid and source survive only with the no-argument constructor or when
     * parsing fails. A successful parse overwrites both, even when their keys are absent.
     */
    private String toUid = "";

    private int source = 0;

    public PKGameInviteContent() {
    }

    public int getAnchor_level() {
        return anchor_level;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public String getHeadurl() {
        return headurl;
    }

    public int getIs_verified() {
        return is_verified;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getSource() {
        return source;
    }

    public String getToUid() {
        return toUid;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public int getWatchnum() {
        return watchnum;
    }

    public String getWorn_badge() {
        return worn_badge;
    }

    public void setAnchor_level(int anchor_level) {
        this.anchor_level = anchor_level;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public void setIs_verified(int is_verified) {
        this.is_verified = is_verified;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setWatchnum(int watchnum) {
        this.watchnum = watchnum;
    }

    public void setWorn_badge(String worn_badge) {
        this.worn_badge = worn_badge;
    }

    /**
     * Every field is read with optString or optInt, so absent keys yield the library defaults (0
     * for ints) instead of errors. Only malformed JSON throws. It is caught before any field is
     * assigned, so the object keeps the initial values of all fields.
     */
    public PKGameInviteContent(String json) {
        try {
            JSONObject jobj = new JSONObject(json);
            StringDecoder decoder = DecoderHolder.decoder;
            // Keys come from the shared decoder, one call per field, in the same order that
            // toString prints them.
            this.vid = jobj.optString(decoder.decode(new byte[]{}, new byte[]{-86, 44}));
            this.uid = jobj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.nickname = jobj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.headurl = jobj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.level = jobj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.sex = jobj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.diamonds = jobj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.watchnum = jobj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.is_verified = jobj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.worn_badge = jobj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.anchor_level = jobj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.toUid = jobj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            // source is read as an int like level and sex, so a non-numeric value falls back to
            // optInt's default of 0.
            this.source = jobj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            // XOR-decode with a repeating key
            byte[] data = {};
            byte[] key = {-6, 41};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            String errStr = new String(data, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * Each label is followed by its value. String values and anchor_level are closed with a quote.
     * source goes last, passed with '}' to CommonHelper.appendIntChar, whose result is returned.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        return CommonHelper.appendIntChar(builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(vid).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(uid).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(nickname).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(headurl).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(level)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(sex)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(diamonds)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(watchnum)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(is_verified)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(worn_badge).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(anchor_level).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})), source,
                '}');
    }
}
