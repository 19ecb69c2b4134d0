/*
 * Models the "liveme:simplepkstartmsg" chat message, which starts a PK session that is not
 * split-screen. It carries the PK duration and id, a video id, the opponent's uid, nickname, sex,
 * face and background URL, and a list of PairRecord strike entries. The String constructor reads
 * every field with opt* calls and explicit fallbacks, so missing keys become 0 or "" rather than
 * errors. Only malformed content text reaches the catch block. In that case the strings stay null,
 * pktime stays 0, strikeInfoList stays empty and the common data is not read.
 */
package com.lorvavan.game.pk.pkgame_nonscreen;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import codec.DecoderHolder;

import app.model4.PairRecord;

import app.whisper.annotation.Route;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route("liveme:simplepkstartmsg")
public class PKNonscreenStartMsgContent extends AbsBaseMsgContent {
    /**
     * Left null by the no-argument constructor. The parsing constructor sets it to "" when the key
     * is absent.
     */
    private String backUrl;
    private String face;
    private String nickname;
    private String pkid;
    private int pktime;
    private String sex;
    /**
     * Created empty in both constructors. setStrikeInfoList stores the caller's list itself in
     * place of this one.
     */
    private ArrayList<PairRecord> strikeInfoList;
    private String uid;
    private String vid;

    public PKNonscreenStartMsgContent() {
        this.strikeInfoList = new ArrayList<>();
    }

    public String getBackUrl() {
        return this.backUrl;
    }

    public String getFace() {
        return this.face;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPkid() {
        return this.pkid;
    }

    public int getPktime() {
        return this.pktime;
    }

    public String getSex() {
        return this.sex;
    }

    public ArrayList<PairRecord> getStrikeInfoList() {
        return this.strikeInfoList;
    }

    public String getUid() {
        return this.uid;
    }

    public String getVid() {
        return this.vid;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public void setPktime(int pktime) {
        this.pktime = pktime;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStrikeInfoList(ArrayList<PairRecord> strikeInfoList) {
        this.strikeInfoList = strikeInfoList;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        // pktime is printed without quotes, while each string field is followed by a quote. The
        // list is rendered through its own toString, and a brace closes the text.
        return
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) +
                        this.pktime +
                        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) +
                        this.pkid +
                        '\'' +
                        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) +
                        this.vid +
                        '\'' +
                        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) +
                        this.uid +
                        '\'' +
                        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) +
                        this.nickname +
                        '\'' +
                        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) +
                        this.sex +
                        '\'' +
                        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) +
                        this.face +
                        '\'' +
                        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) +
                        this.backUrl +
                        '\'' +
                        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) +
                        this.strikeInfoList +
                        '}';
    }

    public PKNonscreenStartMsgContent(String content) {
        this.strikeInfoList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(content);
            // The explicit fallbacks (0 here, "" for the strings) decide the values of missing
            // keys. For example, content without the time key yields pktime 0.
            this.pktime = json.optInt(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{-40, 47}), 0);
            this.pkid = json.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}), "");
            this.vid = json.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}), "");
            this.uid = json.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}), "");
            this.nickname = json.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}), "");
            this.sex = json.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}), "");
            this.face = json.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}), "");
            this.backUrl = json.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}), "");
            // optJSONArray returns null when the key is missing or its value is not an array, so
            // strike entries are simply skipped instead of ending the parse.
            JSONArray jsonArray = json.optJSONArray(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}));
            // Besides the null check, an empty array also skips the loop, which leaves
            // strikeInfoList empty.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    PairRecord pairRecord = new PairRecord();
                    // Each strike entry looks up the same element three times, once each for end,
                    // label and start. Missing values default to 0, "" and 0, so an entry like {}
                    // becomes a PairRecord of 0, "" and 0.
                    pairRecord.end = jsonArray.optJSONObject(i).optInt(DecoderHolder.decoder.decode(new byte[]{},
                            new byte[]{115, -53}), 0);
                    pairRecord.label = jsonArray.optJSONObject(i).optString(DecoderHolder.decoder.decode(new byte[]{},
                            new byte[]{}), "");
                    pairRecord.start = jsonArray.optJSONObject(i).optInt(DecoderHolder.decoder.decode(new byte[]{},
                            new byte[]{}), 0);
                    // Entries keep the order of the JSON array.
                    this.strikeInfoList.add(pairRecord);
                }
            }
            // Reached only when the content is valid JSON, because none of the opt* calls above
            // throw.
            readCommonDataFromJson(json);
        } catch (JSONException exception) {
            // the text is unmasked with a repeating XOR key
            byte[] message = {};
            byte[] messageMask = {35, 0};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageMask.length) {
                    k = 0;
                }
                message[i] ^= messageMask[k];
            }
            new String(message, StandardCharsets.UTF_8);

            exception.getMessage();
        }
    }
}
