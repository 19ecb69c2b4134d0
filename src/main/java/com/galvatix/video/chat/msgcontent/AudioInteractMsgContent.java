/*
 * Carries an audio interaction message about one user (uid, name, level, image, level picture,
 * noble medal), together with an interaction URL, an interaction type and a result URL, and is
 * built from a JSON string. The constructor hands the string to parse. parse reads each field
 * under a key from the shared decoder, then lets the base class read person data from the same
 * object. toString joins decoded labels with seven of the fields; levelPic and nobleMedal are left
 * out.
 */
package com.galvatix.video.chat.msgcontent;

import android.annotation.SuppressLint;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.whisper.annotation.Route;

import org.json.JSONObject;

@Route("liveme:audiointeractmsgcontent")
@SuppressLint({"ParcelCreator"})
public class AudioInteractMsgContent extends AbsBaseMsgContent {
    private String interactUrl;
    private int interactType;
    private String levelPic;
    private String nobleMedal;
    private String resultUrl;
    private String uid;
    private String uname;
    private String userImage;
    private int userLevel;

    public String toString() {
        StringDecoder decoder = DecoderHolder.decoder;
        return decoder.decode(new byte[]{}, new byte[]{}) + this.uid + decoder.decode(new byte[]{}, new byte[]{}) + this.uname + decoder.decode(new byte[]{}, new byte[]{}) + this.userLevel + decoder.decode(new byte[]{}, new byte[]{}) + this.interactUrl + decoder.decode(new byte[]{}, new byte[]{}) + this.interactType + decoder.decode(new byte[]{}, new byte[]{}) + this.resultUrl + decoder.decode(new byte[]{}, new byte[]{}) + this.userImage;
    }

    // Every field is set through parse. If the text isn't valid JSON, the string fields stay null
    // and both ints stay 0.
    public AudioInteractMsgContent(String json) {
        parse(json);
    }

    // Any exception ends parsing silently; fields assigned before it are kept and parsePersonJson
    // is skipped. Missing keys fall back to "" for the strings, 0 for userLevel and 1 for
    // interactType, so "{}" gives uid "" and interactType 1. Calling parse again on an existing
    // instance overwrites the fields one at a time.
    public void parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            StringDecoder decoder = DecoderHolder.decoder;
            this.uid = json.optString(decoder.decode(new byte[]{}, new byte[]{-105, 75}), "");
            this.uname = json.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
            this.userLevel = json.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            this.interactUrl = json.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
            this.interactType = json.optInt(decoder.decode(new byte[]{}, new byte[]{}), 1);
            this.userImage = json.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
            // No explicit fallback here, but optString still returns an empty string for a missing
            // key.
            this.resultUrl = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.levelPic = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.nobleMedal = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            parsePersonJson(json);
        } catch (Exception e) {
        }
    }

    public String getInteractUrl() {
        return this.interactUrl;
    }

    public String getLevelPic() {
        return this.levelPic;
    }

    public String getNobleMedal() {
        return this.nobleMedal;
    }

    public String getResultUrl() {
        return this.resultUrl;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUname() {
        return this.uname;
    }

    public String getUserImage() {
        return this.userImage;
    }

    public int getUserLevel() {
        return this.userLevel;
    }

    public void setLevelPic(String levelPic) {
        this.levelPic = levelPic;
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
}
