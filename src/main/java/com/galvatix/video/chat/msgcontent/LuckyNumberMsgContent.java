/*
 * Holds a lucky number together with details about the user who drew it, filled from a JSON
 * string. The String constructor passes the text to parseContent, which reads every field with a
 * default and then hands the same object to the base class's parsePersonJson. The no-arg
 * constructor and the setters allow building an instance by hand, and toString joins all fields
 * into text.
 */
package com.galvatix.video.chat.msgcontent;

import app.text.ConvertHelper;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.whisper.annotation.Route;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import org.json.JSONObject;

import codec.DecoderHolder;

/**
 * The all lucky number message content.
 */

@SuppressLint("ParcelCreator")
@Route("chat:roomluckynumber")
public class LuckyNumberMsgContent extends AbsBaseMsgContent {
    private int luckyNumber;
    private String uid;
    private String uname;
    private int userLevel;
    private String userImage;
    private String levelPic;
    private String nobleMedal;
    /**
     * Never read from JSON; only setHasAnim changes it, so a parsed message reports false until
     * that setter is called.
     */
    private boolean isHasAnim = false;

    /**
     * Leaves ints at 0, strings at null and isHasAnim false until setters or parseContent run.
     */
    public LuckyNumberMsgContent() {
    }

    public String getLevelPic() {
        return levelPic;
    }

    public int getLuckyNumber() {
        return luckyNumber;
    }

    public String getNobleMedal() {
        return nobleMedal;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getUserImage() {
        return userImage;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public boolean isHasAnim() {
        return isHasAnim;
    }

    /**
     * Null or empty text returns at once, leaving every field unchanged; for example new
     * LuckyNumberMsgContent("") keeps luckyNumber 0 and all strings null.
     */
    public void parseContent(String contentString) {
        if (TextUtils.isEmpty(contentString)) {
            return;
        }
        JSONObject jSONObject;
        try {
            // Invalid JSON throws here before any field is touched; the catch below then leaves
            // the object as it was.
            jSONObject = new JSONObject(contentString);
            luckyNumber = jSONObject.optInt(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{69,108}), 0);
            uid = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}), "");
            uname = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}), "");
            userLevel = jSONObject.optInt(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}), 0);
            userImage = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}), "");
            // The one-argument optString also yields "" for a missing key, so after a successful
            // parse no string field is null.
            levelPic = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}));
            nobleMedal = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}));
            // Runs last, so if it throws, the fields read above keep their new values.
            parsePersonJson(jSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHasAnim(boolean isHasAnim) {
        this.isHasAnim = isHasAnim;
    }

    public void setLevelPic(String levelPic) {
        this.levelPic = levelPic;
    }

    public void setLuckyNumber(int luckyNumber) {
        this.luckyNumber = luckyNumber;
    }

    public void setNobleMedal(String nobleMedal) {
        this.nobleMedal = nobleMedal;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * Appends each field with a label, and single quotes around the string values, then passes
     * isHasAnim and a closing brace to ConvertHelper.appendBoolChar.
     */
    @Override
    public String toString() {
        return ConvertHelper.appendBoolChar(new StringBuilder().append(DecoderHolder.decoder.decode(new byte[]{},
                new byte[]{})).append(luckyNumber).append(DecoderHolder.decoder.decode(new byte[]{},
                new byte[]{})).append(uid).append('\'').append(DecoderHolder.decoder.decode(new byte[]{},
                new byte[]{})).append(uname).append('\'').append(DecoderHolder.decoder.decode(new byte[]{},
                new byte[]{})).append(userLevel).append(DecoderHolder.decoder.decode(new byte[]{},
                new byte[]{})).append(userImage).append('\'').append(DecoderHolder.decoder.decode(new byte[]{},
                new byte[]{})).append(levelPic).append('\'').append(DecoderHolder.decoder.decode(new byte[]{},
                new byte[]{})).append(nobleMedal).append('\'').append(DecoderHolder.decoder.decode(new byte[]{},
                new byte[]{})), isHasAnim, '}');
    }

    public LuckyNumberMsgContent(String contentString) {
        parseContent(contentString);
    }
}
