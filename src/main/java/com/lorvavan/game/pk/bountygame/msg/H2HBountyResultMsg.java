/*
 * Turns a JSON payload string into a holder of match result values: ids, integer counts and
 * statuses, and several groups of display texts and icons. The constructor calls parse, which
 * reads every key once through the static DecoderHolder.decode helper and stores the values.
 * Integers use optInt and strings use optString, so absent keys become 0 or an empty string. No
 * field depends on another during parsing; all values are read unconditionally, in one pass.
 */
package com.lorvavan.game.pk.bountygame.msg;

import android.annotation.SuppressLint;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import codec.DecoderHolder;

import org.json.JSONException;
import org.json.JSONObject;

import app.whisper.annotation.Route;

@SuppressLint("ParcelCreator")
@Route("")
public class H2HBountyResultMsg extends AbsBaseMsgContent {
    /**
     * Read with optInt, so 0 when absent or not readable as an int.
     */
    private int awardNum;
    private String barTxt;
    private String icon;
    /**
     * Read as an int. The other fields whose names start with obsolete are read whether or not
     * this value is set.
     */
    private int obsolete;
    private String obsoleteContent;
    private String obsoleteIcon;
    private String obsoleteTitle;
    private String obsoleteUserContent;
    private String obsoleteUserTitle;
    /**
     * Kept as a string and read with optString, unlike the numeric status fields.
     */
    private String pkId;
    /**
     * A separate integer from status; both are read with optInt and default to 0.
     */
    private int pkStatus;
    private int score;
    private String snackBarTxt;
    private String snackBarUserTxt;
    private int status;
    private String streamTxt;
    private String streamUseTxt;
    private String uid;

    public int getAwardNum() {
        return this.awardNum;
    }

    public String getBarTxt() {
        return this.barTxt;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getObsolete() {
        return this.obsolete;
    }

    public String getObsoleteContent() {
        return this.obsoleteContent;
    }

    public String getObsoleteIcon() {
        return this.obsoleteIcon;
    }

    public String getObsoleteTitle() {
        return this.obsoleteTitle;
    }

    public String getObsoleteUserContent() {
        return this.obsoleteUserContent;
    }

    public String getObsoleteUserTitle() {
        return this.obsoleteUserTitle;
    }

    public String getPkId() {
        return this.pkId;
    }

    public int getPkStatus() {
        return this.pkStatus;
    }

    public int getScore() {
        return this.score;
    }

    public String getSnackBarTxt() {
        return this.snackBarTxt;
    }

    public String getSnackBarUserTxt() {
        return this.snackBarUserTxt;
    }

    public int getStatus() {
        return this.status;
    }

    public String getStreamTxt() {
        return this.streamTxt;
    }

    public String getStreamUseTxt() {
        return this.streamUseTxt;
    }

    public String getUid() {
        return this.uid;
    }

    @Override // com.zalvirix.immsgmodel.AbsBaseMsgContent
    public void parse(String data) {
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        try {
            // Throws before any field is set if data is not valid JSON, so every field keeps 0 or
            // null.
            JSONObject json = new JSONObject(data);
            // Each read takes its key from DecoderHolder.decode. Every string field becomes
            // non-null from here on, because optString returns an empty string for missing keys.
            pkId = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            uid = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            // optInt gives 0 for a missing key, so a payload without these values cannot be told
            // apart from one that sends 0.
            score = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            status = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            icon = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            awardNum = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            pkStatus = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            snackBarTxt = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            snackBarUserTxt = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            streamTxt = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            streamUseTxt = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            // This integer is stored as is; the string reads below do not consult it.
            obsolete = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            obsoleteTitle = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            obsoleteContent = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            obsoleteUserTitle = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            obsoleteUserContent = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            obsoleteIcon = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            // A failure inside the try leaves earlier fields set and later ones at defaults. Only
            // the JSONObject constructor throws here, though, so in practice the fields are either
            // all set or all default.
            barTxt = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The setters overwrite one field each and re-parse nothing, so values set here are kept until
     * the next call to parse.
     */
    public void setAwardNum(int awardNum) {
        this.awardNum = awardNum;
    }

    public void setBarTxt(String barTxt) {
        this.barTxt = barTxt;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setObsolete(int obsolete) {
        this.obsolete = obsolete;
    }

    public void setObsoleteContent(String obsoleteContent) {
        this.obsoleteContent = obsoleteContent;
    }

    public void setObsoleteIcon(String obsoleteIcon) {
        this.obsoleteIcon = obsoleteIcon;
    }

    public void setObsoleteTitle(String obsoleteTitle) {
        this.obsoleteTitle = obsoleteTitle;
    }

    public void setObsoleteUserContent(String obsoleteUserContent) {
        this.obsoleteUserContent = obsoleteUserContent;
    }

    public void setObsoleteUserTitle(String obsoleteUserTitle) {
        this.obsoleteUserTitle = obsoleteUserTitle;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSnackBarTxt(String snackBarTxt) {
        this.snackBarTxt = snackBarTxt;
    }

    public void setSnackBarUserTxt(String snackBarUserTxt) {
        this.snackBarUserTxt = snackBarUserTxt;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStreamTxt(String streamTxt) {
        this.streamTxt = streamTxt;
    }

    public void setStreamUseTxt(String streamUseTxt) {
        this.streamUseTxt = streamUseTxt;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Parsing happens during construction, so the instance is filled as soon as the constructor
     * returns; malformed input leaves ints at 0 and strings at null.
     */
    public H2HBountyResultMsg(String contentData) {
        parse(contentData);
    }
}
