/*
 * Holds the outcome of a PK game match as message content. The String constructor parses a JSON
 * object in three stages: top-level scalar fields, then an optional array of objects turned into
 * PairRecord entries, then surrender, toUid and the qualifying flag. Every JSON key comes from
 * DecoderHolder.INSTANCE at parse time. A JSONException is caught inside the constructor, so the
 * object is always built, and any field not yet read keeps its initial value. Getters and setters
 * expose the fields directly, and toString renders most of them as labelled text.
 */
package com.lorvavan.game.pk.pkgame.message;

import android.annotation.SuppressLint;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import codec.StringDecoder;

import codec.DecoderHolder;

import app.text.CommonHelper;

import app.whisper.annotation.Route;

import app.model4.PairRecord;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression turns off Android's ParcelCreator check, which flags Parcelable types that
 * have no CREATOR field. No CREATOR is declared in this class.
 */
@SuppressLint({"ParcelCreator"})
@Route("liveme:pkgamematchmsg")
public class PKGameMatchResultContent extends AbsBaseMsgContent {
    private String face;
    private String link_sig;
    private boolean isQualifying;
    private int main;
    private String nickname;
    private String pkid;
    private String pktitle;
    private int punishtime;
    private int pktime;
    private String roomid;
    private String streamid;
    private String vid;
    private int result;
    // Starts as an empty list, not null. When the JSON has no usable array, or parsing fails,
    // getStrikeInfoList and toString still see an empty list. Only setStrikeInfoList can make it
    // null.
    private ArrayList<PairRecord> strikeInfoList = new ArrayList<>();
    // The -1 survives only for the no-argument constructor or when parsing stops before surrender
    // is read. After a successful parse, a missing key gives optInt's default of 0 instead.
    private int surrender = -1;
    // Like surrender, this initial value is replaced after a successful parse. A missing key then
    // yields optString's empty result rather than this one.
    private String toUid = "";
    private String uid;
    private String punish;

    public PKGameMatchResultContent() {
    }

    public PKGameMatchResultContent(String json) {
        try {
            // Malformed text throws here, before any field is assigned. In that case every field
            // keeps its declared initial value.
            JSONObject jsonObject = new JSONObject(json);
            byte[] data = {};
            byte[] key = {55, 63};
            StringDecoder decoder = DecoderHolder.INSTANCE;
            // The explicit default makes a missing or non-numeric value read as 0. A numeric
            // string is coerced, so "3" gives 3.
            this.result = jsonObject.optInt(decoder.decode(data, key), 0);
            // optString never returns null for a missing key, so after a successful parse the
            // string fields are non-null unless a setter changes them later.
            this.pkid = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.vid = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.uid = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.nickname = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.face = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.main = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.link_sig = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.pktitle = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.punish = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.roomid = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.streamid = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.punishtime = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.pktime = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            // optJSONArray gives null when the key is absent or its value is not an array. The
            // guard below then skips the loop and the list stays empty.
            JSONArray jsonArray = jsonObject.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element becomes one new PairRecord, appended in array order. For
                    // example, an array of 3 objects gives 3 entries, with entry 0 taken from
                    // element 0.
                    PairRecord info = new PairRecord();
                    JSONObject item = jsonArray.optJSONObject(i);
                    byte[] entryData = {};
                    byte[] entryKey = {-79, -40};
                    StringDecoder entryDecoder = DecoderHolder.INSTANCE;
                    info.end = item.optInt(entryDecoder.decode(entryData, entryKey));
                    // Fetches the same element as item again. label and start therefore come from
                    // the same object as end.
                    info.label = jsonArray.optJSONObject(i).optString(entryDecoder.decode(new byte[]{}, new byte[]{}));
                    info.start = jsonArray.optJSONObject(i).optInt(entryDecoder.decode(new byte[]{}, new byte[]{}));
                    this.strikeInfoList.add(info);
                }
            }
            byte[] restData = {};
            byte[] restKey = {-58, -4};
            StringDecoder restDecoder = DecoderHolder.INSTANCE;
            // Read only after the strike array has been handled. A missing key here gives 0, not
            // the field's initial -1.
            this.surrender = jsonObject.optInt(restDecoder.decode(restData, restKey));
            this.toUid = jsonObject.optString(restDecoder.decode(new byte[]{}, new byte[]{}));
            // The flag is true only when the value is exactly 1. A missing key gives 0 and so
            // false, and a value of 2 also gives false.
            this.isQualifying = jsonObject.optInt(restDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {119, -110};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int keyIndex = 0;
            // XOR the data with the repeating key
            while (i < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.getMessage();
        }
    }

    public String getFace() {
        return this.face;
    }

    public String getLink_sig() {
        return this.link_sig;
    }

    public int getMain() {
        return this.main;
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

    public String getPktitle() {
        return this.pktitle;
    }

    public String getPunish() {
        return this.punish;
    }

    public int getPunishtime() {
        return this.punishtime;
    }

    public int getResult() {
        return this.result;
    }

    public String getRoomid() {
        return this.roomid;
    }

    public String getStreamid() {
        return this.streamid;
    }

    // Returns the list object held by this message itself. Adding to or removing from it changes
    // this message's state.
    public ArrayList<PairRecord> getStrikeInfoList() {
        return this.strikeInfoList;
    }

    public int getSurrender() {
        return this.surrender;
    }

    public String getToUid() {
        return this.toUid;
    }

    public String getUid() {
        return this.uid;
    }

    public String getVid() {
        return this.vid;
    }

    public boolean isQualifying() {
        return this.isQualifying;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setLink_sig(String link_sig) {
        this.link_sig = link_sig;
    }

    public void setMain(int main) {
        this.main = main;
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

    public void setPktitle(String pktitle) {
        this.pktitle = pktitle;
    }

    public void setPunish(String punish) {
        this.punish = punish;
    }

    public void setPunishtime(int punishtime) {
        this.punishtime = punishtime;
    }

    public void setQualifying(boolean qualifying) {
        this.isQualifying = qualifying;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setStreamid(String streamid) {
        this.streamid = streamid;
    }

    // Stores the given reference as is, null included. With null, toString appends the text "null"
    // for the list.
    public void setStrikeInfoList(ArrayList<PairRecord> strikeInfoList) {
        this.strikeInfoList = strikeInfoList;
    }

    public void setSurrender(int surrender) {
        this.surrender = surrender;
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

    @Override
    public String toString() {
        // Alternates labels from the decoder with field values. String values are followed by a
        // closing single quote and numbers are not. The list is appended through
        // ArrayList.toString, which calls each PairRecord's own toString. toUid, isQualifying and
        // the top-level uid field are not written.
        StringBuilder sb = new StringBuilder();
        byte[] data = {};
        StringDecoder decoder = DecoderHolder.INSTANCE;
        sb.append(decoder.decode(data, new byte[]{}));
        sb.append(this.result);
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.pkid);
        sb.append('\'');
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.vid);
        sb.append('\'');
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.uid);
        sb.append('\'');
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.nickname);
        sb.append('\'');
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.face);
        sb.append('\'');
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.main);
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.link_sig);
        sb.append('\'');
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.pktitle);
        sb.append('\'');
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.punish);
        sb.append('\'');
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.roomid);
        sb.append('\'');
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.streamid);
        sb.append('\'');
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.punishtime);
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.pktime);
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.strikeInfoList);
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        // The text ends with whatever CommonHelper.appendIntChar returns when given the builder,
        // surrender and the closing brace.
        return CommonHelper.appendIntChar(sb, this.surrender, '}');
    }
}
